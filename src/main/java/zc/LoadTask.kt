package zc

import android.os.Handler
import android.os.Looper

/** Loads one page of a bucket off the main thread and hands it to the callback on the main thread. */
class LoadTask(
    private val loader: PageLoader,
    private val bucketId: Long,
    private val limit: Int,
    private val page: Int,
    private val pageSize: Int,
    private val callback: PageLoader.OnPageResult
) : Runnable {
    override fun run() {
        val data = loader.loadPage(bucketId, page, limit, pageSize)
        val hasMore = data.size >= pageSize
        Handler(Looper.getMainLooper()).post { callback.onComplete(data, page, hasMore) }
    }
}
