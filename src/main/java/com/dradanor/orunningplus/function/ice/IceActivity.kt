/*
 * Shows the stored IceModel contacts in a list, themes the screen, and hands the stored list to
 * BleDeviceManager each time it loads. initView applies theme colours, registers for EventBus and
 * calls loadIceList once. IceAddActivity and the row delete control post "ICE_MESSAGE" after they
 * change the database. onGetEvent then calls loadIceList again, which queries afresh, saves to
 * BleDeviceManager and builds a new IceAdapter. Registration in initView has to come before any
 * such event, and onDestroy undoes it.
 */
package com.dradanor.orunningplus.function.ice

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.IceModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityIceBinding
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.manager.CommandBuilder
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.Logger as LogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.Subscribe

class IceActivity : BaseActivity<ActivityIceBinding>()   {

    companion object {
       const val defaultValue =0
    }

    var adapter: IceAdapter? = null
    /** Edit shows each contact's delete control; a second tap hides them again. */
    var editMode = false
    override fun getLayoutId(): Int = LayoutIds.activity_ice
    override fun initInfo() {}
    override fun initData() {}
    override fun initView() {
        // Title and tip colours are applied only when the theme defines textColor; otherwise the
        // layout's own colours stay.
        if (getThemeColor()?.textColor !=null){
            mBind.titleText.setTextColor(ColorUtils.parseColor(getThemeColor()?.titleTextColor))
            mBind.rightText.setTextColor(ColorUtils.parseColor(getThemeColor()?.titleTextColor))
            mBind.titleBar.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.titleBarColor))
            mBind.tipText.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
        }
        // Two background entries give a left-to-right gradient, and a blank entry falls back to
        // white, so ["#000000", ""] runs from black to white.
        if (getBackGroundColorLists()?.size == 2) {
            val startColor = getBackGroundColorLists()?.get(0)
            val endColor = getBackGroundColorLists()?.get(1)
            var colors = intArrayOf(
                if (startColor == "" || TextUtils.isEmpty(startColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                    startColor
                ),
                if (endColor == "" || TextUtils.isEmpty(endColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                    endColor
                )
            )
            var gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            mBind.rootLayout.background = gradientDrawable
        } else {
            // With any other count only the first entry is used, as a solid colour, and a blank or
            // null value gives white.
            mBind.rootLayout.apply {
                val color = getBackGroundColorLists()?.get(0)
                setBackgroundColor(if (color == "" || TextUtils.isEmpty(color)) ContextCompat.getColor(this@IceActivity, R.color.white) else Color.parseColor(
                    color
                ))

            }
        }
        // Registering before the first load means an ICE_MESSAGE posted while this screen exists
        // reaches onGetEvent.
        registerEventBus(this)
        loadIceList()

        // Toggles delete controls on the current adapter and rebinds every row so each iv_ice
        // shows or hides.
        mBind.rightText.setOnClickListener {
            editMode = !editMode
            adapter?.editMode = editMode
            adapter?.notifyDataSetChanged()
        }
        mBind.leftButton.setOnClickListener { finish() }

        mBind.addButton.setOnClickListener { startTo(IceAddActivity::class.java) }
    }

    /**
     * Reads every IceModel ("TRUEPREDICATE" matches all records), so each call reflects the latest
     * committed writes.
     */
    fun loadIceList() {
        val iceBeans = CommonHelpers.queryRealmList(
            DatabaseHolder.db,
            IceModel::class, "TRUEPREDICATE", arrayOf<Any?>()
        ) as List<IceModel>
        // Adding is offered only while fewer than three contacts exist: two records show the
        // button, three hide it.
        if (iceBeans.size < 3) mBind.addButton.visibility = View.VISIBLE else mBind.addButton.visibility =
            View.GONE
        // Both branches save the list; an empty list additionally sends the command CommandBuilder
        // builds from 4 and 101.
        if (iceBeans.isNotEmpty()) {
            BleDeviceManager.getInstance().save(iceBeans)
        } else {
            BleDeviceManager.getInstance().save(iceBeans)
            BleDeviceManager.getInstance().sendCommand(
                CommandBuilder.getInstance().send(4, 101)
            )
        }
        LogUtils.log("输出iceBean${iceBeans}")
        // Each reload builds a new adapter, which copies the activity's editMode so a refresh
        // keeps the current mode.
        mBind.rvIceList.layoutManager = LinearLayoutManager(this)
        adapter = IceAdapter(LayoutIds.item_ice, iceBeans).apply {
            openLoadAnimation(1)
            editMode = this@IceActivity.editMode
            // The row's Long id goes as an Int extra "iceAddType", which IceAddActivity uses to
            // look the record up.
            setOnItemClickListener { _, _, position ->
                startActivity(Intent(this@IceActivity, IceAddActivity::class.java).putExtra("iceAddType", iceBeans[position].id.toInt()))
            }
            // A contact's delete control removes it; the list reloads (and goes to the watch) on ICE_MESSAGE.
            setOnItemChildClickListener { _, _, position ->
                DatabaseHolder.db.writeBlocking { delete(query(IceModel::class, "id == $0", iceBeans[position].id).find()) }
                EventBus.getDefault().post(EventMessage("ICE_MESSAGE"))
            }
        }
        mBind.rvIceList.adapter = adapter

    }

    /**
     * Pairs with registerEventBus in initView so the finished activity gets no further events.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    /**
     * MAIN thread mode lets loadIceList touch views even if the event was posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "ICE_MESSAGE") {
            loadIceList()
            LogUtils.log("输出ICE_MESSAGE=$")
        }
    }

    override fun onClick(v: View) {
    }

}
