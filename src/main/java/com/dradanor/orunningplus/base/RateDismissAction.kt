/*
 * Handles the dismiss choice of an activity's rating dialog by recording 3 under
 * app_rating_dialog, setting the app-score user property to 2 for the given type, and closing the
 * dialog.
 */
package com.dradanor.orunningplus.base

import androidx.databinding.ViewDataBinding
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.ScoreDialog
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class RateDismissAction(
    private val activity: BaseActivity<ViewDataBinding>,
    private val type: Int,
    private val scoreDialog: ScoreDialog,
) : Lambda<Unit>(0), Function0<Unit> {
  public override fun invoke(): Unit {
    SpUtils.record(3, "app_rating_dialog")
    activity.setAppScoreUserProperty(2, type)
    scoreDialog.dismiss()
  }
}
