/*
 * Reads a class descriptor's fully qualified name through getFqName, as one static call.
 */
package kotlin.reflect.jvm.internal.impl.resolve;

import kotlin.reflect.jvm.internal.impl.descriptors.g_2;

/** Names of described classes. */
public final class i_2 {
    private i_2() {
    }

    public static String e(g_2 descriptor) {
        return descriptor.getFqName();
    }
}
