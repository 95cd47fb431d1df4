/*
 * Holds the parameter's b0_2 type, fixed at construction, and hands it back through getType.
 */
package kotlin.reflect.jvm.internal.impl.descriptors.impl;

import kotlin.reflect.jvm.internal.impl.descriptors.k1;
import kotlin.reflect.jvm.internal.impl.types.b0_2;

/** A value parameter with its type. */
public class g1_2 implements k1 {
    private final b0_2 type;

    public g1_2(b0_2 type) {
        this.type = type;
    }

    /**
     * Returns the very instance given to the constructor, not a copy.
     */
    public b0_2 getType() {
        return type;
    }
}
