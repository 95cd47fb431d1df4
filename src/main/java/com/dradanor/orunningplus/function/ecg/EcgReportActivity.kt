/*
 * Shows an ECG report screen: it colours the header, background and icons from the current theme,
 * then waits for a sticky "ECG_DETAIL_DATA" event whose ECGModel feeds the chart and a one-line
 * user summary. Event-bus registration lasts from initView to onDestroy, so the report is filled
 * only between those calls. An Rx chain built from the same model starts on an IO scheduler and
 * hands its result to a consumer on the main thread. showLeaveAppDialog opens a confirm dialog
 * only while dialogShown is false.
 */
package com.dradanor.orunningplus.function.ecg

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import com.just.agentweb.R
import com.dradanor.db.model.ECGModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.base.CallbackConsumer
import com.dradanor.orunningplus.databinding.ActivityEcgReportBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.ThemeUtils

import rx.RxSchedulers as IoScheduler

import rx.RxSchedulers as MainScheduler

import io.reactivex.rxjava3.core.Observable

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

import app.callback.CallbackDispatcher

import event.EventMessage

import td.ShowLeaveDialogTask

class EcgReportActivity : BaseActivity<ActivityEcgReportBinding>() {
    /**
     * Guard for showLeaveAppDialog: once true, later calls return without building another dialog.
     */
    var dialogShown = false
    override fun getLayoutId() = LayoutIds.activity_ecg_report

    override fun initInfo() {}

    override fun initData() {
    }

