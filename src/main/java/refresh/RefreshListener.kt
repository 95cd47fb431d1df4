package refresh

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/** A pull-to-refresh listener of the app's today pages, handed the SmartRefreshLayout pulled. */
interface RefreshListener : OnRefreshListener {
    fun onRefresh(refreshLayout: SmartRefreshLayout)

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh(refreshLayout as SmartRefreshLayout)
    }
}
