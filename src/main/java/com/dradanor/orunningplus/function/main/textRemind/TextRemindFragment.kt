/*
 * Shows the reminder list: it themes the navigation bar, tips panel and list background, then
 * connects TextRemindAdapter to ReminderPresenter. Reminders are queried through the presenter on
 * resume while the device is connected. They are queried again whenever an "UPDATE_TYPE_ALARM"
 * EventBus message arrives, and ReminderActionListener posts one after each switch toggle.
 * Whichever of initInjector, lazyLoadData, onGetEvent or viewResume runs first creates the
 * presenter, and onDetach clears its view and unregisters from EventBus. Adding is capped at six
 * reminders and needs a connection.
 */
package com.dradanor.orunningplus.function.main.textRemind

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvelio.fundo.dfu.ResourceStrings
import com.dradanor.db.model.RemindTextModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentRemindBinding
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ColorUtils

import com.dradanor.orunningplus.utils.Logger
import remind.ReminderPresenter
import remind.ReminderView
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import res.StringIds

import org.greenrobot.eventbus.ThreadMode

class TextRemindFragment : BaseFragment<FragmentRemindBinding>(), ReminderView {

    /**
     * Shared with the adapter as its data list, so its size is the count checked against the
     * six-reminder limit.
     */
    var reminderList: ArrayList<RemindTextModel> = arrayListOf()
    lateinit var remindAdapter: TextRemindAdapter
    lateinit var mPresenter: ReminderPresenter
    var isLoaded = false
    /**
     * Fixed when the fragment is constructed, from the logger's enabled flag.
     */
    private val isSpecialTheme = Logger.getInstance().isEnabled()
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId() = LayoutIds.fragment_remind

    override fun initInjector() {
        if (!this::mPresenter.isInitialized) {
            mPresenter = ReminderPresenter()
            mPresenter.view = this@TextRemindFragment
        }
    }

    override fun initView() {
        registerEventBus(this)
        getnavImageColor1()
        if (getNavBackColor1() != "") {//背景颜色
            // With the "white" theme and isSpecialTheme both true, the nav bar keeps its layout
            // background.
            if (!(getThemeColor()?.themeName == "white" && isSpecialTheme)) {
                mBind.rlNavBar.setBackgroundColor(
                    if (getNavBackColor1() == "" || TextUtils.isEmpty(getNavBackColor1())) {
                        Color.WHITE
                    } else {
                        Color.parseColor(getNavBackColor1())
                    }
                )
            }

        }
        val appPackage = ResourceStrings.getAppPackageName(
            OSportApplication.appCompanion,
            ColorUtils
        )
        if (getglobalTextColor1() != "") {//字体颜色
            // The nav title and right text are tinted only outside the special theme or for one
            // package name; a second package name then overrides the right text with the primary
            // color.
            if (!isSpecialTheme || appPackage == "com.dradanor.gojiactive") {
                mBind.tvNavTitle.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
                mBind.tvNavRight.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            }
            if (appPackage == "com.dradanor.silvercrestwatch") {
                mBind.tvNavRight.setTextColor(ContextCompat.getColor(AppContext.getContext(), ColorIds.colorPrimary))
            }
            mBind.includeTips.tvTipsTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.includeTips.tvTipsContent.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.includeTips.tvTipsExtra.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            // Two colors make a left-to-right gradient for the list background; otherwise the
            // first color is used, and the tips panel is colored only in that single-color case.
            if (getBackGroundColorLists()?.size == 2) {
                var gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )

                )
                mBind.llRemindBackground.background = gradientDrawable
            } else {
                mBind.llRemindBackground.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                mBind.includeTips.llTips.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
            // The edit icon is tinted only for non-white themes that set an image color.
            if (getThemeColor()?.imageColor != "" && getThemeColor()?.themeName != "white") {
                mBind.ivEditRemind.setColorFilter(ColorUtils.parseColor(getThemeColor()?.imageColor))
            }
        }

        mBind.tvAddRemind.text = "+ " + getString(StringIds.reminders_add)

        mBind.tvNavRight.setOnClickListener {
            // Both add entries pass the current list size with a limit of 6.
            checkAndAddReminder(reminderList.size, 6)
        }
        remindAdapter = TextRemindAdapter(LayoutIds.item_reminder, reminderList)
        remindAdapter.openLoadAnimation(1)
        mBind.rvRemind.layoutManager = LinearLayoutManager(mActivity)
        remindAdapter.onDeleteListener = ReminderActionListener(this)
        remindAdapter.onSwitchListener = ReminderActionListener(this)
        mBind.rvRemind.adapter = remindAdapter

