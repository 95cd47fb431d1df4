package kotlin.jvm.internal;

/** An object reference that lambdas can share and set. */
public final class b0_2 {
    public Object element;
}
