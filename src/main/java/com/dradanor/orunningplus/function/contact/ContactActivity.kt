/*
 * Shows and edits the contacts kept for a connected watch, in a RecyclerView backed by the shared
 * contactList. initView builds the adapter over that list, runs LoadContactsAction, applies theme
 * colors and wires clicks through ContactClickListener, ContactItemClickListener and
 * ContactSelectListener. initData sets the size limit that addContact enforces. Contacts picked in
 * other screens come back through onActivityResult, where each row or list goes to an import
 * callback run by db.writeBlocking. Event bus messages about Veepoo contacts either clear and
 * reload the list or ask the watch for its contacts again.
 */
package com.dradanor.orunningplus.function.contact

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.just.agentweb.R
import com.dradanor.db.model.ContactModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.R.color.colorPrimary
import com.dradanor.orunningplus.R.color.toolbarIconColor
import com.dradanor.orunningplus.R.layout.activity_contact
import com.dradanor.orunningplus.R.layout.item_sync_contacts
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityContactBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.VeepooManager
import com.dradanor.orunningplus.manager.VeepooWatchDevice
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.Logger as LogUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import connection.DeviceConnection
import database.DatabaseHolder.db
import event.EventMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.R as RU

class ContactActivity : BaseActivity<ActivityContactBinding>()  {

    override fun getLayoutId(): Int = activity_contact

    /**
     * Request codes matched in onActivityResult: 1 for a single picked contact, 2 for a parcelable
     * list. Code 0 is NO_REQUEST_CODE.
     */
    private val pickContactRequest = 1
    private val pickContactsListRequest = 2
    /**
     * The default of 10 is replaced in initData. For a non-Veepoo device with no stored
     * device_support_contact_number it becomes 0, so addContact then rejects every contact and
     * shows the limit tip.
     */
    private var   maxContactCount  = 10

    private var contactAdapter: ContactAdapter?=null

    private val contactGate = DeviceConnection(1)

    /**
     * This same list instance is handed to ContactAdapter, so each change to it needs a notify
     * call on contactAdapter for the view to match.
     */
    val contactList = ArrayList<ContactModel>()

