package kotlin.reflect.jvm.internal;

import kotlin.reflect.jvm.internal.impl.descriptors.r0_2;
import kotlin.reflect.jvm.internal.impl.descriptors.w_2;

/** The JVM signature of a described property or function. */
public final class n3_2 {
    private final String signature;

    private n3_2(String signature) {
        this.signature = signature;
    }

    public static n3_2 b(r0_2 property) {
        return new n3_2(String.valueOf(property));
    }

    public static n3_2 c(w_2 function) {
        return new n3_2(String.valueOf(function));
    }

    /** The signature as text. */
    public String a() {
        return signature;
    }
}
