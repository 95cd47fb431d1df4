package listener

import com.suke.widget.SwitchButton

/** Told when a switch of a settings row is turned on or off. */
interface SwitchChangeListener : SwitchButton.OnCheckedChangeListener
