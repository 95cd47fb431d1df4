// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: keeps each cookie as its Set-Cookie
// text in the "CookiePersistence" SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        this(context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE));
    }

    public SharedPrefsCookiePersistor(SharedPreferences prefs) { this.prefs = prefs; }

    private static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String k = e.getKey();
            HttpUrl url = HttpUrl.parse(k.substring(0, k.lastIndexOf('|')));
            Cookie c = url == null || !(e.getValue() instanceof String) ? null : Cookie.parse(url, (String) e.getValue());
            if (c != null) cookies.add(c);
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        // Each cookie is kept as its Set-Cookie text and read back with Cookie.parse against the
        // address in its key, where the library stores an encoded serialized cookie.
        for (Cookie c : cookies) editor.putString(key(c), c.toString());
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) editor.remove(key(c));
        editor.apply();
    }

    @Override
    public void clear() { prefs.edit().clear().apply(); }
}
