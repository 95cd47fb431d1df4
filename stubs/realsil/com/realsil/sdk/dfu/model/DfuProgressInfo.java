// Stand-in for the Realsil DFU SDK's DfuProgressInfo.
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    public int progress;
    public long bytesSent;
    public long imageSize;

    public DfuProgressInfo(long bytesSent, long imageSize) {
        this.bytesSent = bytesSent;
        this.imageSize = imageSize;
        this.progress = imageSize <= 0 ? 100 : (int) (bytesSent * 100 / imageSize);
    }

    public int getProgress() { return progress; }

    @Override public String toString() { return "DfuProgressInfo{progress=" + progress + ", " + bytesSent + "/" + imageSize + "}"; }
}
