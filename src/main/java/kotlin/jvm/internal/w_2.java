package kotlin.jvm.internal;

/** A boolean that lambdas can share and set. */
public final class w_2 {
    public boolean element;
}
