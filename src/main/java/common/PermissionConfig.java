package common;

/** Another name of {@link PermissionGroups}. */
public final class PermissionConfig extends PermissionGroups {
    private PermissionConfig() {
    }
}
