package permission

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

/** Told which permissions the user denied for good, so the screen can point to the settings. */
interface PermissionDeniedCallback : ForwardToSettingsCallback {
    fun onPermissionsDenied(scope: ForwardScope, deniedList: ArrayList<String>?)

    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) =
        onPermissionsDenied(scope, ArrayList(deniedList))
}
