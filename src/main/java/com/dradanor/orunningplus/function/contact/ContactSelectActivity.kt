/*
 * Reads every phone entry from the system contacts provider and sorts it by the latinName form of
 * each name. It groups the entries into sections A–Z plus "#" and shows them in a NoFooterAdapter
 * with a shared checkedContacts selection list. initView applies theme colours and wires the slide
 * bar, back and action buttons, and the search view. initData then fills contacts and calls
 * buildGroupedList, which is the only place adapter is assigned. LetterScrollListener reads
 * adapter and layoutManager, so a letter touch before the list is built would hit the
 * uninitialised lateinit field.
 */
package com.dradanor.orunningplus.function.contact

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View

import androidx.camera.core.t_2
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.NameAndPermissionHelpers
import com.just.agentweb.R
import com.dradanor.db.model.ContactModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityContactNewBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds

import com.dradanor.orunningplus.utils.Logger
import common.ToastUtils
import groups.ContactGroup
import listeners.ItemClickListener
import res.StringIds

import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class ContactSelectActivity : BaseActivity<ActivityContactNewBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * This field is assigned only in buildGroupedList. That call is skipped when the cursor is
     * null or the query throws, and in those cases reading the field throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: NoFooterAdapter
    /**
     * initData appends to this list without clearing it, so each run adds every provider row
     * again.
     */
    val contacts: ArrayList<ContactModel> = ArrayList()
    /**
     * Created at construction and shared with LetterScrollListener, which scrolls through this
     * same instance.
     */
    val layoutManager = LinearLayoutManager(this)

    //绑定页面
    override fun getLayoutId(): Int
        = LayoutIds.activity_contact_new

    override fun onClick(v: View) {
    }

    /**
     * The same list object is handed to NoFooterAdapter, so selections made in the adapter are
     * visible here.
     */
    val checkedContacts = ArrayList<ContactModel>()

    //页面初始化
    override fun initView() {

        if (themeColor?.mainColor != null) {
            //判断是否为白色系
            ThemeUtils.instance
            val chc = Logger.getThemeSettings().isWhiteTheme()
            // Title colours are skipped only when the theme is named "white" and the theme
            // settings also report a white theme.
            if(!(themeColor?.themeName=="white" && chc))
            {
                val titleTextColor = themeColor?.titleTextColor
                // A null or empty titleTextColor falls back to the white resource. A non-empty
                // invalid string makes Color.parseColor throw. This colour is replaced by
                // mainColor a few lines below.
                mBind.tvTitle.setTextColor(
                    if (titleTextColor != "" && !TextUtils.isEmpty(titleTextColor)) Color.parseColor(titleTextColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
                val titleBarColor = themeColor?.titleBarColor
                mBind.titleBar.setBackgroundColor(
                    if (titleBarColor != "" && !TextUtils.isEmpty(titleBarColor)) Color.parseColor(titleBarColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
            }

            mBind.slideBar.setDefaultColor(ColorUtils.parseColor(themeColor?.mainColor))//字母展示颜色 默认
            mBind.tvAction.setTextColor(ColorUtils.parseColor(themeColor?.mainColor))
            mBind.tvTitle.setTextColor(ColorUtils.parseColor(themeColor?.mainColor))
            // Exactly two entries give a left-to-right gradient. Any other size uses only the
            // first entry as a solid colour, so a list of three shows just its first colour.
            if (backGroundColorLists?.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.parseColor(backGroundColorLists?.get(0)),
                    ColorUtils.parseColor(backGroundColorLists?.get(1))
                )
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                mBind.viewBackground.background = gradientDrawable
            } else {
                mBind.viewBackground.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }
        // The back icon uses iconColor, or white if that is empty, for non-white themes. For the
        // white theme it is tinted only in the com.dradanor.crivitwatch package.
        if (themeColor?.iconColor != "") {
            if(themeColor?.themeName != "white"){
                val iconColor = themeColor?.iconColor
                mBind.ivBack.setColorFilter(
                    if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
                //左上角返回键
            } else if (packageName == "com.dradanor.crivitwatch") {
                mBind.ivBack.setColorFilter(
                    ContextCompat.getColor(OSportApplication.getContext(), ColorIds.toolbarIconColor)
                )
            }
        }
        mBind.tvTitle.text = OSportApplication.getContext().resources.getString(StringIds.select_contacts)
        mBind.slideBar.onTouchLetterChangeListener =
            LetterScrollListener(
                this
            )
        mBind.slideBar.setTextSize(14)
        mBind.ivBack.setOnClickListener(ViewClickListener(this, 0))
        mBind.tvAction.setOnClickListener(ViewClickListener(this, 1))
        // Expanding and then clearing focus leaves the search field open without it holding input
        // focus.
        mBind.searchView.onActionViewExpanded()
        mBind.searchView.clearFocus()
        mBind.searchView.setOnQueryTextListener(
            QueryTextListener(
                this,
                0
            )
        )
    }

    //页面数据展示
    override fun initData() {

        // Any exception while reading shows a toast and is logged. Rows added before the failure
        // stay in contacts, but no adapter is built.
        try {
            val resolver = contentResolver
            val uri =
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI//获取系统联系人
            // Each row of the Phone table is one number, so a contact with two numbers yields two
            // ContactModel entries with the same name.
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            )
            //                projection:指定的字段
            //                selections：sql语句where之后的语句
            //                selectionArgs：?占位符的值
            //                sortOrder：排序
            val cursor = resolver.query(
                uri, projection,
                null, null, null
            )
            // A null cursor leaves the list empty and never creates the adapter.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // 获取联系人姓名
                    val name = cursor.getString(
                        cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                        )
                    )
                    // 获取联系人手机号
                    val phoneNumber = cursor.getString(
                        cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                        )
                    )
                    LogConfig.LINE_SEPARATOR
                    Logger.debug("获取系统联系人信息 -》  $name $phoneNumber")
                    val contactModel = ContactModel()
                    contactModel.phone = phoneNumber
                    contactModel.name = name
                    contacts.add(contactModel)
                }
                cursor.close()
                // Sorting happens before grouping, so every letter section keeps this order.
                if (contacts.size > 1) {
                    contacts.sortWith(sortComparator())
                }
                LogConfig.LINE_SEPARATOR
                Logger.debug("排序后 -》 $contacts")
                buildGroupedList(contacts) //对数组进行分组展示
            }
        } catch (e: Exception) {
            ToastUtils.showShort(
                this,
                OSportApplication.getContext().resources.getString(StringIds.srl_header_failed)
            )
            LogConfig.LINE_SEPARATOR
            io.reactivex.internal.util.CalendarLogs.logError("获取系统联系人错误：", e)
        }
    }

    override fun initInfo() {}

    /**
     * Both names go through NameAndPermissionHelpers.latinName, and each path ends in
     * String.compareTo. That compares char codes, so an uppercase initial sorts before any
     * lowercase one.
     */
    private class sortComparator : Comparator<ContactModel> {
        override fun compare(a: ContactModel, b: ContactModel): Int {
            val source = NameAndPermissionHelpers.latinName(a.name)
            val target = NameAndPermissionHelpers.latinName(b.name)
            if (source.isNotEmpty() && target.isNotEmpty() && source.toByteArray(StandardCharsets.US_ASCII)[0] < 126 && target.toByteArray(
                    StandardCharsets.US_ASCII
                )[0] < 126
            ) {
                return source.compareTo(target)
            }
            return if (source == null) {
                1
            } else source.compareTo(
                target
            )
        }
    }


    /**
     * 对数据进行分组
     */
    fun buildGroupedList(models: ArrayList<ContactModel>) {
        mBind.recyclerView.layoutManager = layoutManager
        val groups = ArrayList<ContactGroup>()
        //以联系人首字母为区分，存进不同的组
        val groupMap: MutableMap<String?, MutableList<ContactModel>?> = HashMap()
        for (model in models) {
            run {
                // A contact whose latinName result is empty is dropped from every group and never
                // appears in the list.
                val pyName =
                    NameAndPermissionHelpers.latinName(model.name).uppercase(Locale.getDefault())
                if (pyName.isEmpty()) {
                    return@run
                }
                val c = pyName[0]
                // Only an uppercase ASCII initial gets its own section; a result starting with '3'
                // goes under "#".
                val headerString = if (c in 'A'..'Z') c.toString() else "#"
                // A group list keeps insertion order, so contacts within a section stay in the
                // order from the sort.
                if (groupMap.containsKey(
                        headerString
                    )
                ) {
                    val m = groupMap[headerString]
                    m!!.add(model)
                } else {
                    val groupList = ArrayList<ContactModel>()
                    groupList.add(model)
                    groupMap[headerString] = groupList
                }
            }
        }

        //将所有的key进行排序
        for (c in 'A'..'Z') {
            // Walking 'A'..'Z' fixes section order, because HashMap iteration order is not
            // alphabetical. "#" is appended after the letters so it is always last.
            val key = c.toString()
            if (groupMap.containsKey(key)) {
                groups.add(ContactGroup(key, groupMap[key]))
            }
        }
        if (groupMap.containsKey("#")) {
            groups.add(ContactGroup("#", groupMap["#"]))
        }
        LogConfig.LINE_SEPARATOR
        Logger.debug("结果 -》$groups")
        // Each call builds a new adapter over the freshly built groups, replacing any earlier one.
        adapter = NoFooterAdapter(
            this,
            groups,
            checkedContacts
        )
        adapter.setOnHeaderClickListener(t_2(6))
        // The listener receives the same groups list the adapter displays, so both sides use the
        // same group and child indices.
        adapter.setOnChildClickListener(ItemClickListener(
            15, groups, this
        ))
        mBind.recyclerView.adapter = adapter
    }
}
