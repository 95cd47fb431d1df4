package kotlin.reflect.jvm.internal.impl.descriptors;

/** A described function. */
public interface w_2 {
}