        remindAdapter.setOnItemClickListener { adapter, view, position ->
            val reminder = adapter.getItem(position) as RemindTextModel
            if (reminder == null) return@setOnItemClickListener
            // In edit mode, tapping a row deletes it through the presenter, the same as its delete
            // button; otherwise the row opens the editor with the edit flag and the reminder as
            // extras.
            if (remindAdapter.editMode) {
                if (reminder != null) mPresenter.deleteReminder(reminder)
            } else {
                val intent = Intent(activity, AddTextRemindActivity::class.java)
                intent.putExtra(Constant.EXTRA_IS_EDIT, true)
                intent.putExtra(Constant.EXTRA_REMIND_INFO, reminder)
                startActivity(intent)
            }
        }


        mBind.tvAddRemind.setOnClickListener {
            checkAndAddReminder(reminderList.size, 6)
        }
        mBind.ivEditRemind.setOnClickListener {
            // Flipping editMode needs a full refresh so every row rebinds and shows or hides its
            // delete button.
            remindAdapter.editMode = !remindAdapter.editMode
            remindAdapter.notifyDataSetChanged()
        }
        mBind.ivEditRemind.visibility = View.VISIBLE
    }

    override fun lazyLoadData() {
        if (!this::mPresenter.isInitialized) {
            mPresenter = ReminderPresenter()
            mPresenter.view = this@TextRemindFragment
        }
    }

    override fun onDetach() {
        super.onDetach()
        unRegisterEventBus(this)
        if (this::mPresenter.isInitialized) {
            // Clearing the view stops the presenter from calling back into a detached fragment.
            mPresenter.view = null
        }
    }

    /**
     * 添加闹钟提醒，数量达到上限时提示
     */
    private fun checkAndAddReminder(size: Int, number: Int) {
        Logger.log("size ${size}   number  $number")
        // Below the limit, the device must also be connected before the editor opens; at or above
        // it, the hint text is shown with each "6" replaced by number.
        if (size < number) {
            if (!RealmUpdateManager.getInstance().isConnected()) {
                showToast(getString(StringIds.device_state_not_conn))
                return
            }
            startActivity(Intent(activity, AddTextRemindActivity::class.java))
        } else {
            showToast(getString(StringIds.reminders_hint1).replace("6", number.toString()))
        }

    }

    /**
     * 收到提醒更新事件后重新查询提醒
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        when (event.type) {
            "UPDATE_TYPE_ALARM" -> {
                // The event can arrive before any other path has created the presenter, so it is
                // created here as well.
                if (!this::mPresenter.isInitialized) {
                    mPresenter = ReminderPresenter()
                    mPresenter.view = this@TextRemindFragment
                }
                mPresenter.queryReminders()
            }
        }
    }

    override fun viewResume() {
        Logger.log("viewResume  ")
        if (!this::mPresenter.isInitialized) {
            lazyLoadData()
        }
        // Reminders are queried only while connected; otherwise the presenter state and the
        // connection state are just logged.
        if (this::mPresenter.isInitialized && RealmUpdateManager.getInstance().isConnected()) {
            mPresenter.queryReminders()
        } else {
            val initStatus = this::mPresenter.isInitialized
            "设备未连接或未初始化  $initStatus   BleDeviceManager.instance.isConnected()  ${RealmUpdateManager.getInstance().isConnected()}".run {
                Logger.log(this)
            }
        }
    }
}

/** The delete and on/off controls of a text reminder row. */
class ReminderActionListener(private val fragment: TextRemindFragment) {
    /**
     * Requires the fragment's lateinit presenter to be initialized already.
     */
    fun onDeleteReminder(model: RemindTextModel) {
        fragment.mPresenter.deleteReminder(model)
    }

    /** Stores the new on/off state of the reminder and tells the watch's screens. */
    fun onSwitchReminder(on: Boolean, model: RemindTextModel) {
        // Every stored reminder with the same mac, hour, minute and type is switched, not just
        // this instance; for example, two type 1 reminders at 07:00 on one device both change.
        database.DatabaseHolder.db.writeBlocking {
            query(RemindTextModel::class, "mac == $0 AND hour == $1 AND minute == $2 AND type == $3",
                model.mac, model.hour, model.minute, model.type).find().forEach { it.setOpen(on) }
        }
        // The bound model is updated too, so the row holds the new state before the requery
        // triggered by the event below completes.
        model.setOpen(on)
        // TextRemindFragment.onGetEvent receives this on the main thread and queries the reminders
        // again.
        org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage("UPDATE_TYPE_ALARM"))
    }
}
