package kotlin.reflect.jvm.internal.impl.descriptors;

/** A described class, named by its fully qualified name. */
public interface g_2 {
    String getFqName();
}
