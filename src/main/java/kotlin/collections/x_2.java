package kotlin.collections;

import java.util.List;

/** The shared empty list. */
public final class x_2 {
    public static final List a = CollectionsKt.emptyList();

    private x_2() {
    }
}
