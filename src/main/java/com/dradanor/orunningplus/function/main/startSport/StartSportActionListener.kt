/*
 * Gathers the start-sport screen's interactions for StartSportFragment: sport-type list clicks,
 * the plan More menu and denied permissions. Picking a sport type marks it selected, saves it
 * under SPORT_CURR_MODEL, and reloads records, last-workout data and theme colours. Menu entries
 * open plan screens, check calendar permissions before syncing reminders, or ask to confirm ending
 * the plan. Every handled entry hides mBind.a. A denied permission shows a reminder dialog whose
 * OK button leads to system settings through SettingsDialogListener.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.Manifest
import android.content.pm.PackageManager
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.navigation.NavigationView
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.bean.SportTypeBean
import com.dradanor.orunningplus.function.plan.PlanSettingsActivity
import com.dradanor.orunningplus.function.plan.detail.PlanDetailActivity
import com.dradanor.orunningplus.function.plan.share.PlanShareActivity
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import common.logd
import com.permissionx.guolindev.request.ExplainScope as PictureSelectorBuilder
import common.logd
import res.StringIds
import permissions.PermissionDeniedCallback

/** 开始运动页面交互监听集合类 */
class StartSportActionListener(private val fragment: StartSportFragment) : BaseQuickAdapter.OnItemClickListener,
	NavigationView.OnNavigationItemSelectedListener, PermissionDeniedCallback {

	/** 未申请的权限 */
	override fun onPermissionsDenied(scope: PictureSelectorBuilder, permissions: ArrayList<String>) {
		// Only the first denied permission picks the text, so the list is expected to hold at
		// least one entry. READ_CALENDAR gets the calendar explanation, and anything else gets the
		// location one.
		logd("未申请的权限： ", permissions)
		val title = ResourceUtils.getString(StringIds.reminder)
		var content = ResourceUtils.getString(StringIds.permission_location_custom_description)
		//是否为读取日历权限被拒
		if (permissions[0] == Manifest.permission.READ_CALENDAR)
			content = ResourceUtils.getString(StringIds.permission_calendar_custom_description)
		val dialog = fragment.run {
			getDialog(mActivity, title, content)
				.setNegtive(ResourceUtils.getString(StringIds.picture_cancel))
				.setPositive(ResourceUtils.getString(StringIds.picture_go_setting))
		}
		fragment.setDiologColor(dialog)

		//打开设置界面
		dialog.setOnClickBottomListener(SettingsDialogListener(dialog, fragment))
		dialog.show()
	}

	/** item点击事件 */
	override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		// The clicked item is cast to SportTypeBean, and the flags in sportTypeList are rewritten
		// so that only entries of that type are selected.
		val sportTypeBean = adapter.data[position] as SportTypeBean

		fragment.sportModel = sportTypeBean.type
		fragment.sportTypeList.forEach {
			it.isSelect = it.type == fragment.sportModel
		}

		fragment.mBind.i.isVisible = false
		fragment.mBind.a.isVisible = false
		// Type 100 shows mBind.i only once the initialize_plan flag is set; any other type leaves
		// both views hidden.
		if (fragment.sportModel == 100) {
			if (SpUtils.getBoolean("initialize_plan", false)) {
				fragment.mBind.i.isVisible = true
			}
		}

		SpUtils.put(fragment.sportModel, "SPORT_CURR_MODEL")

		// A full refresh is used because the flags of several items changed, not just the clicked
		// one's.
		adapter.notifyDataSetChanged() //更新适配器，刷新选中状态

		fragment.loadSportRecords(fragment.sportModel)
		fragment.refreshSportData() //刷新上次运动的数据
		fragment.applyThemeColors()
	}

	/**
	 * More 弹框item点击事件
	 */
	override fun onNavigationItemSelected(item: MenuItem): Boolean {

		when (item.itemId) {
			ViewIds.tab_plan_share -> {
				logd("输出tab_today")

				fragment.startTo(PlanShareActivity::class.java)
				fragment.mBind.a.isVisible = false
			}

			ViewIds.tab_plan_view_plan -> {
				fragment.startTo(PlanDetailActivity::class.java)
				fragment.mBind.a.isVisible = false
			}

			ViewIds.tab_plan_settings -> {
				// Plan settings open only if neither calendar permission is denied. Otherwise a
				// toast is shown and showLocationDialog is called.
				if (ContextCompat.checkSelfPermission(
						fragment.mActivity, Manifest.permission.READ_CALENDAR
					) != PackageManager.PERMISSION_DENIED &&
					ContextCompat.checkSelfPermission(
						fragment.mActivity, Manifest.permission.WRITE_CALENDAR
					) != PackageManager.PERMISSION_DENIED
				) {
					fragment.startTo(PlanSettingsActivity::class.java)
				} else {
					fragment.showToast(AppContext.getContext().resources.getString(StringIds.drive_syning_error))
					fragment.showLocationDialog()
				}
				fragment.mBind.a.isVisible = false
			}

			ViewIds.tab_plan_sync_to_smartwatch -> {
				// showLocationDialog is called before the check and again if it fails. With both
				// calendar permissions, reminders are scheduled, calendar events are added and
				// setting_switch_plan is saved as true.
				fragment.showLocationDialog()

				if (ContextCompat.checkSelfPermission(
						fragment.mActivity, Manifest.permission.READ_CALENDAR
					) != PackageManager.PERMISSION_DENIED &&
					ContextCompat.checkSelfPermission(
						fragment.mActivity, Manifest.permission.WRITE_CALENDAR
					) != PackageManager.PERMISSION_DENIED
				) {
					fragment.scheduleRemindersFromStart()
					fragment.addPlanCalendarEvents()
					SpUtils.put(true, "setting_switch_plan")
				} else {
					fragment.showToast(AppContext.getContext().resources.getString(StringIds.drive_syning_error))
					fragment.showLocationDialog()
				}
				fragment.mBind.a.isVisible = false
			}

			// Ending the plan only asks for confirmation here; EndPlanDialogListener handles the
			// buttons. mBind.i is hidden as well.
			ViewIds.tab_plan_end_plan -> {

				val content = ResourceUtils.getString(StringIds.plan_end_content)
				val cancelText = ResourceUtils.getString(StringIds.button_cancel)
				// 取消 确定
				val dialog = fragment.run {
					getDialog(mActivity, ResourceUtils.getString(StringIds.reminder), content)
						.setNegtiveText(cancelText)
				}
				fragment.setDiologColor(dialog)
				dialog.setOnClickBottomListener(EndPlanDialogListener(dialog, fragment))
				dialog.show()
				fragment.mBind.i.isVisible = false
				fragment.mBind.a.isVisible = false
			}

			ViewIds.tab_plan_start_plan -> {
				// Starting a plan goes through the fragment's permission check.
				fragment.checkPermissions()
				fragment.mBind.a.isVisible = false
			}
		}
		// Returns true for every item, including ids not listed, which tells NavigationView to
		// show the item as selected.
		return true
	}
}
