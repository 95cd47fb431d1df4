/*
 * Holds one settings row for a list to read: an icon resource id, its text, whether a switch is
 * drawn, the switch state and an action object of any type. Only the switch state can change after
 * construction, through setEnable.
 */
package com.dradanor.orunningplus.bean;

/** A row of a settings list: icon, text, whether it has a switch and its state, and its action. */
public class SettingItem {
    private final int recuseId;
    private final String itemText;
    private final boolean showSwitch;
    private boolean enable;
    private final Object function;

    public SettingItem(int recuseId, String itemText, boolean showSwitch, boolean enable, Object function) {
        this.recuseId = recuseId;
        this.itemText = itemText;
        this.showSwitch = showSwitch;
        this.enable = enable;
        this.function = function;
    }

    /**
     * Starts the switch off, for rows whose state is not known yet or that show no switch.
     */
    public SettingItem(int recuseId, String itemText, boolean showSwitch, Object function) {
        this(recuseId, itemText, showSwitch, false, function);
    }

    public int getRecuseId() { return recuseId; }
    public String getItemText() { return itemText; }
    public boolean isShowSwitch() { return showSwitch; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public Object getFunction() { return function; }
}
