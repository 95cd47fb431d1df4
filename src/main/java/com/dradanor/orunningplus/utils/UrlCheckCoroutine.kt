package com.dradanor.orunningplus.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * The app status check of the start screen when Remote Config gave no status: reads the status
 * file at url and, as for the Remote Config status, ends the app when its fbrc_status is "0". A
 * file that cannot be read leaves the app running.
 */
class UrlCheckCoroutine(private val url: String, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = withContext(Dispatchers.IO) { runCatching { URL(url).readText() }.getOrNull() } ?: return
        val status = Regex("fbrc_status\\W+(\\w+)").find(text)?.groupValues?.get(1)
        Logger.log("检测链接结果 $url status=$status")
        if (status == "0") {
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }
    }
}
