// Stand-in for com.veepoo.protocol.model.datas.UIDataCustom of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.EWatchUIType;

public class UIDataCustom {
    private final EWatchUIType customUIType;

    public UIDataCustom(EWatchUIType customUIType) {
        this.customUIType = customUIType;
    }

    public EWatchUIType getCustomUIType() {
        return customUIType;
    }

    @Override
    public String toString() {
        return "UIDataCustom{customUIType=" + customUIType + "}";
    }
}
