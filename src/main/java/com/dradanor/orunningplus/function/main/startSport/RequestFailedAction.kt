/*
 * Logs the failed request and sets mBind.f to not visible on the fragment.
 */
package com.dradanor.orunningplus.function.main.startSport

import androidx.core.view.isVisible

import common.logd

//请求失败 action
class RequestFailedAction(private val fragment: StartSportFragment) : () -> Unit {
	override fun invoke() {
		logd("请求失败")
		fragment.run {
			mBind.f.isVisible = false
		}
	}
}
