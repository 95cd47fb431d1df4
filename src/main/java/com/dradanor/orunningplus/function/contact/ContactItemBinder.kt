/*
 * Binds one contact row of the list held by ContactAdapter, and runs as a Realm write-block
 * callback. For a non-null item it fills in the name and phone text of both row layouts and
 * applies the adapter's colour model. It restores the checkbox from adapter.checkStates, keyed by
 * adapter position. It clears both avatars and starts a coroutine to load the right one, and wires
 * the delete icons. For every row, including a null item, it sets the slide listener, picks
 * between the add-SOS card and the sync-contacts row by contactId, and attaches touch and click
 * listeners.
 */
package com.dradanor.orunningplus.function.contact

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.chip.ContactCheckListener
import com.dradanor.db.model.ContactModel
import com.dradanor.orunningplus.function.appNotification.HourMinutePickerListener
import com.dradanor.orunningplus.function.weather.LeftDeleteView
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.DrawableIds
import com.dradanor.orunningplus.ViewIds

import io.realm.kotlin.MutableRealm as RealmWriteScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContactItemBinder(private val item:ContactModel?, private val helper: BaseViewHolder, private val adapter:ContactAdapter): Function1<RealmWriteScope, Unit> {
    override fun invoke(it: RealmWriteScope) {
        if (item != null) {
            val view = (helper.itemView as LeftDeleteView)
            view.setSlide(true)
            val name = item.name
            val phone = item.phone
            if (helper.getView<View>(ViewIds.ckb) != null) {
                val ckb = helper.getView<View>(ViewIds.ckb) as CheckBox
                ckb.setOnClickListener(HourMinutePickerListener(adapter, item, 2, ckb))
                // The adapter position stored here is the same key read from adapter.checkStates
                // two lines below.
                ckb.tag = helper.adapterPosition
                ckb.setOnCheckedChangeListener(ContactCheckListener(adapter, 3))
                // This runs after the change listener is attached, so when the restored value
                // differs from the recycled view's state, ContactCheckListener also receives it.
                // Positions with no entry in checkStates default to unchecked.
                ckb.isChecked = adapter.checkStates.get(helper.adapterPosition, false)
            }
            helper.setText(ViewIds.tv_contact_name, name)
            helper.setText(ViewIds.tv_contact_phone, phone)
            helper.setText(ViewIds.tv_contact_name_sos_item, name)
            helper.setText(ViewIds.tv_contact_phone_sos_item, phone)
            // Text colours and the row background change only when mainColor is present; otherwise
            // the views keep whatever colours they already had.
            if (adapter.colorModel?.mainColor != null) {
                helper.setTextColor(
                    ViewIds.tv_contact_name,
                    ColorUtils.parseColor(adapter.colorModel?.mainColor)
                )
                helper.setTextColor(
                    ViewIds.tv_contact_phone,
                    ColorUtils.parseColor(adapter.colorModel?.mainColor)
                )
                helper.setTextColor(
                    ViewIds.tv_contact_name_sos_item,
                    ColorUtils.parseColor(adapter.colorModel?.mainColor)
                )
                helper.setTextColor(
                    ViewIds.tv_contact_phone_sos_item,
                    ColorUtils.parseColor(adapter.colorModel?.mainColor)
                )
                helper.setBackgroundColor(ViewIds.rl_sos_contact_item, ColorUtils.parseColor(adapter.colorModel?.itemBackgroundColor))
            }
            val ivAvatarItem = helper.getView<View>(ViewIds.iv_avatar_item) as ImageView
            val ivAvatar = helper.getView<View>(ViewIds.iv_avatar) as ImageView
            // Both images are cleared before the asynchronous load, so a reused holder does not
            // show the previous row's avatar while the new one is loading.
            ivAvatarItem.setImageDrawable(null)
            ivAvatar.setImageDrawable(null)

            // A non-empty contactId loads into iv_avatar_item, and an empty one loads into
            // iv_avatar. Phone is preferred over name. If both are empty, nothing is launched and
            // the image stays cleared.
            if(item.contactId!="") {
                if (phone.isNotEmpty()) {
                    CoroutineScope(Dispatchers.Main).launch(
                        block = LoadItemAvatarByPhone(phone, ivAvatarItem, null)
                    )
                } else if (name.isNotEmpty()) {
                    CoroutineScope(Dispatchers.Main).launch(
                        block = LoadItemAvatarByName(name, ivAvatarItem, null)
                    )
                }
            } else {
                if(phone.isNotEmpty()) {
                    CoroutineScope(Dispatchers.Main).launch(block = LoadAvatarByPhone(phone, ivAvatar, null))
                } else if(name.isNotEmpty()) {
                    CoroutineScope(Dispatchers.Main).launch(block = LoadAvatarByName(name, ivAvatar, null))
                }
            }
            if (helper.getView<View>(ViewIds.iv_rubbish) != null) {
                val ivRubbish = helper.getView<View>(ViewIds.iv_rubbish) as ImageView
                LogConfig.LINE_SEPARATOR
                androidx.health.connect.client.records.SharedHelpers.log("iv_rubbishivrubbish￥", item.contactId)
                ivRubbish.setImageResource(DrawableIds.addsos2)
                // The delete icon is hidden when the "sos_contact" preference is false, which is
                // also the result when the preference is absent.
                if (!SpUtils.getBoolean(
                        "sos_contact",
                        false
                    )
                ) {
                    ivRubbish.visibility = View.GONE
                }
                // This icon passes code 0 to DeleteClickListener, while the SOS-item icon below
                // passes code 1.
                ivRubbish.setOnClickListener(DeleteClickListener(
                    adapter,
                    item,
                    0
                )
                )
            }

            if (helper.getView<View>(ViewIds.iv_rubbish_sos_item) != null) {
                val ivRubbish =
                    helper.getView<View>(ViewIds.iv_rubbish_sos_item) as ImageView
                ivRubbish.setOnClickListener(DeleteClickListener(
                    adapter,
                    item, 1
                )
                )
            }

        }
        (helper.itemView as LeftDeleteView).setMStatusChangeLister(SlideStatusListener(adapter, helper))
        val cv_add_sos_item = helper.getView<View>(ViewIds.cv_add_sos_item) as CardView
        val rl_sync_contacts = helper.getView<View>(ViewIds.rl_sync_contacts) as RelativeLayout
        // With a null item, item?.contactId is null, and null != "" is true, so the add-SOS card
        // is shown and the sync row is hidden. Only an item whose contactId is exactly "" shows
        // the sync row.
        if (item?.contactId != "") {
            cv_add_sos_item.visibility = View.VISIBLE
            rl_sync_contacts.visibility = View.GONE
        } else {
            cv_add_sos_item.visibility = View.GONE
            rl_sync_contacts.visibility = View.VISIBLE
        }
        val addSosCard = helper.getView<CardView>(ViewIds.cv_add_sos_item)
        if (addSosCard != null) {
            // The card and the sync layout share TouchListener and are told apart by codes 0 and
            // 1.
            addSosCard.setOnTouchListener(
                TouchListener(
                    adapter,
                    0
                )
            )
        }
        val syncContactsLayout = helper.getView<RelativeLayout>(ViewIds.rl_sync_contacts)
        if (syncContactsLayout != null) {
            syncContactsLayout.setOnTouchListener(
                TouchListener(
                    adapter,
                    1
                )
            )
        }
        helper.getView<RelativeLayout>(ViewIds.cv_delete_sync_contacts).setOnClickListener(HourMinutePickerListener(helper, adapter, 3, item))
    }
}
