package kotlin.reflect.jvm.internal;

/** The reflected view of a class. */
public final class w0_2 {
    public final Class<?> jClass;

    public w0_2(Class<?> jClass) {
        this.jClass = jClass;
    }
}
