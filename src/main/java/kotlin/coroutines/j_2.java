package kotlin.coroutines;

/** A coroutine context handed on as a plain object (null where the caller has none). */
public interface j_2 extends CoroutineContext {
}
