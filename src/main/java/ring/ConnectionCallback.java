package ring;

/** Result of a ring connection attempt; 0 is success. */
public interface ConnectionCallback {
    void onConnectResult(int result);
}
