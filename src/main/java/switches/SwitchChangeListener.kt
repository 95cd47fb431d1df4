package switches

import com.suke.widget.SwitchButton

/**
 * Told when a SwitchButton is toggled. Implementers override one of the two names their screen
 * uses; the other one forwards to it.
 */
interface SwitchChangeListener : SwitchButton.OnCheckedChangeListener {
    fun onSwitchChanged(view: SwitchButton?, isChecked: Boolean) {
        onAutoSyncChanged(view, isChecked)
    }

    fun onAutoSyncChanged(view: SwitchButton?, isChecked: Boolean) {
        onSwitchChanged(view, isChecked)
    }

    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        onSwitchChanged(view, isChecked)
    }
}
