/*
 * Handles the two buttons of a CommonDialog on TodayQuoteActivity: cancel only closes it, while OK
 * asks ResourceUtils for permissions, guarded by a shared flag, and then closes it.
 */
package com.dradanor.orunningplus.function.todayQuote

import android.os.Handler
import android.os.Looper
import com.dradanor.orunningplus.function.main.today.DelayedFlagReset
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref

class TodayQuoteDialogClickListener(val dialog: CommonDialog, val flag: Ref.BooleanRef, val activity: TodayQuoteActivity,) : CommonDialog.OnClickBottomListener{
    override fun onCancelClick() {
        dialog.dismiss()
    }

    override fun onOkClick() {
        // While the shared flag is set, repeat requests are skipped; it is raised here and handed
        // to DelayedFlagReset, which the main-thread Handler runs one second later.
        if (!flag.element) {
            flag.element = true
            ResourceUtils.requestPermission(activity,activity)
            val handler = Handler(Looper.getMainLooper())
            //延迟1秒钟过后执行
            handler.postDelayed(DelayedFlagReset(flag,2),1000)
        }
        // The dialog closes on OK even when the flag skipped the request.
        dialog.dismiss()
    }
}
