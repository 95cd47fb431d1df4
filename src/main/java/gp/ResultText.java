package gp;

import kotlin.Result;

/** Text of a coroutine's result as Kotlin's Result prints it. */
public final class ResultText {
    private ResultText() {
    }

    public static String of(Object result) {
        return result instanceof Result.Failure ? result.toString() : "Success(" + result + ")";
    }
}
