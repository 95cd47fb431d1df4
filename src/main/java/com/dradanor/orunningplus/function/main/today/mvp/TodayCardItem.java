package com.dradanor.orunningplus.function.main.today.mvp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A card of the today page: its type (0 steps, 1 heart rate, 2 sleep, 3 sport, 5 temperature,
 * 8 blood pressure, 9 blood oxygen, 10 ECG, 15 cycle, 16 stress, 17 weight, 18 blood glucose,
 * 19 body composition, 20 route, 21 quote) and the data it shows. Placeholder values are shown
 * until the first real data arrives.
 */
public class TodayCardItem implements MultiItemEntity {
    private int type;
    private Object data;
    private boolean showFakeData = true;

    public TodayCardItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public boolean getShowFakeData() { return showFakeData; }
    public void setShowFakeData(boolean showFakeData) { this.showFakeData = showFakeData; }

    @Override
    public int getItemType() { return type; }
}
