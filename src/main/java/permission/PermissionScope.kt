package permission

/** The scope PermissionX hands to a denied-permissions callback. */
typealias PermissionScope = com.permissionx.guolindev.request.ForwardScope
