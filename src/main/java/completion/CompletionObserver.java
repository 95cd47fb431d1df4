package completion;

/** Told when an operation has finished. */
public interface CompletionObserver {
    void onComplete();
}
