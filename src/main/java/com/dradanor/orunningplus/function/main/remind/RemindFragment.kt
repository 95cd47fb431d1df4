/*
 * Shows the stored reminders in a list, colours the screen from the theme, and lets the user add,
 * edit, switch or delete reminders. Whichever of initInjector, lazyLoadData, onGetEvent or
 * viewResume runs first creates the presenter, which is asked to reload on resume and whenever an
 * UPDATE_TYPE_ALARM event arrives. The adapter is built over reminderList itself, so that list's
 * size is the displayed count that the add limit is checked against. Row actions go through
 * RemindItemClickListener, which writes to the database and posts UPDATE_TYPE_ALARM, leading back
 * to onGetEvent.
 */
package com.dradanor.orunningplus.function.main.remind

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvelio.fundo.dfu.ResourceStrings
import com.dradanor.db.model.RemindModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentRemindBinding
import com.dradanor.orunningplus.function.main.clockface.mvp.RemindPresenter
import com.dradanor.orunningplus.function.main.today.mvp.RemindView
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity as EditRemindActivity
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.StringIds

class RemindFragment : BaseFragment<FragmentRemindBinding>(), RemindView {
    /**
     * Created lazily and given this fragment as its view; onDetach clears that view again.
     */
    lateinit var mPresenter: RemindPresenter
    lateinit var remindAdapter: RemindAdapter
    var hasLoaded = false
    /**
     * Shared with the adapter by reference, so what this list holds is what the rows display after
     * a notify.
     */
    var reminderList = ArrayList<RemindModel?>()
    override fun getLayoutId(): Int
        = LayoutIds.fragment_remind

    override fun initInjector() {
        if (!::mPresenter.isInitialized) {
            mPresenter = RemindPresenter()
            mPresenter.view = this
        }
    }

