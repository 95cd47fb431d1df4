/*
 * Handles taps on the ClockFaceFragmentIC dial list, sharing the DialSelectItem list with the
 * fragment and changing the items' selected flags. A plain item tap works only when
 * RealmUpdateManager is ready; it marks that one item as selected and sends its dial id to
 * RealmUpdateManager and the dial presenter, and otherwise shows the not-connected toast. A child
 * tap on an item whose type is not 0 first applies a dial, and two device models get an id derived
 * from the list instead of the item's own. It then runs the same single-selection step.
 */
package com.dradanor.orunningplus.function.main.clockface;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradanor.db.model.DeviceInfoModel;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.function.dialSelect.DialSelectItem;
import com.dradanor.orunningplus.function.dialSelect.DialSelectPresenterImpl;
import com.dradanor.orunningplus.manager.AppManager;
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.LogConfig;

import holder.ThemeHolder;
import kotlin.jvm.internal.Intrinsics;
import res.StringIds;
import com.dradanor.orunningplus.utils.Logger;

import java.util.List;

public final class DialListClickListener implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Both callbacks index this list with the adapter position they receive, so it must stay in
     * the same order as the adapter's data.
     */
    public final List itemDialList;
    public final ClockFaceFragmentIC fragment;

    public DialListClickListener(ClockFaceFragmentIC this$0, List itemDialList) {
        this.itemDialList = itemDialList;
        this.fragment = this$0;
    }

    @Override
	public final void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        int i2 = ClockFaceFragmentIC.REQUEST_CODE;
        List itemDialList = this.itemDialList;
        Intrinsics.checkNotNullParameter(itemDialList, "$itemDialList");
        ClockFaceFragmentIC this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The item is read before any emptiness check, so the position must already be a valid
        // index into the list.
        DialSelectItem dialSelectItem = (DialSelectItem) itemDialList.get(i);
        long dialId = dialSelectItem.dialId;
        // Items of type 0 skip this block and go straight to selection with their own dial id.
        if (dialSelectItem.type != 0) {
            String lineSeparator = LogConfig.LINE_SEPARATOR;
            Logger.info("Item中元素点击 编辑");
            ThemeHolder themeHolder = AppManager.themeHolder;
            if (RealmUpdateManager.getInstance().isReady()) {
                DeviceInfoModel deviceInfoModel = this$0.deviceInfo;
                // For these two models the chosen id is one more than the second-to-last item's
                // id. For example, with ids 3, 5, 9 and 12 the id becomes 10. That id is set as
                // current and sent to the presenter here, and again by the selection step below.
                if (Intrinsics.areEqual(deviceInfoModel.getModel(), "SW1371H") || Intrinsics.areEqual(deviceInfoModel.getModel(), "SW1372H")) {
                    // With two items or fewer nothing is applied here, and the selection step
                    // below uses the tapped item's own id.
                    if (itemDialList.size() > 2) {
                        dialSelectItem.selected = true;
                        dialId = ((DialSelectItem) itemDialList.get(itemDialList.size() - 2)).dialId + 1L;
                        RealmUpdateManager.getInstance().setCurrentDial(((DialSelectItem) itemDialList.get(itemDialList.size() - 2)).dialId + 1L);
                        ((DialSelectPresenterImpl) this$0.getDialPresenter()).selectDial(((DialSelectItem) itemDialList.get(itemDialList.size() - 2)).dialId + 1L);
                        this$0.applyDial(i, ((DialSelectItem) itemDialList.get(itemDialList.size() - 2)).dialId + 1L);
                    }
                } else {
                    // Other models apply the tapped item's own dial id at its position.
                    this$0.applyDial(i, dialSelectItem.dialId);
                }
            } else {
                // When not ready, only a not-connected toast is shown here and the selection loop
                // below is skipped.
                int device_state_not_conn = StringIds.device_state_not_conn;
                OSportApplication.appCompanion.getClass();
                String string = AppContext.getContext().getResources().getString(device_state_not_conn);
                Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(id)");
                this$0.showToast(string);
                return;
            }
        }
        // This runs after the type-specific step, so the current dial ends as the dial id chosen
        // there.
        if (!itemDialList.isEmpty()) {
            int size = itemDialList.size();
            // Every flag is cleared first, so exactly one item is selected after the tap.
            for (int i3 = 0; i3 < size; i3++) {
                DialSelectItem item = (DialSelectItem) itemDialList.get(i3);
                if (item.selected) {
                    item.selected = false;
                }
            }
            dialSelectItem.selected = true;
            ThemeHolder themeHolder2 = AppManager.themeHolder;
            RealmUpdateManager.getInstance().setCurrentDial(dialId);
            ((DialSelectPresenterImpl) this$0.getDialPresenter()).selectDial(dialId);
        }
    }

    @Override
	public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int i = ClockFaceFragmentIC.REQUEST_CODE;
        List itemDialList = this.itemDialList;
        Intrinsics.checkNotNullParameter(itemDialList, "$itemDialList");
        ClockFaceFragmentIC this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ThemeHolder themeHolder = AppManager.themeHolder;
        if (RealmUpdateManager.getInstance().isReady()) {
            // This is the same single-selection step as in the child tap, always using the tapped
            // item's own dial id.
            int size = itemDialList.size();
            for (int i2 = 0; i2 < size; i2++) {
                DialSelectItem item = (DialSelectItem) itemDialList.get(i2);
                if (item.selected) {
                    item.selected = false;
                }
            }
            ((DialSelectItem) itemDialList.get(position)).selected = true;
            String lineSeparator = LogConfig.LINE_SEPARATOR;
            Logger.debug("改变表盘：" + ((DialSelectItem) itemDialList.get(position)).dialId);
            ThemeHolder themeHolder2 = AppManager.themeHolder;
            RealmUpdateManager.getInstance().setCurrentDial(((DialSelectItem) itemDialList.get(position)).dialId);
            ((DialSelectPresenterImpl) this$0.getDialPresenter()).selectDial(((DialSelectItem) itemDialList.get(position)).dialId);
            return;
        }
        // When RealmUpdateManager is not ready, the selected flags and the current dial are left
        // unchanged.
        int device_state_not_conn = StringIds.device_state_not_conn;
        OSportApplication.appCompanion.getClass();
        String string = AppContext.getContext().getResources().getString(device_state_not_conn);
        Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(id)");
        this$0.showToast(string);
    }
}
