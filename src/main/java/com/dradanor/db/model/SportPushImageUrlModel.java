package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Cached sport image index. */
public class SportPushImageUrlModel implements RealmObject {
    private String image = "";

    public String getImage() { return image; }
    public void setImage(String v) { image = v; }
    /** The stored image index JSON. */
    public String getData() { return image; }
}
