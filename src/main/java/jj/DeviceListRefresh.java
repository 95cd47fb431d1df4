package jj;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Pull-to-refresh of a device list: called with the layout that is refreshing. */
public interface DeviceListRefresh {
    void onRefresh(SmartRefreshLayout smartRefreshLayout);
}
