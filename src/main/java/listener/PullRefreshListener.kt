/*
 * Lets implementers take the concrete SmartRefreshLayout: the library's onRefresh is forwarded to
 * onPullRefresh after a cast.
 */
package listener

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/** A pull-to-refresh listener handed the SmartRefreshLayout pulled. */
interface PullRefreshListener : OnRefreshListener {
    fun onPullRefresh(refreshLayout: SmartRefreshLayout)

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The cast throws ClassCastException if the layout passed is not a SmartRefreshLayout.
        onPullRefresh(refreshLayout as SmartRefreshLayout)
    }
}
