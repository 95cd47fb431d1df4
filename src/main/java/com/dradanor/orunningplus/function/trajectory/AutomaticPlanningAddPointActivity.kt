/*
 * Shows and edits one labelled point on an automatically planned trajectory. initView reads the
 * point's coordinates, distance to start, name, image path and reminder flag from the launching
 * Intent, applies theme colours, fills the views and attaches the click, text and key listeners.
 * openPictureSelector launches a single-image picker, and onActivityResult takes the first chosen
 * item as imagePath and shows it with Glide. The reminder switch keeps mIsOpen and the
 * reminder-time row's visibility in step. The event bus is registered at the start of initView and
 * unregistered in onDestroy.
 */
package com.dradanor.orunningplus.function.trajectory

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityAutomaticPlanningAddPointsBinding
import com.dradanor.orunningplus.function.ai.PointTextWatcher
import com.dradanor.orunningplus.function.appNotification.HourMinutePickerListener
import com.dradanor.orunningplus.function.main.textRemind.PointKeyListener
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ImageLoaderEngine
import event.EventMessage
import org.greenrobot.eventbus.ThreadMode
import app.callback.PictureSelectorBuilder
import kc.PictureSelectorHelper
import res.StringIds
import org.greenrobot.eventbus.Subscribe
import com.dradanor.orunningplus.utils.Logger

//轨迹-自动规划标注点

class AutomaticPlanningAddPointActivity : BaseActivity<ActivityAutomaticPlanningAddPointsBinding>() {
    private var labelPoint: LatLng? = null//标签的经纬度
    private var distanceToStart: Int? = null//标签到起点的距离
    /**
     * Starts empty; it is replaced by the Intent's pointPath or by a picker result, and then also
     * drives the image preview.
     */
    private var imagePath: String? = "" //用于选择照片
    private var pointsName:String? = null
    /**
     * The unit strings are resolved once, when the activity object is built, through the
     * application context.
     */
    private val time_unit_h = StringIds.time_unit_h
    private val time_unit_h_str = OSportApplication.getContext().resources.getString(time_unit_h)
    private val minutesshort = StringIds.minuteshort
    private val minutesshort_str = OSportApplication.getContext().resources.getString(minutesshort)
    private var defaultTime = "0:0"
    private var hour = 0
    private var minute = 0
    private var reminderTime = "0:0"
    private var isTimeSelected = false
    /**
     * Mirrors the reminder switch: it is set from pointIsClosingTime on entry and then by the
     * switch listener.
     */
    private var mIsOpen = false
    /**
     * These defaults stay in place unless initView's theme branch overwrites them with parsed
     * colour ints.
     */
    private var themeBackgroundColor = ColorIds.colorPrimary
    private var themeTextColor = ColorIds.white_date_text_color
    private var pointPath : String? = null
    private var pointClosingTime : String? = null
    private var pointIsClosingTime : String? = null

    //打开图片选择器
    fun openPictureSelector() {
        // Builds a picker for exactly one image (max and min are both 1), with the camera allowed,
        // cropping on and compression off.
        val selector = PictureSelectorHelper(this)
        val builder = PictureSelectorBuilder(selector, 1)
        builder.maxSelectNum(1)
        builder.minSelectNum(1)
        builder.imageSpanCount()
        //图片加载引擎单例，双重检查加锁创建
        if (ImageLoaderEngine.instance == null) {
            // The null check is repeated inside the lock so that two threads passing the outer
            // check still create only one engine.
            synchronized(ImageLoaderEngine::class.java) {
                if (ImageLoaderEngine.instance == null) {
                    ImageLoaderEngine.instance = ImageLoaderEngine()
                }
            }
        }
        builder.imageEngine(ImageLoaderEngine.instance)
        builder.selectionMode(1)
        builder.previewImage(true)
        builder.previewVideo(false)
        builder.enablePreviewAudio()
        builder.isCamera(true)
        builder.imageFormat()
        builder.isZoomAnim()
        builder.sizeMultiplier()
        builder.setOutputCameraPath()
        // Cropping is combined with free-style cropping and rotation below, so the crop frame is
        // not tied to a fixed ratio.
        builder.enableCrop(true)
        builder.compress(false)
        builder.glideOverride()
        builder.withAspectRatio()
        builder.hideBottomControls(false)
        builder.isGif()
        builder.freeStyleCropEnabled(true)
        builder.circleDimmedLayer()
        builder.showCropFrame()
        builder.showCropGrid()
        builder.openClickSound()
        builder.previewEggs()
        builder.cropCompressQuality()
        builder.minimumCompressSize()
        builder.synOrAsy()
        builder.rotateEnabled(true)
        // Launches the picker; the chosen media comes back through onActivityResult.
        builder.forResult()
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_automatic_planning_add_points
    }

