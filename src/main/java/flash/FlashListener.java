package flash;

/** Progress (0 to 1) and status (0 done) of a file written to the watch's flash. */
public interface FlashListener {
    void onStatusChanged(int status);

    void onProgress(double progress);
}
