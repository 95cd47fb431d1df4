package rootcheck

import android.content.Context
import android.os.Build
import java.io.File

/** Whether the device looks rooted: test-keys build or an su binary in the usual places. */
class RootChecker(private val context: Context) {
    fun isRooted(): Boolean {
        if (Build.TAGS?.contains("test-keys") == true) return true
        return listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su")
            .any { File(it).exists() }
    }
}
