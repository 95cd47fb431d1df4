/*
 * Handles the store choice of an activity's rating dialog: records 1 under app_rating_dialog,
 * opens the app store using the application context, logs it and closes the dialog.
 */
package com.dradanor.orunningplus.base

import androidx.databinding.ViewDataBinding
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.ScoreDialog
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import com.dradanor.orunningplus.utils.Logger

class RateOnStoreAction(
    private val activity: BaseActivity<ViewDataBinding>,
    private val type: Int,
    private val scoreDialog: ScoreDialog,
) : Lambda<Unit>(0), Function0<Unit> {
  public override fun invoke(): Unit {
    SpUtils.record(1, "app_rating_dialog")
    val context = AppContext.getContext()
    ColorUtils.openAppStore(context)
    Logger.info("跳转google play好评分")
    // The property value 0 is one less than the recorded code, matching the feedback (2, 1) and
    // dismiss (3, 2) pairings.
    activity.setAppScoreUserProperty(0, type)
    scoreDialog.dismiss()
  }
}
