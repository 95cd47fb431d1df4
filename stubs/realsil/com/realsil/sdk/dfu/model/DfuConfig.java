// Stand-in for the Realsil DFU SDK's DfuConfig (what to update and how).
package com.realsil.sdk.dfu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DfuConfig implements Parcelable {
    public String address;
    public String filePath;
    public int otaWorkMode;
    public boolean automaticActiveEnabled = true;

    public DfuConfig() {}

    protected DfuConfig(Parcel in) {
        address = in.readString();
        filePath = in.readString();
        otaWorkMode = in.readInt();
        automaticActiveEnabled = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(filePath);
        dest.writeInt(otaWorkMode);
        dest.writeInt(automaticActiveEnabled ? 1 : 0);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<DfuConfig> CREATOR = new Creator<DfuConfig>() {
        public DfuConfig createFromParcel(Parcel in) { return new DfuConfig(in); }
        public DfuConfig[] newArray(int size) { return new DfuConfig[size]; }
    };
}
