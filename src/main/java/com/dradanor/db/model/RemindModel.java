/*
 * Holds one reminder setting for a watch: its type, on/off state, interval, repeat pattern, a
 * start-to-end time window and a threshold. It is a Realm object that can also travel between
 * Android components as a Parcelable. writeToParcel writes the eleven fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two must change together.
 * remind and mRemind share one flag, and mOpen and open share another. getHour, getMinute and
 * getType read the start hour, the start minute and the type.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Reminder setting. */
public class RemindModel implements RealmObject, android.os.Parcelable {
    /**
     * Separate from mOpen; the two flags are stored and parcelled apart, and nothing here links
     * them.
     */
    private boolean remind;
    private int mType;
    private String bleMac = "";
    private int mInterval;
    private String mRepeat = "";
    /**
     * Start and end are kept as separate hour and minute fields, and nothing here checks their
     * ranges or that the end follows the start.
     */
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    private boolean mOpen;
    private int mThreshold;

    public boolean getRemind() { return remind; }
    public void setRemind(boolean v) { remind = v; }
    public boolean getMRemind() { return remind; }
    public void setMRemind(boolean v) { remind = v; }
    public int getMType() { return mType; }
    public void setMType(int v) { mType = v; }
    public String getBleMac() { return bleMac; }
    public void setBleMac(String v) { bleMac = v; }
    public int getMInterval() { return mInterval; }
    public void setMInterval(int v) { mInterval = v; }
    public String getMRepeat() { return mRepeat; }
    public void setMRepeat(String v) { mRepeat = v; }
    public int getStartHour() { return startHour; }
    public void setStartHour(int v) { startHour = v; }
    public int getEndHour() { return endHour; }
    public void setEndHour(int v) { endHour = v; }
    public int getStartMinute() { return startMinute; }
    public void setStartMinute(int v) { startMinute = v; }
    public int getEndMinute() { return endMinute; }
    public void setEndMinute(int v) { endMinute = v; }
    public boolean getMOpen() { return mOpen; }
    public void setMOpen(boolean v) { mOpen = v; }
    public int getMThreshold() { return mThreshold; }
    public void setMThreshold(int v) { mThreshold = v; }
    public boolean isOpen() { return mOpen; }
    public void setOpen(boolean v) { mOpen = v; }
    /**
     * Read-only shortcuts with no setters: getHour and getMinute give the start of the window,
     * never the end.
     */
    public int getHour() { return startHour; }
    public int getMinute() { return startMinute; }
    public int getType() { return mType; }
    /** Seven "0"/"1" flags, Sunday first: whether the reminder repeats on that day. */
    public String getRepeatDays() { return mRepeat; }

    /** A reminder travels to its edit screen as a parcel of its fields. */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        // Booleans go into the parcel as ints, 1 for true and 0 for false.
        out.writeInt(remind ? 1 : 0);
        out.writeInt(mType);
        out.writeString(bleMac);
        out.writeInt(mInterval);
        out.writeString(mRepeat);
        out.writeInt(startHour);
        out.writeInt(endHour);
        out.writeInt(startMinute);
        out.writeInt(endMinute);
        out.writeInt(mOpen ? 1 : 0);
        out.writeInt(mThreshold);
    }

    /**
     * Rebuilds a RemindModel from a parcel made by writeToParcel; reading in any other order would
     * shift every later value into the wrong field.
     */
    public static final Creator<RemindModel> CREATOR = new Creator<RemindModel>() {
        @Override
        public RemindModel createFromParcel(android.os.Parcel in) {
            // Fields are assigned directly here, without going through the setters.
            RemindModel model = new RemindModel();
            // Only exactly 1 decodes to true; any other int, 0 included, gives false.
            model.remind = in.readInt() == 1;
            model.mType = in.readInt();
            // readString gives null when null was written, so a null stored through a setter comes
            // back as null instead of the "" default.
            model.bleMac = in.readString();
            model.mInterval = in.readInt();
            model.mRepeat = in.readString();
            model.startHour = in.readInt();
            model.endHour = in.readInt();
            model.startMinute = in.readInt();
            model.endMinute = in.readInt();
            model.mOpen = in.readInt() == 1;
            model.mThreshold = in.readInt();
            return model;
        }

        // Typed array required by the Parcelable contract; its slots start as null.
        @Override
        public RemindModel[] newArray(int size) { return new RemindModel[size]; }
    };
}
