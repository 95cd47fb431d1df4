package tasks;

/** Told why a pending task failed. */
public interface FailureListener extends com.google.android.gms.tasks.OnFailureListener {
    void onFailure(Exception e);
}
