/*
 * Records one app's notification switch. The package is read and written through both the pkg and
 * packageName accessors, which share one field, and sits beside a display name and an on/off flag
 * that starts false.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Notification switch of one app package. */
public class NotificationModel implements RealmObject {
    private String pkg = "";
    private String name = "";
    private boolean isEnabled;

    public String getPkg() { return pkg; }
    public void setPkg(String v) { pkg = v; }
    public String getPackageName() { return pkg; }
    public void setPackageName(String v) { pkg = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public boolean isEnabled() { return isEnabled; }
    public void setEnabled(boolean v) { isEnabled = v; }
}
