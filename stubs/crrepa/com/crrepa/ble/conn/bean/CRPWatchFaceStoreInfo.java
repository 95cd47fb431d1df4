// Stand-in for com.crrepa.ble.conn.bean.CRPWatchFaceStoreInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPWatchFaceStoreInfo {
    private final int total;
    private final List<WatchFaceBean> list;

    public CRPWatchFaceStoreInfo(int total, List<WatchFaceBean> list) {
        this.total = total;
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public List<WatchFaceBean> getList() {
        return list;
    }

    public static class WatchFaceBean {
        private final int id;
        private final String preview;

        public WatchFaceBean(int id, String preview) {
            this.id = id;
            this.preview = preview;
        }

        public int getId() {
            return id;
        }

        public String getPreview() {
            return preview;
        }

        @Override
        public String toString() {
            return "WatchFaceBean{id=" + id + ", preview=" + preview + "}";
        }
    }
}
