package io.reactivex.internal.util;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

/** Null checks and comparisons that Kotlin code compiles to, for the Java callers. */
public final class p_2 {
    private p_2() {
    }

    /** A parameter that must not be null. */
    public static void n(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** An expression value that must not be null; message names the expression. */
    public static void m(Object value, String message) {
        Intrinsics.checkNotNullExpressionValue(value, message);
    }

    public static void k(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Reading a lateinit property before it was set. */
    public static void j0(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }

    public static boolean d(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static int r(int a, int b) {
        return Intrinsics.compare(a, b);
    }

    /** The continuation as its dispatcher intercepts it. */
    public static Continuation W(Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
