/*
 * A Runnable with two jobs for MassiveDialFragment, chosen by the mode given at construction. Mode
 * 0 queries the fragment's theme API for a list of TUiTheme and posts a non-empty result on the
 * default EventBus. Any other mode shows the dial push error toast and turns touch back on in the
 * hosting MainActivity.
 */
package com.dradanor.orunningplus.function.main.clockface;

import androidx.fragment.app.FragmentActivity;

import com.obvelio.fundo.dfu.ResourceStrings;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.function.main.MainActivity;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.model.TUiTheme;

import com.valbelia.command.CommonHelpers;
import event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.internal.Intrinsics;
import res.StringIds;
import tasks.ProgressTask;
import common.ToastUtils;

import java.util.List;

public final class DialThemeLoader implements Runnable {
    public final int mode;
    public final MassiveDialFragment fragment;

    public DialThemeLoader(MassiveDialFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
	public final void run() {
        int i = this.mode;
        MassiveDialFragment this$0 = this.fragment;
        switch (i) {
            case 0:
                int i2 = MassiveDialFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ColorUtils colorUtils = ColorUtils.INSTANCE;
                String str = ResourceStrings.getAppPackageName(OSportApplication.appCompanion, colorUtils);
                String valueOf = String.valueOf(colorUtils.getVersionCode(AppContext.getContext()));
                String productId = this$0.productId;
                String styleId = this$0.styleId;
                // The query is keyed by the fragment's theme config, product id and style id, plus
                // this app's package name and its version code as a decimal string; for example,
                // version 25 is sent as "25".
                List<TUiTheme> themeInfo = this$0.themeApi.getThemeInfo(this$0.themeConfig, productId, styleId, str, valueOf);
                // A null or empty result posts nothing, so DIAL_VEEPOO_LIST subscribers only ever
                // get a non-empty list. The result is logged either way.
                if (themeInfo != null && !themeInfo.isEmpty()) {
                    EventBus eventDispatcher = EventBus.getDefault();
                    Intrinsics.checkNotNullExpressionValue(themeInfo, "themeInfoList");
                    eventDispatcher.post(new EventMessage("DIAL_VEEPOO_LIST", themeInfo));
                }
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logList("获取基本信息==", themeInfo);
                return;
            default:
                int i3 = ProgressTask.DEFAULT_KIND;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ToastUtils.showToast(this$0.getContext(), this$0.getString(StringIds.watchpusherror));
                FragmentActivity activity = this$0.getActivity();
                // If the fragment is detached or hosted by another activity, the cast gives null
                // and touch is left unchanged.
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.setTouchEnabled(true);
                }
                return;
        }
    }
}
