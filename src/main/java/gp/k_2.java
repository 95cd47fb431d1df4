package gp;

import kotlin.Result;

/** Text of a coroutine's result as Kotlin's Result prints it. */
public final class k_2 {
    private k_2() {
    }

    public static String b(Object result) {
        return result instanceof Result.Failure ? result.toString() : "Success(" + result + ")";
    }
}
