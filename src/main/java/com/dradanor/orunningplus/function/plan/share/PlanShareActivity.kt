/*
 * Builds a share card for the user's running plan and lets the user pick its background and data
 * colour. initView does the work in one pass. It tints views from the theme, fills in the avatar
 * and name, and shows a plan text chosen by a stored preference. It counts the days since the
 * stored training start and sums the distance, time and calories of sport records from that start
 * up to three weeks after the start week's Monday. Two grids hold single-choice selections whose
 * indexes are kept in fields. The toolbar menu icon opens an image picker with request code 188,
 * and onActivityResult decodes the chosen file into the same background view the grid sets.
 */
package com.dradanor.orunningplus.function.plan.share

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.PermissionTips
import com.just.agentweb.R
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.ItemSelectBean
import com.dradanor.orunningplus.databinding.ActivityPlanShareBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ImageLoaderEngine as ContentTypes
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.CommonDialog
import java.util.Calendar
import java.util.Date
import res.StringIds
import com.dradanor.orunningplus.utils.ColorUtils as SportConfig

class PlanShareActivity : BaseActivity<ActivityPlanShareBinding>() {
    //默认选中第二个背景
    private var selectedBgIndex = 1
    /**
     * Index into the two-entry data colour list, so the first entry (black data) starts selected;
     * changed only by that grid's click listener.
     */
    private var selectedColorIndex = DEFAULT_INDEX
    private val userInfo: UserInfoModel
    private var planContent: String
    /**
     * Running totals that start at zero and are added to by the loop over the queried sport
     * records near the end of initView.
     */
    private var totalDistance = 0.0f
    private var totalDuration = 0
    private var totalCalories = 0f
    /**
     * Read once when the activity object is built; a stored value of 1 makes the total distance
     * convert to miles, and any other value leaves it in kilometres.
     */
    private val distanceUnit = SpUtils["CURR_UNIT", 0]


    init {
        userInfo = DeviceManager.getUserInfo()
        // Only a starting value: initView always replaces it with one of three strings picked by
        // the stored goal index.
        planContent = OSportApplication.appCompanion.resources.getString(StringIds.plan_beginner_content)//初级计划
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_plan_share
    }

