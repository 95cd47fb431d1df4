package kotlin.reflect.jvm.internal.impl.renderer;

/** Renders descriptors as text for messages. */
public final class o_2 {
    /** The renderer that writes names fully qualified. */
    public static final o_2 e = new o_2();

    private o_2() {
    }

    public String y(Object descriptor) {
        return String.valueOf(descriptor);
    }
}
