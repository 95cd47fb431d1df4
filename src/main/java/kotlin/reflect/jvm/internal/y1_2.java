package kotlin.reflect.jvm.internal;

/** The reflected view of a file facade (package part) class. */
public final class y1_2 {
    public final Class<?> jClass;

    public y1_2(Class<?> jClass) {
        this.jClass = jClass;
    }
}
