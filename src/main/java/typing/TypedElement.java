package typing;

import kotlin.reflect.jvm.internal.impl.types.b0_2;

/** Something that has a type. */
public interface TypedElement {
    b0_2 getType();
}