    override fun initView() {
        initToolbar(
            mBind.includeToolbar,
            ResourceUtils.getString(StringIds.today_str_share),true
        )
        mBind.tvPlanName.setTextColor(Color.WHITE)
        mBind.tvPlanContent.setTextColor(Color.WHITE)
        mBind.tvPlanWeek.setTextColor(Color.WHITE)
        mBind.tvPlanTotalRun.setTextColor(Color.WHITE)
        mBind.tvLabelTotalCalories.setTextColor(Color.WHITE)
        mBind.tvPlanTotalDistance.setTextColor(Color.WHITE)
        mBind.tvLabelTotalTime.setTextColor(Color.WHITE)
        mBind.tvPlanTotalCalories.setTextColor(Color.WHITE)
        mBind.tvLabelTotalWeek.setTextColor(Color.WHITE)
        mBind.tvPlanAverageHeart.setTextColor(Color.WHITE)
        // Theme colours apply only when the theme has a main colour. The title, line and menu icon
        // are recoloured unless the theme is "white" and the second value of the brand pair is
        // true.
        if (getThemeColor()?.mainColor != null) {
            val brandPair = ThemeUtils.getBrandPair()
            if (!(getThemeColor()?.themeType == "white" && brandPair.second) ) {
                mBind.includeToolbar.tvTitle.setTextColor(
                    ColorUtils.parseColor(
                        getThemeColor()?.titleColor
                    )
                )
                mBind.includeToolbar.line.setBackgroundColor(
                    ColorUtils.parseColor(
                        getThemeColor()?.lineColor
                    )
                )
                mBind.includeToolbar.ivMu.setColorFilter(
                    ColorUtils.parseColor(
                        getThemeColor()?.iconColor
                    )
                )
            }
            mBind.tvLabelTotalDistance.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainColor))
            mBind.tvLabelTotalRun.setTextColor(ColorUtils.parseColor(getThemeColor()?.mainColor))
            // A background colour list of exactly two entries gives the divider a left-to-right
            // gradient between them. Otherwise, when the main colour is not empty, the first entry
            // of that list fills the divider as a plain colour.
            if (getBackGroundColorLists()?.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.divider.setBackground(gradientDrawable)
            } else {
                if (getThemeColor()?.mainColor != "") {
                    mBind.divider.setBackgroundColor(
                        ColorUtils.parseColor(
                            getBackGroundColorLists()?.get(
                                0
                            )
                        )
                    )
                }
            }
        }
        // A null iconColor still passes the outer check, because null is not equal to "";
        // TextUtils.isEmpty then catches it and the arrow falls back to white.
        if (getThemeColor()?.iconColor != "" && getThemeColor()?.themeType != "white") {
            mBind.includeToolbar.ivLeftBack.setColorFilter(
                getThemeColor()?.iconColor.let {
                    if (it == "" || TextUtils.isEmpty(it)) {
                        return@let ContextCompat.getColor(this, R.color.white)
                    }
                    return@let Color.parseColor(it)
                })
        }
        //个人头像
        if (userInfo.avatar != null) {
            Glide.with(this).load(userInfo.avatar)
                .into(mBind.ivUserIcon)
        }
        //用户名字
        if (userInfo.nickName != null) {
            mBind.tvPlanName.setText(userInfo.nickName)
        }

        // Stored goal 0 shows beginner plan one, 1 shows beginner plan two, and every other value,
        // including unexpected ones, shows competitive plan one.
        when (SpUtils["select_weeks_km_goals", 0]) {
            0 -> {
                planContent =
                    ResourceUtils.getString(StringIds.plan_beginner_content1)//初级计划  计划一
            }
            1 -> {
                planContent =
                    ResourceUtils.getString(StringIds.plan_beginner_content2) //计划二
            }
            else -> {
                planContent =
                    ResourceUtils.getString(StringIds.plan_competitive_content1) //竞争力计划 计划一
            }
        }
        //训练计划内容
        mBind.tvPlanContent.text = planContent
        //计划天数
        val currentDate = Date()
        // The training start is stored as a Long and converted to a String before parsing, so
        // parseDate receives its digits as text; a missing value reaches it as "0".
        val days =
            DateHelper.daysBetween(
                DateHelper.parseDate(
                    SpUtils.getLong(
                        "training_start_time",
                        0L
                    ).toString()
                ), currentDate
            )

        val startCalendar = Calendar.getInstance().apply {
            time =
                DateHelper.parseDate(SpUtils.getLong("training_start_time", 0L).toString())
            firstDayOfWeek = Calendar.MONDAY // 设置每周的开始日为周一
        }
        // The days since the start, over the plan's length. DAY_OF_WEEK counts Sunday as 1 through
        // Saturday as 7, whatever firstDayOfWeek is. Five days after a Wednesday start (4), the
        // text reads "5/24".
        val dayOfWeek = startCalendar[Calendar.DAY_OF_WEEK]
        mBind.tvPlanWeek.setText("$days" + "/" + (28 - dayOfWeek))

        // The toolbar's menu icon is made visible and used as the entry point for picking a custom
        // background photo.
        mBind.includeToolbar.ivMu.visibility = View.VISIBLE
        mBind.includeToolbar.ivMu.setOnClickListener {
            openPictureSelector()
        }

        //分享背景数据
        val bgDataLists = arrayListOf(
            ItemSelectBean(DrawableRes.share_camera_album,false),//单独摄像头和相册背景
            ItemSelectBean(DrawableRes.share_bg1_smoll, false),
            ItemSelectBean(DrawableRes.share_bg2_smoll, false),
            ItemSelectBean(DrawableRes.share_bg3_smoll, false),
            ItemSelectBean(DrawableRes.share_bg4_smoll, false),
            ItemSelectBean(DrawableRes.share_bg5_smoll, false),
            ItemSelectBean(DrawableRes.share_bg6_smoll, false),
            ItemSelectBean(DrawableRes.share_bg7_smoll, false),
            ItemSelectBean(DrawableRes.share_bg8_smoll, false),
            ItemSelectBean(DrawableRes.share_bg9_smoll, false),
        )
        // Full-size images for the thumbnails at grid positions 1 to 9; the list has no entry for
        // position 0.
        val bgPictrueLists = listOf(
            DrawableRes.share_bg1,
            DrawableRes.share_bg2,
            DrawableRes.share_bg3,
            DrawableRes.share_bg4,
            DrawableRes.share_bg5,
            DrawableRes.share_bg6,
            DrawableRes.share_bg7,
            DrawableRes.share_bg8,
            DrawableRes.share_bg9
        )

        // Marks the stored background index as selected before the adapter is built. Both branches
        // do the same thing, so with the default of 1 the first background thumbnail shows as
        // chosen.
        selectedBgIndex?.let {
            if (it==DEFAULT_INDEX){
                bgDataLists[it]?.isSelected = true
            }else{
                bgDataLists[it]?.isSelected = true
            }
        }

        val shareAdapter =
            PlanShareBgAdapter(LayoutIds.item_plan_share_bg, bgDataLists)
        mBind.shareBackgroundRecyclerView.layoutManager =
            GridLayoutManager(this, 5)
        mBind.shareBackgroundRecyclerView.adapter = shareAdapter
        // Single choice: every item is cleared, the tapped one is set, and the whole grid is
        // redrawn so the old highlight disappears.
        shareAdapter?.setOnItemClickListener { adapter, view, position ->
            for (item in bgDataLists) {
                item.isSelected = false
            }
            bgDataLists[position].isSelected = true
            shareAdapter.notifyDataSetChanged()

            selectedBgIndex = position
            if (selectedBgIndex != DEFAULT_INDEX){
                // Thumbnail positions are one ahead of the full-image list, so position 3 loads
                // bgPictrueLists[2], share_bg3. Position 0 only moves the highlight and leaves the
                // picture as it is.
                mBind.ivBackgrounPicture.setImageResource(bgPictrueLists[selectedBgIndex - 1])
            }
        }

        //分享数据的颜色  黑色和白色
        val shareColorLists = arrayListOf(
            ItemSelectBean(DrawableRes.share_blackdata,false),
            ItemSelectBean(DrawableRes.share_whitedata, false),
        )
        selectedColorIndex?.let {
            // A negative index would leave both colour entries unselected.
            if (it>=0){
                shareColorLists[it].isSelected = true
            }
        }
        val shareColorAdapter =
            ShareDataColorAdapter(LayoutIds.item_plan_share_bg, shareColorLists)
        mBind.shareColorDataRecyclerView.layoutManager =
            GridLayoutManager(this, 5)
        mBind.shareColorDataRecyclerView.adapter = shareColorAdapter
        // The same single-choice pattern as the background grid; only the index is stored, and no
        // view is recoloured here.
        shareColorAdapter?.setOnItemClickListener { adapter, view, position ->
            for (item in shareColorLists) {
                item.isSelected = false
            }
            shareColorLists[position].isSelected = true
            shareColorAdapter.notifyDataSetChanged()
            selectedColorIndex = position
        }

        //数据开始展示
        val now = Date()
        val kmUnit = OSportApplication.appCompanion.resources.getString(StringIds.kmdistanceunit)
        val imUnit = OSportApplication.appCompanion.resources.getString(StringIds.imdistanceunit)
        val calendar = Calendar.getInstance().apply {
            time = DateHelper.parseDate(SpUtils.getLong("training_start_time", 0L).toString())
            firstDayOfWeek = Calendar.MONDAY // 设置每周的开始日为周一
        }
        // With Monday as first day (2), a Wednesday start (4) moves back 2 days to Monday, and a
        // Sunday start moves back 6 days. The next line adds 21 days, ending on the Monday three
        // weeks later.
        val currentDayInWeek = calendar[Calendar.DAY_OF_WEEK]
        // 回到开始日所在周的第一天
        calendar.add(Calendar.DAY_OF_MONTH, -((currentDayInWeek - calendar.firstDayOfWeek + 7) % 7))
        // With the shift above, a Wednesday start moves back to Monday and this lands 21 days
        // later, so the query window runs from the actual start time to that Monday.
        calendar.add(Calendar.DAY_OF_MONTH,21)

        val endTime = calendar.time//从该周第一天起往后21天
        // 查询开始时间到结束时间之间的运动数据
        val weekSportData = BPRepository.querySportData(
            DateHelper.parseDate(SpUtils.getLong("training_start_time", 0L).toString()),
            endTime
        )
        // Each record adds its duration truncated to an Int, plus its distance and calories, and
        // each one is logged. With no records, all three totals stay at zero.
        for (model in weekSportData) {
            totalDuration += model.duration.toInt()
            totalDistance += model.distance
            totalCalories += model.calories
            LogConfig.saveAppLog(
               "视图数据weeksports= $model +${model.duration.toInt()} ",
            )
        }
        if (distanceUnit == 1) {//英里
            // Kilometres to miles: a total of 10.0 becomes about 6.21, which shows as "6.21" with
            // the "0.00" pattern.
            totalDistance *= 0.6213712f
        }
        //总里程
        mBind.tvPlanTotalDistance.text =
            "${SportConfig.formatDecimal(
                totalDistance,
                "0.00"
            )}"
        //总时长 分钟
        mBind.tvPlanAverageHeart.text = "${totalDuration / 60}"
        //总卡路里
        mBind.tvPlanTotalCalories.text = "$totalCalories"
    }

    /**
     * Configures and launches a single-image picker whose result comes back to onActivityResult
     * under request code 188. The tip flag is cleared for the media-images permission from Android
     * 13 (TIRAMISU) on, and for the external-storage permission before that.
     */
    fun openPictureSelector() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionTips.readMediaImages = false
        } else {
            PermissionTips.readExternalStorage = false
        }

        // 配置图片选择器并打开，结果在 onActivityResult 中处理
        var mPictureSelectorHelper = PictureSelector(this)
        var appInterface = mPictureSelectorHelper?.let { PictureSelectionModel(it, 1) }
        appInterface?.setRequestedOrientation(1)
        // Double-checked creation of the shared image engine instance: the second null check
        // inside the lock stops two threads that both saw null from each creating one.
        if (ContentTypes.instance == null) {
            synchronized(ContentTypes::class.java) {
                if (ContentTypes.instance == null) {
                    ContentTypes.instance = ContentTypes()
                }
            }
        }
        appInterface
            ?.imageEngine(ContentTypes.instance)
            ?.maxSelectNum(1)
            ?.imageSpanCount(4)
            ?.selectionMode(1)
            ?.isSingleDirectReturn(true)
            ?.isPreviewVideo(false)
            ?.isPreviewImage(true)
            ?.isCamera(true)
            ?.isZoomAnim(true)
            ?.isGif(false)
            ?.isWebp(true)
            ?.isBmp(true)
            ?.isEnableCrop(true)
            ?.isCompress(true)
            ?.hideBottomControls(false)
            ?.freeStyleCropEnabled(true)
            ?.isOpenClickSound(false)
            ?.circleDimmedLayer(false)
            ?.showCropFrame(false)
            ?.showCropGrid(false)
            ?.scaleEnabled(true)
            ?.rotateEnabled(true)
            ?.synOrAsy(true)
            ?.cutOutQuality(90)
            ?.videoQuality(0)
            ?.videoMaxSecond(15)
            ?.videoMinSecond(10)
            ?.isDragFrame(false)
        // Crop size and aspect ratio are set directly on the selection config after the builder
        // chain. Equal 800 values give an 800 by 800 square crop.
        val config = appInterface?.selectionConfig as PictureSelectionConfig
        config.cropWidth = 800
        config.cropHeight = 800
        config.aspect_ratio_x = 800
        config.aspect_ratio_y = 800
        // Must match the 188 branch in onActivityResult, or the picked image is never applied.
        appInterface?.forResult(188)
    }

    /**
     * Shows a reminder dialog about the read-storage permission. Its bottom-button listener only
     * dismisses the dialog and starts no permission request.
     */
    fun showStoragePermissionDialog() {
        var mDialog = CommonDialog(this, false, false).setTitle(
            ResourceUtils.getString(StringIds.reminder)
        )
            .setMessage(ResourceUtils.getString(StringIds.permission_readstorage))
            .setNegtiveText(ResourceUtils.getString(StringIds.button_cancel))
            .setPositiveText(ResourceUtils.getString(StringIds.ok))
        setDiologColor(mDialog)
        mDialog?.setOnClickBottomListener {
            mDialog?.dismiss()
        }
        mDialog?.show()
    }

    override fun initInfo() {

    }

    override fun initData() {
    }

    override fun onClick(v: View) {

    }

    companion object {
        /**
         * Used as the first selected colour index and as the background position that swaps no
         * image, which is the camera/album tile at index 0.
         */
        private const val DEFAULT_INDEX = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks return without RESULT_OK and change nothing.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // An empty result list gives null, and the current background stays.
                    var media: LocalMedia? = selectList.firstOrNull()
                    if (media != null){
                        // The compressed file is preferred, then the cropped one, then the
                        // original path.
                        val bitmap = BitmapFactory.decodeFile(
                            if (media.isCompressed) media.compressPath
                            else if (media.isCut) media.cutPath
                            else media.realPath
                        )
                        mBind.ivBackgrounPicture.setImageBitmap(bitmap)
                    }
                }

                else -> {}
            }
        }
    }
}
