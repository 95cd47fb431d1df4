package kotlin.coroutines;

/** A continuation handed on as a plain object (null where the caller has none). */
public interface f_2<T> extends Continuation<T> {
}
