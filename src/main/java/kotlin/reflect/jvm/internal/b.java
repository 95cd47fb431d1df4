/*
 * Gives Java callers the KClass for a Class in one static call, through Kotlin's Reflection
 * lookup.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** Kotlin classes for Java classes. */
public final class b {
    private b() {
    }

    public static KClass<?> a(Class<?> clazz) {
        return Reflection.getOrCreateKotlinClass(clazz);
    }
}
