package kotlin.coroutines;

/** A continuation that may be resumed once, from any thread. */
public final class l_2<T> implements Continuation<T> {
    private final SafeContinuation<T> safe;

    public l_2(Continuation<? super T> delegate) {
        this.safe = new SafeContinuation<>((Continuation<T>) delegate);
    }

    @Override
    public CoroutineContext getContext() {
        return safe.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        safe.resumeWith(result);
    }

    /** The result if already resumed, else the suspended marker. */
    public Object a() {
        return safe.getOrThrow();
    }
}