    /**
     * Read once when the fragment is constructed, so this instance does not see a later change to
     * the theme setting.
     */
    val isThemeEnabled = Logger.getThemeManager().isThemeEnabled()
    override fun initView() {
        // Registered here and unregistered in onDetach, so onGetEvent only receives events between
        // those two calls.
        registerEventBus(this)
        // the navigation image colour is read but no background image is applied
        if (getnavImageColor1() != "") {
        }
        // The title bar takes the navigation background unless the theme named "white" is active
        // with theming enabled; an empty colour string gives white.
        if (navBackColor1 != "") {
            if (themeColor?.getThemeName() != "white" || !isThemeEnabled)
                mBind.titleBar.setBackgroundColor(
                    if (navBackColor1 != "" && !TextUtils.isEmpty(
                            navBackColor1
                        )
                    ) Color.parseColor(navBackColor1) else Color.WHITE
                )
        }

        // The running app's package name, compared below to pick text colours for particular
        // builds.
        val pn = ResourceStrings.getAppPackageName(OSportApplication.Companion, ColorUtils)
        if (getglobalTextColor1() != "") {
            // The title and the add text use the navigation text colour when theming is off or for
            // one package. Two other packages then recolour the add text with the primary colour,
            // one of them only under the white theme.
            if (!isThemeEnabled || pn == "com.dradanor.gojiactive") {
                mBind.tvTitle.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
                mBind.tvNavAdd.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            }
            if (pn == "com.dradanor.silvercrestwatch") {
                mBind.tvNavAdd.setTextColor(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        ColorIds.colorPrimary
                    )
                )
            }
            if (pn == "com.dradanor.crivitwatch" && themeColor?.getThemeName() == "white") {
                mBind.tvNavAdd.setTextColor(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        ColorIds.colorPrimary
                    )
                )
            }
            mBind.layoutHint.tvHintTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.layoutHint.tvHintContent.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.layoutHint.tvHintTip.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            // Two background colours give a left-to-right gradient behind the list. Otherwise the
            // first colour fills both the list background and the hint layout, and the gradient
            // branch leaves the hint layout as it is.
            if (backGroundColorLists != null && backGroundColorLists?.size == 2) {
                val colorsBack = IntArray(2)
                colorsBack[0] = ColorUtils.parseColor(backGroundColorLists?.get(0))
                colorsBack[1] = ColorUtils.parseColor(backGroundColorLists?.get(1))
                val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsBack)
                mBind.remindBackground.background = gd
            } else {
                mBind.remindBackground.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.layoutHint.hintLayout.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
            // The customization icon is tinted with the theme icon colour, except under the white
            // theme or when that colour is empty.
            if (themeColor?.getIconColor() != "" && themeColor?.getThemeName() != "white") {
                mBind.ivCustomization.setColorFilter(ColorUtils.parseColor(themeColor?.getIconColor()))
            }
        }

        mBind.tvAddRemind.text = "+ " + getString(StringIds.reminders_add)
        mBind.tvNavAdd.setOnClickListener {
            tryAddReminder(reminderList.size, getreminderNum())
        }
        // Kind 1 on the second listener makes switch taps store the on/off state, while the
        // default kind makes delete taps remove the reminder.
        remindAdapter = RemindAdapter(LayoutIds.item_reminder, reminderList)
        remindAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mBind.rvRemind.layoutManager = LinearLayoutManager(mActivity)
        remindAdapter.onChildClickListener = RemindItemClickListener(this)
        remindAdapter.onChildLongClickListener = RemindItemClickListener(this, 1)
        mBind.rvRemind.adapter = remindAdapter
        // A row tap opens the add screen under its edit alias, with the row position and that
        // row's reminder as extras.
        remindAdapter.setOnItemClickListener { adapter, view, int ->
            val intent = Intent(activity, EditRemindActivity::class.java)
            intent.putExtra("currentPosition", int)
            intent.putExtra("remind", remindAdapter.getItem(int))
            startActivity(intent)
        }
        mBind.tvAddRemind.setOnClickListener {
            tryAddReminder(reminderList.size, getreminderNum())
        }
        mBind.ivCustomization.setOnClickListener {
            // Flipping editMode re-binds every row, so the delete icons appear or disappear
            // together.
            remindAdapter.editMode = !remindAdapter.editMode
            remindAdapter.notifyDataSetChanged()
        }
        // The icon becomes visible only when the preference is true; otherwise it keeps the
        // visibility set in the layout.
        if (SpUtils["customization_ic", false]) {
            mBind.ivCustomization.visibility = View.VISIBLE
        }
    }

    fun tryAddReminder(
        size: Int,
        number: Int
    ) {
        Logger.debug("size $size   number  $number")
        // Adding needs room and a connected watch. With the limit of 6, size 5 with a connection
        // opens the add screen, size 5 offline shows the not-connected toast, and size 6 shows the
        // limit hint whatever the connection.
        if (size < number) {
            run {
                if (BleDeviceManager.instance.isConnected()) {
                    startActivity(Intent(activity, AddRemindActivity::class.java))
                } else {
                    showToast(getString(StringIds.device_state_not_conn))
                }
            }
        } else {
            // Every '6' character in the hint text is replaced with the limit, so the message
            // follows getreminderNum.
            showToast(getString(StringIds.reminders_hint1).replace("6", number.toString()))
        }
    }

    override fun lazyLoadData() {
        // Only creates the presenter; nothing is loaded here.
        if (!::mPresenter.isInitialized) {
            mPresenter = RemindPresenter()
            mPresenter.view = this
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the presenter's view keeps it from calling back into a detached fragment.
        unRegisterEventBus(this)
        if (::mPresenter.isInitialized) {
            mPresenter.view = null
        }
    }

    /**
     * Runs on the main thread, so the reload may touch views. The presenter is created first if
     * this event arrives before any other initialisation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "UPDATE_TYPE_ALARM") {
            if (!::mPresenter.isInitialized) {
                mPresenter = RemindPresenter()
                mPresenter.view = this
            }
            mPresenter.showRemind()
        }
    }

    override fun viewResume() {
        Logger.debug("viewResume  ")
        // lazyLoadData always leaves the presenter initialised, so the reload below runs on every
        // resume.
        if (!::mPresenter.isInitialized) {
            lazyLoadData()
        }
        // Resuming reloads the reminders stored for the bound watch, linked or not.
        if (::mPresenter.isInitialized) {
            mPresenter.showRemind()
        } else {
            Logger.debug(
                "设备未连接或未初始化  " + ::mPresenter.isInitialized + "   BleDeviceManager.instance.isConnected()  " + BleDeviceManager.instance
                    .isConnected()
            )
        }
    }

    companion object {
        const val initialPosition = 0
    }
}

/** Most reminders the watch keeps; the hint text names this number. */
fun getreminderNum(): Int = 6

/**
 * A reminder row's controls, by kind: 0 the delete icon removes the reminder, 1 the switch stores
 * its new on/off state (the adapter has set it on the item). The list reloads on UPDATE_TYPE_ALARM.
 */
class RemindItemClickListener(private val fragment: RemindFragment, private val kind: Int = 0) {
    /**
     * Matches stored reminders on five fields bound in order to $0 through $4, so every duplicate
     * with the same values is deleted or switched together. writeBlocking finishes the write
     * before the event is posted, so the reload sees the change. A null item returns before any
     * write or event.
     */
    fun onItemClick(item: RemindModel?) {
        val remind = item ?: return
        database.DatabaseHolder.db.writeBlocking {
            query(RemindModel::class, "remind == $0 AND bleMac == $1 AND mType == $2 AND startHour == $3 AND startMinute == $4",
                remind.getRemind(), remind.getBleMac(), remind.getMType(), remind.getStartHour(), remind.getStartMinute()).find()
                .forEach { if (kind == 0) delete(it) else it.setOpen(remind.isOpen()) }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage("UPDATE_TYPE_ALARM"))
    }
}
