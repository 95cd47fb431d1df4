package lc

import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import zc.PageLoader

/** Shows a loaded page of the picker's grid (kind 2: the first page of a newly chosen album). */
class ActivityRunnable(private val activity: PictureSelectorActivity, private val kind: Int) : PageLoader.OnPageResult {
    override fun onComplete(data: List<LocalMedia>, page: Int, hasMore: Boolean) {
        activity.dismissDialog()
        if (activity.isFinishing) return
        activity.isHasMore = hasMore
        if (kind == 2) {
            activity.mAdapter.bindData(data)
            activity.mRecyclerView.smoothScrollToPosition(0)
        }
    }
}
