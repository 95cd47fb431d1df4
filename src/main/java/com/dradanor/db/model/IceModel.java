/*
 * Realm record of one emergency contact: a long id plus a name and a phone number, both starting
 * as empty strings.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Emergency contact. */
public class IceModel implements RealmObject {
    private long id;
    private String name = "";
    private String phone = "";

    public long getId() { return id; }
    public void setId(long v) { id = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getPhone() { return phone; }
    public void setPhone(String v) { phone = v; }
}
