/*
 * Serves MainActivity in two roles. As the bottom navigation listener it maps the selected tab to
 * a ViewPager page. As a Task, its run method dismisses one of the activity's dialogs, chosen by
 * the mode given at construction. Every page except the first is found by asking the activity for
 * the index of a fragment's simple class name, so the pager's fragment list and those getters must
 * agree. Selecting the settings tab can also post a one-time event asking for the sport push
 * dialog, controlled by two stored flags.
 */
package com.dradanor.orunningplus.function.main;

import android.view.MenuItem;

import com.obvelio.fundo.dfu.ResourceStrings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.ViewIds;
import com.dradanor.orunningplus.databinding.ActivityMainBinding;
import com.dradanor.orunningplus.function.main.health.HealthFragment;
import com.dradanor.orunningplus.function.main.settings.SettingsFragment;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.utils.Task;

import device.DeviceConnection;
import org.greenrobot.eventbus.EventBus;
import eventhelper.EventHelper;
import kotlin.jvm.internal.Intrinsics;

public final class MainNavigationListener implements Task, BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Only run reads this. A value of 0 dismisses the loading dialog and any other value dismisses
     * the AGPS dialog; navigation handling ignores it.
     */
    public final int mode;
    public final MainActivity activity;

    public MainNavigationListener(MainActivity fragment, int i) {
        this.mode = i;
        this.activity = fragment;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int i = MainActivity.DEFAULT_ZERO;
        MainActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        // Each page switch passes false, so the pager jumps to the page without a scroll
        // animation.
        if (itemId == ViewIds.tab_today) {
            ((ActivityMainBinding) this$0.getMBind()).viewPager.setCurrentItem(0, false);
        } else if (itemId == ViewIds.tab_history) {
            ((ActivityMainBinding) this$0.getMBind()).viewPager.setCurrentItem(this$0.indexOfFragment(this$0.getSportFragment().getClass().getSimpleName()), false);
        } else if (itemId == ViewIds.tab_sport) {
            ((ActivityMainBinding) this$0.getMBind()).viewPager.setCurrentItem(this$0.indexOfFragment(this$0.getStartSportFragment().getClass().getSimpleName()), false);
        } else if (itemId == ViewIds.tab_clockface) {
            ((ActivityMainBinding) this$0.getMBind()).viewPager.setCurrentItem(this$0.indexOfFragment(this$0.getDialContainerFragment().getClass().getSimpleName()), false);
        } else if (itemId == ViewIds.tab_remind) {
            ((ActivityMainBinding) this$0.getMBind()).viewPager.setCurrentItem(this$0.indexOfFragment(this$0.getRemindFragment().getClass().getSimpleName()), false);
        } else if (itemId == ViewIds.tab_settings) {
            ((ActivityMainBinding) this$0.getMBind()).viewPager.setCurrentItem(this$0.indexOfFragment(this$0.getSettingsFragment().getClass().getSimpleName()), false);
            ColorUtils colorUtils = ColorUtils.INSTANCE;
            String str = ResourceStrings.getAppPackageName(OSportApplication.appCompanion, colorUtils);
            // These app variants do not show the sport push dialog
            if (!Intrinsics.areEqual(str, "com.dradanor.silvercrestwatch")
                    && !Intrinsics.areEqual(str, "com.dradanor.gojiactive")
                    && !Intrinsics.areEqual(str, "com.dradanor.crivitwatch")) {
                // The event needs both flags to be true. The first-time flag defaults to true and
                // the support flag defaults to false, so a device that never stored support posts
                // no event.
                boolean z = SpUtils.getBoolean("sport_push_first", true);
                boolean z2 = SpUtils.getBoolean("sport_push_support", false);
                SpUtils.getBoolean("multiple_device_switching_first", true);
                SpUtils.getBoolean("app_local_sync_notification_first", true);
                if (z && z2) {
                    // The flag is stored as false before the event is posted, so later taps on the
                    // settings tab skip the event until something stores it as true again.
                    SpUtils.put(Boolean.FALSE, "sport_push_first");
                    EventHelper.postEvent("sport_push_first_dialog", EventBus.getDefault());
                }
            }
        } else if (itemId == ViewIds.tab_health) {
            ((ActivityMainBinding) this$0.getMBind()).viewPager.setCurrentItem(this$0.indexOfFragment(this$0.getHealthFragment().getClass().getSimpleName()), false);
        }
        // Every item returns true, including unmatched ids, so the navigation view shows the
        // tapped item as selected.
        return true;
    }

    @Override
	public final void run() {
        int i = this.mode;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = MainActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                DeviceConnection deviceConnection = mainActivity.getLoadingDialog();
                // The dialog is dismissed only when it is showing, so a run after it has already
                // closed does nothing.
                if (deviceConnection.isShowing()) {
                    deviceConnection.dismiss();
                }
                return;
            default:
                int i3 = MainActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.dismissAgpsDialog();
                return;
        }
    }
}
