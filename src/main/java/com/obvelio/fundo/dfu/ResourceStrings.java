package com.obvelio.fundo.dfu;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.reflect.KClass;

/**
 * App helpers: strings and the app package from the application, and first / all / sorted results
 * of a database query. The database is reached through its query API by name (query or j, then
 * first, find or a), so any of the app's database handles can be passed.
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    /** The application context: app itself when it is a Context, else the running application. */
    public static Context context(Object app) {
        if (app instanceof Context) return (Context) app;
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    /** getContext().resources.getString(id); message names the expression for the null check. */
    public static String getString(Object app, int id, String message) {
        String s = context(app).getResources().getString(id);
        if (s == null) throw new NullPointerException(message);
        return s;
    }

    /** The app package that packageUtils reports for the application (its getPackageName(Context)). */
    public static String getAppPackageName(Object app, Object packageUtils) {
        Context c = context(app);
        if (packageUtils != null) {
            try {
                return (String) packageUtils.getClass().getMethod("getPackageName", Context.class).invoke(packageUtils, c);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return c.getPackageName();
    }

    /** First object of type cls matching query with its $n arguments, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T queryFirst(Object realm, KClass<T> cls, String query, Object... args) {
        List<T> all = queryAll(realm, cls, query, args);
        return all.isEmpty() ? null : all.get(0);
    }

    /** All objects of type cls matching query with its $n arguments. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> queryAll(Object realm, KClass<T> cls, String query, Object... args) {
        if (args != null && args.length == 1 && args[0] instanceof Object[]) args = (Object[]) args[0];
        Object q = call(realm, new String[]{"query", "j"}, cls, query, args == null ? new Object[0] : args);
        return findAll(q);
    }

    /** Results of a built query, sorted on its time, index or id field as sort says (ascending unless DESCENDING). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> findSorted(Object query, Object sort) {
        List<T> list = findAll(query);
        if (list.isEmpty()) return list;
        Field f = null;
        for (String name : new String[]{"time", "index", "id"}) {
            f = field(list.get(0).getClass(), name);
            if (f != null) break;
        }
        if (f == null) return list;
        Field key = f;
        Comparator<T> cmp = Comparator.comparing(o -> {
            try {
                return (Comparable) key.get(o);
            } catch (IllegalAccessException e) {
                return null;
            }
        }, Comparator.nullsFirst(Comparator.naturalOrder()));
        list.sort(String.valueOf(sort).toUpperCase().startsWith("DESC") ? cmp.reversed() : cmp);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> findAll(Object query) {
        Object r = call(query, new String[]{"find", "a"});
        return r instanceof Collection ? new ArrayList<>((Collection<T>) r) : new ArrayList<>();
    }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Object call(Object target, String[] names, Object... args) {
        for (String n : names) {
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(n) || m.getParameterCount() != args.length) continue;
                try {
                    return m.invoke(target, args);
                } catch (IllegalArgumentException ignored) {
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(n + " failed on " + target.getClass().getName(), e);
                }
            }
        }
        throw new IllegalStateException("no " + String.join("/", names) + " on " + target.getClass().getName());
    }
}
