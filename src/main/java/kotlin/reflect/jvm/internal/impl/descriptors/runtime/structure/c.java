/*
 * Maps a Java Class to its JVM type descriptor: arrays reuse their class name, primitives and void
 * get one-letter codes, and any other class is wrapped as L name ;.
 */
package kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure;

/** JVM descriptors of classes. */
public final class c {
    private c() {
    }

    /** The JVM descriptor, e.g. "I" for int and "Ljava/lang/String;" for String. */
    public static String b(Class<?> clazz) {
        // An array's name is already in descriptor form, e.g. "[Ljava.lang.String;", so only the
        // dots become slashes.
        if (clazz.isArray()) return clazz.getName().replace('.', '/');
        if (clazz == Void.TYPE) return "V";
        if (clazz == Integer.TYPE) return "I";
        if (clazz == Long.TYPE) return "J";
        if (clazz == Boolean.TYPE) return "Z";
        if (clazz == Byte.TYPE) return "B";
        if (clazz == Character.TYPE) return "C";
        if (clazz == Short.TYPE) return "S";
        if (clazz == Float.TYPE) return "F";
        if (clazz == Double.TYPE) return "D";
        // Reference types, e.g. java.util.List, become "Ljava/util/List;".
        return "L" + clazz.getName().replace('.', '/') + ";";
    }
}
