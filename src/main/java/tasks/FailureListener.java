package tasks;

/** Told why a pending task failed. */
public interface FailureListener {
    void onFailure(Exception e);
}
