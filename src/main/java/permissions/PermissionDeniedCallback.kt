package permissions

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope

/** PermissionX's "explain why" callback, handed the permissions that were denied. */
interface PermissionDeniedCallback : ExplainReasonCallback {
    fun onPermissionsDenied(scope: ExplainScope, permissions: ArrayList<String>)

    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) = onPermissionsDenied(scope, ArrayList(deniedList))
}
