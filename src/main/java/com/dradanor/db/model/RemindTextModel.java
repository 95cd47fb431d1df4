package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Text reminder. */
public class RemindTextModel implements RealmObject {
    private int type;
    private boolean isOpen;
    private String repeatDays = "";

    public int getType() { return type; }
    public void setType(int v) { type = v; }
    public boolean isOpen() { return isOpen; }
    public void setOpen(boolean v) { isOpen = v; }
    public String getRepeatDays() { return repeatDays; }
    public void setRepeatDays(String v) { repeatDays = v; }
}
