package com.obvelio.fundo.dfu;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.realm.kotlin.TypedRealm;
import io.realm.kotlin.query.RealmQuery;
import io.realm.kotlin.query.Sort;
import kotlin.reflect.KClass;

/**
 * App helpers: strings and the app package from the application, and first / all / sorted results
 * of a database query on any of the app's database handles.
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
    public static <T> T queryFirst(TypedRealm realm, KClass<T> cls, String query, Object... args) {
        List<T> all = queryAll(realm, cls, query, args);
        return all.isEmpty() ? null : all.get(0);
    }

    /** All objects of type cls matching query with its $n arguments. */
    public static <T> List<T> queryAll(TypedRealm realm, KClass<T> cls, String query, Object... args) {
        if (args != null && args.length == 1 && args[0] instanceof Object[]) args = (Object[]) args[0];
        return new ArrayList<>(realm.query(cls, query, args == null ? new Object[0] : args).find());
    }

    /** Results of a built query, sorted on its time, index or id field in the given order. */
    public static <T> List<T> findSorted(RealmQuery<T> query, Sort sort) {
        List<T> list = new ArrayList<>(query.find());
        if (list.isEmpty()) return list;
        for (String name : new String[]{"time", "index", "id"}) {
            if (field(list.get(0).getClass(), name) != null) return new ArrayList<>(query.sort(name, sort).find());
        }
        return list;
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
}
