package kotlin.reflect.jvm.internal.impl.descriptors;

/** A described value parameter of a function. */
public interface k1 {
}
