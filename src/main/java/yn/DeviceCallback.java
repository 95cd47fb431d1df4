package yn;

/** Status (0 done) and progress (0 to 1) of a transfer to the watch. */
public interface DeviceCallback {
    void onSendStatus(int state);

    void onProgress(double progress);
}
