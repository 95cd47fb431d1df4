package io.realm.kotlin.internal;

/** Open state of a Realm as the app's build names it. */
public enum v1_2 {
    OPEN,
    CLOSED
}
