/*
 * Handles the buttons of the go-to-settings dialog. Cancel only dismisses it. OK builds a package:
 * URI from the app's package name, opens the system app-details settings page through the
 * fragment, then dismisses the dialog.
 */
package com.dradanor.orunningplus.function.main.startSport

import com.dradanor.orunningplus.utils.ColorUtils
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener

/**
 * 前往设置界面弹框回调监听
 */
class SettingsDialogListener(private val dialog: CommonDialog, private val fragment: StartSportFragment) :
	OnClickBottomListener {
	// 取消，取消当前Dialog
	override fun onCancelClick() {
		dialog.dismiss()
	}

	// 确定，跳转设置页面更改应用权限，并关闭当前Dialog
	override fun onOkClick() {
		val intent = Intent()
		intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
		intent.data = Uri.parse("package:" + ColorUtils.getAppPackageName(AppContext.getContext()))
		fragment.startActivity(intent)
		dialog.dismiss()
	}

}
