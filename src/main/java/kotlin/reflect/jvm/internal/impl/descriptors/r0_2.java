package kotlin.reflect.jvm.internal.impl.descriptors;

/** A described property. */
public interface r0_2 {
}
