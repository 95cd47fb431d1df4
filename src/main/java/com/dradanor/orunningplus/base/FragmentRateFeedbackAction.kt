/*
 * Handles the feedback choice of a fragment's rating dialog: records 2 under app_rating_dialog,
 * opens GiveSuggestionActivity from the fragment, logs the jump and closes the dialog.
 */
package com.dradanor.orunningplus.base

import androidx.databinding.ViewDataBinding
import com.dradanor.orunningplus.function.help.suggestion.GiveSuggestionActivity
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.ScoreDialog
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import com.dradanor.orunningplus.utils.Logger

class FragmentRateFeedbackAction(
    private val fragment: BaseFragment<ViewDataBinding>,
    private val type: Int,
    private val scoreDialog: ScoreDialog,
):
    Lambda<Unit>(0), Function0<Unit> {
  public override fun invoke(): Unit {
    SpUtils.record(2, "app_rating_dialog")
    val suggestionActivity = GiveSuggestionActivity::class.java
    fragment.startTo(suggestionActivity)
    Logger.info(" 评分1 跳转到用户反馈")
    // The property value is one less than the recorded code, the same pairing as the store (1, 0)
    // and dismiss (3, 2) actions.
    fragment.setAppScoreUserProperty(1, type)
    scoreDialog.dismiss()
  }
}
