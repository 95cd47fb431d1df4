/*
 * Persists one contact as a Realm object; id, name and phone are strings that default to "" and
 * are stored as given, with no format check on the number.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Phone contact synced to the watch. */
public class ContactModel implements RealmObject {
    private String contactId = "";
    private String name = "";
    private String phone = "";

    public String getContactId() { return contactId; }
    public void setContactId(String v) { contactId = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getPhone() { return phone; }
    public void setPhone(String v) { phone = v; }
}