    override fun initView() {
        // Registering first pairs with the unregister in onDestroy for the activity's whole
        // lifetime.
        registerEventBus(this)
        // Custom colours apply only when the theme has a text colour and the combination of theme
        // config enabled and a "white" theme is absent; otherwise the layout's own colours remain.
        if( getThemeColor()?.textColor != null) {
            if (!(Logger.getThemeConfig().isEnabled() && getThemeColor()?.themeType == "white")) {
                mBind.layoutTitleBar.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.backgroundColor));//背景色
                mBind.tvTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.titleColor));//标题文字颜色
                mBind.etPointName.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
                mBind.etPointName.setHintTextColor(ColorUtils.parseColor(getThemeColor()?.hintColor))
                mBind.tvLocationHint.setTextColor(ColorUtils.parseColor(getThemeColor()?.hintColor))//标注的经纬度，距离起点的距离
                mBind.tvSave.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))//标签点的删除，保存，取消
                mBind.tvDelete.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))//需要删除的标签点
                mBind.tvReminderHint.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))//选择日期，选择时间提示文字
                mBind.tvLatitude.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))//北纬，东经
                mBind.tvLongitude.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
                mBind.tvDistance.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
                mBind.tvSubmitStatus.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))//提交数据提交中
                mBind.tvReminderTime.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))//选择的时间（x.x）
                mBind.tvAddImage.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))//添加图片
                mBind.divider2.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.itemBackgroundColor))
                mBind.divider4.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.itemBackgroundColor))
                mBind.divider5.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.itemBackgroundColor))

                mBind.divider3.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.itemBackgroundColor))
                mBind.divider1.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.itemBackgroundColor))
                themeBackgroundColor = ColorUtils.parseColor(getThemeColor()?.itemBackgroundColor)
                themeTextColor = ColorUtils.parseColor(getThemeColor()?.textColor)
            }
        }

        // An empty iconColor falls back to white; a "white" theme leaves the back arrow untinted.
        if( getThemeColor()?.iconColor != null && getThemeColor()?.themeType != "white" ) {
            mBind.ivBack.setColorFilter(if (getThemeColor()?.iconColor != "" && !TextUtils.isEmpty(getThemeColor()?.iconColor)) Color.parseColor(getThemeColor()?.iconColor) else Color.WHITE);//取消箭头
        }
        // Exactly two entries give a left-to-right gradient, and each empty entry becomes white,
        // e.g. ["#FF0000",""] fades from red to white.
        if( getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
            var colors  = intArrayOf(if (getBackGroundColorLists()!![0] != "" && !TextUtils.isEmpty(getBackGroundColorLists()!![0])) Color.parseColor(getBackGroundColorLists()!![0]) else Color.WHITE,
                if (getBackGroundColorLists()!![1] != "" && !TextUtils.isEmpty(getBackGroundColorLists()!![1])) Color.parseColor(getBackGroundColorLists()!![1]) else Color.WHITE)
            var gradientDrawable: GradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors)
            mBind.layoutBackground.background = gradientDrawable
        }else{
            // With any other list, the first entry is a solid colour; a null list gives a null
            // entry, which TextUtils.isEmpty treats as empty, so the background is white.
            mBind.layoutBackground.setBackgroundColor(if (getBackGroundColorLists()?.get(0) != "" && !TextUtils.isEmpty(getBackGroundColorLists()?.get(0))) Color.parseColor(getBackGroundColorLists()?.get(0)) else Color.WHITE);
        }

        labelPoint = intent.getParcelableExtra("mLabelPoint")//输入转入过来的标签地址
        pointPath = intent.getStringExtra("pointPath")//标注点路径
        pointClosingTime = intent.getStringExtra("pointClosingTime")//标注点闭合时间
        pointIsClosingTime = intent.getStringExtra("pointIsClosingTime")//标注点闭合时间标记
        // Falls back to 0 when the extra is missing, so the distance text then reads "0m".
        distanceToStart = intent.getIntExtra("distanceToStart", 0)//输入转入过来的标签到起点的距离
        // The name field is prefilled only when the caller passed a name; otherwise its hint stays
        // visible.
        if(intent.getStringExtra("pointsName") != null){
            pointsName = intent.getStringExtra("pointsName")
            mBind.etPointName.setText(pointsName)
        }
        Logger.log("输出pleaseEnterTrackPointName+￥" + labelPoint)
        // Coordinates, the stored image and the reminder state are restored only when a point
        // location was passed.
        if (labelPoint != null) {
            // The pattern "0.000000" asks for six decimals, and the "°N,"/"°E" suffixes are fixed
            // whatever the sign of the value.
            mBind.tvLatitude.setText(CommonHelpers.floatToString(Logger.formatDecimal(labelPoint?.latitude?.toFloat()!!, "0.000000")) + "°N,")
            mBind.tvLongitude.setText(CommonHelpers.floatToString(Logger.formatDecimal(labelPoint?.longitude?.toFloat()!!, "0.000000")) + "°E")
            // Shows whole metres, e.g. a distance of 350 becomes "350m".
            mBind.tvDistance.setText(distanceToStart.toString() +"m")
            if (pointPath != null) {
                // A stored image becomes the current one and hides the "add image" prompt until
                // the picker returns another.
                imagePath = pointPath
                Glide.with(this).load(imagePath).into(mBind.ivPointImage)
                mBind.tvAddImage.visibility = View.GONE
                Logger.log("图片选择界面路径   " + imagePath)
            }
            if (pointIsClosingTime != null) {
                Logger.log("标注点提醒开关   " + pointIsClosingTime)
                // Only the exact string "1" turns the switch on; any other non-null value turns it
                // off and hides the time row.
                mBind.sbPlanningAddPoints.isChecked = pointIsClosingTime == "1"
                if (pointIsClosingTime == "1"){
                    mBind.layoutReminderTime.visibility = View.VISIBLE
                } else {
                    mBind.layoutReminderTime.visibility = View.GONE
                }
                mIsOpen = pointIsClosingTime == "1"
            }
            if (pointClosingTime != null) {
                Logger.log("标注点提醒时间   " + pointClosingTime)
            }
        }

        Logger.log("输出sb_planning_add_points=$")
        // The checked state is the only input: off hides the time row and clears mIsOpen, on shows
        // it and sets mIsOpen.
        mBind.sbPlanningAddPoints.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                mBind.layoutReminderTime.visibility = View.GONE
                mIsOpen = false
                Logger.log(
                    "onCheckedChanged" + mBind.layoutReminderTime.visibility
                )
            } else {
                mBind.layoutReminderTime.visibility = View.VISIBLE
                mIsOpen = true
                Logger.log(
                    "onCheckedChanged" + mBind.layoutReminderTime.visibility
                )
            }
        }

        // The loop fills minutes with the 24 values 00–23 and julian with the 60 values 00–59,
        // zero-padding single digits, e.g. i=7 gives "07".
        val minutes: ArrayList<String> = ArrayList()
        val julian: ArrayList<String> = ArrayList()
        for (i in 0..59) {
            julian.add(if (i > 9) "$i" else """0$i""")
            if (i < 24) {
                minutes.add(if (i > 9) "$i" else """0$i""")
            }
        }
        // The picker listener receives the 24-entry list first and the 60-entry list second.
        mBind.tvReminderTime.setOnClickListener(HourMinutePickerListener(this,minutes,5,julian))
        // Each PointClickListener gets an action code: DEFAULT_NONE for back, 1 for delete, 2 for
        // the image.
        mBind.ivBack.setOnClickListener(PointClickListener(this,DEFAULT_NONE))//左上角-退出
        mBind.tvTitle.text = OSportApplication.getContext().resources.getString(StringIds.rp_add_new_label_point)
        mBind.layoutDelete.setOnClickListener(PointClickListener(this,1))//删除标签点
        mBind.ivPointImage.setOnClickListener(PointClickListener(this,2))//图片选择处理
        // Name input is handled by a watcher given the value 5 and a key listener given the value
        // 2.
        mBind.etPointName.addTextChangedListener(PointTextWatcher(this,5))//标签点名称输入控制
        mBind.etPointName.setOnKeyListener(PointKeyListener(this,2))
    }

    override fun initData() {

    }

    override fun initInfo() {

    }

    /**
     * Only a successful result with request code 188 is handled; cancelling the picker leaves
     * imagePath and the preview unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //188：图片选择请求码
        if (resultCode == RESULT_OK && requestCode == 188) {
            // Only the first selected item is used; an empty selection yields null, so nothing
            // changes.
            val media = PictureSelectorHelper.getSelectedMedia(data).firstOrNull()

            if (media != null) {
                imagePath = media.path

                //更换图片显示界面
                Glide.with(this).load(imagePath).into(mBind.ivPointImage)
                //隐藏选择提示
                mBind.tvAddImage.visibility = View.GONE
                Logger.log("图片选择界面路径   " + imagePath)
            }
        }
    }

    override fun onClick(v: View) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in initView so the activity is not kept as a subscriber
        // after it is destroyed.
        unregisterEventBus(this)
    }

    /**
     * Receives EventMessage posts on the main thread; the body is empty, so they have no effect
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {

    }

    companion object {
        /**
         * The action code passed to the back button's click listener.
         */
        const val DEFAULT_NONE = 0
    }

}