    companion object {
        const val NO_REQUEST_CODE = 0

        // Adds the contact unless its number is already listed; shows a tip once the limit is reached.
        fun addContact(model: ContactModel, that: ContactActivity) {
            // The limit is checked before the duplicate scan. For example, with maxContactCount 10
            // and 10 entries, even a number already in the list gets the tip instead of being
            // ignored.
            if (that.contactList.size < that.maxContactCount) {
                // Duplicates are found by exact comparison of the phone strings, so the same
                // number written two different ways counts as two contacts.
                for (model1: ContactModel in that.contactList) {
                    if (model.phone == model1.phone) {
                        return
                    }
                }
                that.contactList.add(model)

                if (!that.contactList.isEmpty()) {
                    that.mBind.recyclerView.removeAllViews()
                    // Only the last position is announced, matching the append just above.
                    that.contactAdapter?.notifyItemInserted(that.contactList.size - 1)
                }
            } else {
                // The %s placeholder in the resource text is replaced by hand with the limit. The
                // toast is posted through lifecycleScope on Main, so it always shows on the main
                // thread.
                val tip = that.getString(RU.string.cantact_max_tip).replace("%s", that.maxContactCount.toString())
                that.lifecycleScope.launch(Dispatchers.Main) {
                    Toast.makeText(that, tip, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun initView() {
        mBind.titleText.text = getString(RU.string.sync_contact)
        contactAdapter = ContactAdapter(item_sync_contacts, contactList)

        // Runs LoadContactsAction as a blocking database write before the adapter is attached to
        // the RecyclerView below.
        db.writeBlocking(LoadContactsAction(this))
        if (themeColor?.mainColor != null){
            val isWhiteTheme = ThemeUtils.getInstance().isWhiteTheme()
            // Title and toolbar are recolored unless the theme name is white and ThemeUtils also
            // reports a white theme. An empty or missing color falls back to white. A non-empty
            // value goes through Color.parseColor, which throws on a malformed string.
            if (themeColor?.themeName != "white" || !isWhiteTheme) {
                mBind.titleText.setTextColor(if (themeColor?.textColor == "" || TextUtils.isEmpty(
                            themeColor?.textColor
                        )
                    ) ContextCompat.getColor(
                        this@ContactActivity,
                        R.color.white
                    ) else Color.parseColor(themeColor?.textColor)
                )
                mBind.toolbarLayout.setBackgroundColor(if (themeColor?.toolbarColor == "" || TextUtils.isEmpty(
                            themeColor?.toolbarColor
                        )
                    ) ContextCompat.getColor(this@ContactActivity, R.color.white) else Color.parseColor(
                    themeColor?.toolbarColor
                )
                )
            }

            mBind.syncText.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            // For these two package names, a white theme replaces the title and sync text colors
            // set above with colorPrimary. This block must stay after those calls for the override
            // to hold.
            if (packageName == "com.dradanor.silvercrestwatch"
                || packageName == "com.dradanor.crivitwatch") {
                if (themeColor?.themeName == "white") {
                    mBind.titleText.setTextColor(ContextCompat.getColor(AppContext.getContext(), colorPrimary))
                    mBind.syncText.setTextColor(ContextCompat.getColor(AppContext.getContext(), colorPrimary))
                }
            }
            mBind.contentLayout.setBackgroundColor(
                ColorUtils.toColor(
                    themeColor?.backgroundColor
                )
            )
            // Exactly two background colors give a left-to-right gradient. Any other count uses
            // the first entry alone.
            if (backGroundColorLists?.size == 2) {
                val colors = intArrayOf(ColorUtils.toColor(backGroundColorLists?.get(0)), ColorUtils.toColor(backGroundColorLists?.get(1)))
                var gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.rootLayout.background = gd
            } else {
                mBind.rootLayout.setBackgroundColor(ColorUtils.toColor(backGroundColorLists?.get(0)))
            }
        }
        // A null iconColor also passes this check. In the non-white branch the tint then falls
        // back to white.
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeName != "white") {
                mBind.toolbarIcon.setColorFilter(if (themeColor?.iconColor == "" || TextUtils.isEmpty(themeColor?.iconColor)) ContextCompat.getColor(this@ContactActivity, R.color.white) else Color.parseColor(themeColor?.iconColor))
            } else {
                // With a white theme, only this package gets an icon tint; other packages keep the
                // default.
                if (packageName == "com.dradanor.crivitwatch") {
                    mBind.toolbarIcon.setColorFilter(ContextCompat.getColor(AppContext.getContext(), toolbarIconColor))
                }
            }
        }

        mBind.recyclerView.layoutManager = LinearLayoutManager(this)
        mBind.recyclerView.adapter = contactAdapter

        // SOS contacts are loaded only when the sos_contact preference is true. Otherwise the
        // import button is hidden.
        if (SpUtils.getBoolean("sos_contact", false)){
            db.writeBlocking(LoadSosContactsCallback(this))
        }else {
            mBind.importButton.visibility = View.GONE
        }
        // Item clicks and delete clicks each get their own ContactItemClickListener instance.
        contactAdapter?.onItemClickListener = ContactItemClickListener(this)
        contactAdapter?.onDeleteClickListener = ContactItemClickListener(this)
        contactAdapter?.onSelectListener = ContactSelectListener(this)
        // The second argument tells ContactClickListener which view was tapped: 0 toolbar icon, 1
        // add, 2 import, 3 sync text.
        mBind.toolbarIcon.setOnClickListener(ContactClickListener(this, 0))
        mBind.addButton.setOnClickListener(ContactClickListener(this, 1))
        mBind.importButton.setOnClickListener(ContactClickListener(this, 2))
        mBind.syncText.setOnClickListener(ContactClickListener(this, 3))
        // Veepoo devices are asked for their stored contacts here. The sync text is set INVISIBLE
        // rather than GONE, so it still takes up its layout space.
        if (DeviceManager.isDeviceType("DEVICE_VEEPOO")) {
            VeepooManager.getInstance().requestContacts()
            mBind.syncText.visibility = View.INVISIBLE
        }
    }

    override fun initData() {
        // Veepoo watches use a fixed limit of 10. Other devices use the stored supported count.
        maxContactCount = if (RealmUpdateManager.getInstance().device is VeepooWatchDevice) {
            10
        } else {
            SpUtils.getInt("device_support_contact_number", 0)
        }
    }

    override fun initInfo() {}

    override fun onClick(v: View) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if(requestCode == NO_REQUEST_CODE) {
                try {

                    if (data == null) return
                    if (data.data != null) {
                        // The projection order fixes the column indexes read below: 0 number, 1
                        // display name, 2 photo thumbnail URI. A null cursor makes the !! throw,
                        // and the catch below swallows it.
                        val cursor  = contentResolver.query(
                            data.data!!,
                            arrayOf(CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME, CommonDataKinds.Photo.PHOTO_THUMBNAIL_URI),
                            null,
                            null,
                            null
                        )!!
                        cursor.use { while (cursor.moveToNext()) {

                            // Spaces are removed from the name. The number also loses hyphens, so
                            // "+1 555-0100" becomes "+15550100".
                            val n = cursor.getString(1).replace(Regex(" "), "")
                            val number = cursor.getString(0).replace(Regex(" "), "").replace(Regex("-"), "")
                            // Column 2, the thumbnail URI, is passed on as md5.
                            val md5 = cursor.getString(2)
                            LogUtils.log("输出number" + number)

                            // Each row goes through its own blocking database write.
                            db.writeBlocking(SingleContactImportCallback(this, md5, number, n))

                        }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                }



            } else if (requestCode == pickContactRequest) {

                try {
                    if (data == null) return
                    if (data.data != null) {
                        val cursor = contentResolver.query(
                            data.data!!,
                            arrayOf(CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME, CommonDataKinds.Photo.PHOTO_THUMBNAIL_URI),
                            null,
                            null,
                            null
                        )!!
                        cursor.use { while (cursor.moveToNext()) {


                            val n = cursor.getString(1).replace(Regex(" "), "")
                            val number = cursor.getString(0).replace(Regex(" "), "").replace(Regex("-"), "")


                            val photoURI = cursor.getString(2)
                            LogUtils.log("输出number" + number)
                            // Uses the same row data as the request-code-0 branch, but
                            // ContactNameImportCallback takes name, number and thumbnail URI in
                            // that order.
                            db.writeBlocking(ContactNameImportCallback(this, n  ,number  ,photoURI ))
                        }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (requestCode == pickContactsListRequest) {
                if (data == null) return
                // API 33 added the typed overload; older releases use the untyped one. Either can
                // return null when there is no "list" extra, and that null is passed on unchanged.
                val parcelableArrayListExtra = if (Build.VERSION.SDK_INT >= 33) {
                    data.getParcelableArrayListExtra("list", PhoneNumberModel::class.java)
                } else {
                    data.getParcelableArrayListExtra<PhoneNumberModel>("list")
                }
                LogUtils.log("parcelableArrayListExtra=$parcelableArrayListExtra")
                db.writeBlocking(ContactListImportCallback(parcelableArrayListExtra, this))


            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Registration happens in onStart but unregistration only in onDestroy, so events keep
        // arriving while the activity is stopped.
        registerEventBus(this)
    }

    override fun onDestroy() {

        super.onDestroy()
        unregisterEventBus(this)

    }

    override fun onResume() {
        super.onResume()
        LogUtils.log(   "输出numberdeleteVEEPOO_CONTACT_CALL"  )

    }

    /**
     * Delivered on the main thread, so the adapter and toasts can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(messageEvent: EventMessage) {
        when (messageEvent.message) {
            "veepoo_contact_call" -> {

                     // The list is cleared before LoadContactsAction runs again. The full
                     // notifyDataSetChanged covers both the removal and whatever the reload adds.
                     contactList.clear()
                     db.writeBlocking(LoadContactsAction(this))

               contactAdapter ?.notifyDataSetChanged()
                LogUtils.log(   "输出numberdeleteVEEPOO_CONTACT_CALL"  )


            }
            "veepoo_contact_call_delete"->{


            }
            "veepoo_contact_call_delete_error"->{
                // A failed delete shows a connection-failed toast and then asks the watch for its
                // contacts again.
                this.runOnUiThread ( {
                    Toast.makeText(this, RU.string.ble_is_connected_failed, Toast.LENGTH_SHORT).show()

                } )
                VeepooManager.getInstance().requestContacts()

            }
        }

    }
}
