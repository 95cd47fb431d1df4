/*
 * Edits one stored contact or creates a new one, depending on the id passed in the "iceAddType"
 * extra. 9999, the default when no extra is given, marks a new contact: Delete is hidden. The
 * fields then start empty unless a record with id 9999 exists. Confirm writes the inputs into the
 * matching record or a new one, and Delete removes the matching record. Both post "ICE_MESSAGE" so
 * IceActivity reloads, then close this screen.
 */
package com.dradanor.orunningplus.function.ice

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.IceModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityIceAddBinding
import com.dradanor.orunningplus.utils.ColorUtils

import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.obvelio.fundo.dfu.ResourceStrings

class IceAddActivity : BaseActivity<ActivityIceAddBinding>() {

     companion object {
        const val defaultValue = 0
    }
  /**
   * 9999 is the marker for adding rather than editing.
   */
  var iceAddType = 9999
    override fun getLayoutId(): Int = LayoutIds.activity_ice_add
    override fun initInfo() {}
    override fun initData() {}
    override fun initView() {
        // Read first, because the delete-button rule, the lookup and both button handlers all
        // depend on it.
        iceAddType = intent.getIntExtra("iceAddType",9999)
        if (getThemeColor()?.textColor !=null){
            mBind.titleText.setTextColor(ColorUtils.parseColor(getThemeColor()?.titleTextColor))
            mBind.titleBar.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.titleBarColor))
            mBind.nameLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.phoneLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            // On the "white" theme the back and confirm icons are tinted black.
            if (getThemeColor()?.themeStyle == "white") {
                mBind.backButton.setColorFilter(ContextCompat.getColor(OSportApplication.getContext(), R.color.black))
                CommonHelpers.applyColorFilter(R.color.black, mBind.confirmButton)
            }
        }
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
            mBind.rootLayout.apply {
                val color = getBackGroundColorLists()?.get(0)
                setBackgroundColor(if (color == "" || TextUtils.isEmpty(color)) ContextCompat.getColor(this@IceAddActivity, R.color.white) else Color.parseColor(
                    color
                ))
            }
        }
        mBind.backButton.setOnClickListener {
            finish()
        }
        // Without a passed id there is no record to delete, so the button is hidden.
        if (iceAddType == 9999) mBind.deleteButton.visibility = View.GONE

        // No match gives null, and setText(null) leaves both inputs empty.
        val dataBean = ResourceStrings.queryFirst<IceModel>(
            DatabaseHolder.db,
            IceModel::class, "id == $0", arrayOf(iceAddType)
        )

        mBind.nameInput.setText(dataBean?.name)
        mBind.phoneInput.setText(dataBean?.phone)

        // Confirm stores the contact (a new one gets the next id) and Delete removes it; the list
        // reloads on ICE_MESSAGE.
        mBind.confirmButton.setOnClickListener {
            DatabaseHolder.db.writeBlocking {
                // Updates the matching record in place; otherwise creates one with id one above
                // the current maximum, so ids 1 and 3 give 4 and an empty table gives 1.
                val ice = query(IceModel::class, "id == $0", iceAddType.toLong()).first().find()
                    ?: copyToRealm(IceModel().apply { id = (query(IceModel::class).find().maxOfOrNull { it.id } ?: 0L) + 1 })
                // The fields are set on the managed object inside the write block, so they are
                // stored when the block commits.
                ice.name = mBind.nameInput.text.toString()
                ice.phone = mBind.phoneInput.text.toString()
            }
            // Posted after writeBlocking returns, so IceActivity's reload sees the committed
            // change.
            EventBus.getDefault().post(EventMessage("ICE_MESSAGE"))
            finish()
        }

        mBind.deleteButton.setOnClickListener {
            // The id is converted to Long to match the stored id type.
            DatabaseHolder.db.writeBlocking { delete(query(IceModel::class, "id == $0", iceAddType.toLong()).find()) }
            EventBus.getDefault().post(EventMessage("ICE_MESSAGE"))
            finish()
        }
    }
    override fun onClick(v: View) {
    }

}
