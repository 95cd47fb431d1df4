package io.realm;

/** Realm file settings as the app's build names them: d is the asset the file is copied from. */
public class l0_2 {
    public String d;
}
