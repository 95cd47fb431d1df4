package kotlin.reflect.jvm.internal;

import kotlin.reflect.jvm.internal.impl.types.b0_2;

/** Renders reflected types for messages. */
public final class m3_2 {
    private m3_2() {
    }

    public static String d(b0_2 type) {
        return String.valueOf(type);
    }
}
