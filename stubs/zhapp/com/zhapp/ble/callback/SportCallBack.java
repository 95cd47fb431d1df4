// Stand-in for com.zhapp.ble.callback.SportCallBack of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.callback;

import com.zhapp.ble.bean.DevSportInfoBean;
import com.zhapp.ble.bean.SportRequestBean;
import com.zhapp.ble.bean.SportStatusBean;

public interface SportCallBack {
    void onDevSportInfo(DevSportInfoBean bean);

    void onSportStatus(SportStatusBean bean);

    void onSportRequest(SportRequestBean bean);
}
