package kotlin.reflect.jvm.internal;

import kotlin.reflect.KType;

/** A Kotlin type built from a class. */
public final class d3_2 {
    public final KType type;

    public d3_2(KType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
