/*
 * Gives every permission list one shared content, the nine base permissions, under each name
 * callers use; the protected constructor lets PermissionConfig extend it and reuse these fields.
 */
package common;

import android.Manifest;

/** The permissions the app asks for before the version- and device-specific ones. */
public class PermissionGroups {
    public static final String[] basePermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Each alias holds the same array object as basePermissions, not a copy, so changing an
     * element under any name changes it under all of them.
     */
    public static final String[] defaultPermissions = basePermissions;
    public static final String[] REQUIRED = basePermissions;
    public static final String[] REQUIRED_PERMISSIONS = basePermissions;
    public static final String[] REQUEST_BOOTPERMISSION_LIST = basePermissions;
    public static final String[] permissions = basePermissions;

    protected PermissionGroups() {
    }
}