    override fun initView() {
        registerEventBus(this)
        // Theming runs only when the theme has a text color; for the native white theme the header
        // bar and title colors are skipped, and the rest is still applied.
        if (getThemeColor()?.textColor != null) {
            val nativeThemeColor = ThemeUtils.isNativeThemeColor()
            if (!(getThemeColor()?.themeName == "white" && nativeThemeColor)) {
                mBind.container.setBackgroundColor(ColorUtils.toColor(getThemeColor()?.titleBarColor))
                mBind.userInfoTitleView.setTextColor(ColorUtils.toColor(getThemeColor()?.titleTextColor))
                mBind.userInfoTextView.setTextColor(ColorUtils.toColor(getThemeColor()?.titleTextColor))
            }
            mBind.reportTitleView.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            // Exactly two background colors give a left-to-right gradient; any other count uses
            // only the first entry as a solid color.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.toColor(
                        getBackGroundColorLists()?.get(0)
                    ), ColorUtils.toColor(
                        getBackGroundColorLists()?.get(1)
                    )
                )
                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.backgroundView.background = drawable
            } else {
                mBind.backgroundView.setBackgroundColor(
                    ColorUtils.toColor(
                        getBackGroundColorLists()?.get(
                            0
                        )
                    )
                )
            }
        }

        // With no theme at all, both tests pass and TextUtils.isEmpty(null) is true, so the inner
        // check falls to Color.WHITE. A non-empty iconColor must be in a format Color.parseColor
        // accepts, or it throws.
        if (getThemeColor()?.iconColor != "" && getThemeColor()?.themeName != "white") {
            mBind.leftIcon.setColorFilter(
                if (getThemeColor()?.iconColor != "" && !TextUtils.isEmpty(
                        getThemeColor()?.iconColor
                    ))
                    {
                        Color.parseColor(getThemeColor()?.iconColor)
                    } else {
                        Color.WHITE
                    }
            )
            mBind.rightIcon.setColorFilter(
                if (getThemeColor()?.iconColor != "" && !TextUtils.isEmpty(
                        getThemeColor()?.iconColor
                    ))
                    {
                        Color.parseColor(getThemeColor()?.iconColor)
                    } else {
                        Color.WHITE
                    }
            )
        }
        // Each view gets its own ReportClickListener with a distinct integer; the empty onClick
        // below handles none of these clicks.
        mBind.rightIcon.setOnClickListener(ReportClickListener(this, 0))
        mBind.reportTitleView.setOnClickListener(ReportClickListener(this, 1))
        mBind.leftIcon.setOnClickListener(ReportClickListener(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this);
    }

    /**
     * Because the subscription is sticky, a detail event posted before this activity registered is
     * still delivered. POSTING runs the handler on the poster's thread, which then touches the
     * views. Other keys are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(msg: EventMessage) {
        when (msg.key) {
            "ECG_DETAIL_DATA" -> {

                (msg.data as ECGModel).let {
                    // The cast throws ClassCastException if the event carries anything other than
                    // an ECGModel.
                    mBind.ecgChartView.setData(it.ecgData, 0)

                    val user = DeviceManager.getInstance().userInfo
                    val genders = arrayOf(
                        OSportApplication.getContext().resources.getString(nl.R.string.profile_female),
                        OSportApplication.getContext().resources.getString(nl.R.string.profile_male)
                    )
                    // Gender code 1 picks the first array entry, the female string; every other
                    // value shows the male string.
                    val genderStr = if (user.gender == 1) {
                        genders[0]
                    } else {
                        genders[1]
                    }
                   // subscribeOn starts the source on IoScheduler.IO, but observeOn moves the
                   // FLOAT_PARSER map and the final subscriber to the main thread. Errors pass
                   // through CallbackConsumer.ON_ERROR.
                   Observable.create(CallbackDispatcher(it, 27)).subscribeOn(IoScheduler.IO)
                        .observeOn(MainScheduler.mainThread())
                        .map(BleErrorMapper.FLOAT_PARSER)
                        .doOnError(CallbackConsumer.ON_ERROR).subscribe(io.realm.internal.i_2(this, 2))
                    // birthday is treated as epoch seconds; multiplying by the Long literal gives
                    // milliseconds without Int overflow.
                    val birthDate = Date(user.birthday * 1000L)
                    val calendar = Calendar.getInstance()
                    // Throws IllegalArgumentException when the stored birth date lies in the
                    // future, so the summary text is not set in that case.
                    require(!calendar.time.before(birthDate)) { "The birthDay is before Now.It's unbelievable!" }
                    val yearNow = calendar.get(Calendar.YEAR)
                    val monthNow = calendar.get(Calendar.MONTH)
                    val dayOfMonthNow = calendar.get(Calendar.DAY_OF_MONTH)
                    calendar.time = birthDate
                    val yearBirth = calendar.get(Calendar.YEAR)
                    val monthBirth = calendar.get(Calendar.MONTH)
                    val dayOfMonthBirth = calendar.get(Calendar.DAY_OF_MONTH)
                    var age = yearNow - yearBirth
                    // 今年的生日还没到，减一岁
                    if (monthNow <= monthBirth && (monthNow != monthBirth || dayOfMonthNow < dayOfMonthBirth)) {
                        // Reached when the birthday month is still ahead, or it is the birthday
                        // month and the day is still ahead. Example: now month 2 day 10, born
                        // month 2 day 20 (Calendar months are zero-based), so a year difference of
                        // 34 becomes 33.
                        age--
                    }
                    // Fields are separated by two spaces and end with the model's heart rate and a
                    // trailing space.
                    mBind.userInfoTextView.text =
                        "${getString(nl.R.string.user_info_name)}: ${user.userName}  ${
                            getString(
                                nl.R.string.profile_gender
                            )
                        }: ${genderStr}  ${getString(nl.R.string.age)}: ${age}  ${
                            getString(
                                nl.R.string.profile_height
                            )
                        }: ${user.height}  ${
                            getString(
                                nl.R.string.profile_weight
                            )
                        }: ${user.weight}  ${
                            getString(
                                nl.R.string.manage_hr
                            )
                        }: ${it.heartRate} "
                }
            }
        }
    }

    /**
     * The dialog's button clicks go to EcgReportDialogListener. One second after showing, a
     * ShowLeaveDialogTask is posted to the main looper.
     */
    fun showLeaveAppDialog() {
        if (!dialogShown) {
            dialogShown = true
            val dialog = getDialog(this, ResourceUtils.getString(nl.R.string.reminder),
                ResourceUtils.getString(nl.R.string.leave_app_share_tip)
            ).setNegtive(ResourceUtils.getString(nl.R.string.picture_cancel))
                .setPositive(ResourceUtils.getString(nl.R.string.ok))
            setDiologColor(dialog)
            dialog.setOnClickBottomListener(EcgReportDialogListener(dialog, this))
            dialog.show()
            Handler(Looper.getMainLooper()).postDelayed(
                ShowLeaveDialogTask(this, 7),
                1000
            )
        }
    }

    override fun onClick(v: View) {
    }

}
