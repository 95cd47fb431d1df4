/*
 * Holds one text reminder as a Realm object that Android can pass as a Parcelable: its type,
 * on/off flag, repeat string, watch MAC, hour, minute and text. writeToParcel writes the seven
 * fields in declaration order, and CREATOR reads them back in exactly that order, so adding or
 * moving a field means changing both. getRepeat and getRepeatDays both return the same repeat
 * string.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Text reminder. */
public class RemindTextModel implements RealmObject, android.os.Parcelable {
    private int type;
    private boolean isOpen;
    private String repeatDays = "";
    private String mac = "";
    /**
     * Hour and minute are stored apart, with no range check here.
     */
    private int hour;
    private int minute;
    private String content = "";

    public int getType() { return type; }
    public void setType(int v) { type = v; }
    public boolean isOpen() { return isOpen; }
    public void setOpen(boolean v) { isOpen = v; }
    public String getRepeatDays() { return repeatDays; }
    public void setRepeatDays(String v) { repeatDays = v; }
    /** The watch the reminder belongs to. */
    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public int getHour() { return hour; }
    public void setHour(int v) { hour = v; }
    public int getMinute() { return minute; }
    public void setMinute(int v) { minute = v; }
    /** The text of a custom (type 7) reminder. */
    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
    /** The reminder's text as the list shows it: the same text as content. */
    public String getRemindName() { return content; }
    public void setRemindName(String v) { content = v; }
    /** Seven "0"/"1" flags, Monday first: whether the reminder repeats on that day. */
    public String getRepeat() { return repeatDays; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeInt(type);
        // Written as 1 or 0; CREATOR treats only 1 as true.
        out.writeInt(isOpen ? 1 : 0);
        out.writeString(repeatDays);
        out.writeString(mac);
        out.writeInt(hour);
        out.writeInt(minute);
        out.writeString(content);
    }

    public static final Creator<RemindTextModel> CREATOR = new Creator<RemindTextModel>() {
        @Override
        public RemindTextModel createFromParcel(android.os.Parcel in) {
            // Assigns fields directly in writeToParcel's order: type, isOpen, repeatDays, mac,
            // hour, minute, content.
            RemindTextModel model = new RemindTextModel();
            model.type = in.readInt();
            model.isOpen = in.readInt() == 1;
            // A null string that was written reads back as null and replaces the "" default, here
            // and for mac and content.
            model.repeatDays = in.readString();
            model.mac = in.readString();
            model.hour = in.readInt();
            model.minute = in.readInt();
            model.content = in.readString();
            return model;
        }

        @Override
        public RemindTextModel[] newArray(int size) { return new RemindTextModel[size]; }
    };
}
