/*
 * Runs one manual health measurement screen, chosen by the integer type passed in the intent.
 * initView themes the header, sets up the progress circle, titles and icons for that type, and
 * wires the click listeners. Live readings and end notices arrive as EventBus messages on the main
 * thread. onEvent routes each message by its action string, updates the display on update actions
 * and, on end actions, offers a save dialog built around a type-specific confirm listener. Each
 * end or error branch clears the measuring flags, removes progressRunnable from mainHandler and
 * calls updateStartStopState(false); for type 11 the screen also shows gender, height, weight and
 * BMI taken from DeviceManager.
 */
package com.dradanor.orunningplus.function.veepooManualDetection

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityManualDetectionBinding
import com.dradanor.orunningplus.function.ecg.CancelClickListener
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.NewVersionSDKOperation
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.veepoo.protocol.model.datas.BodyComponent
import event.EventMessage
import java.text.DecimalFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import com.dradanor.orunningplus.utils.Logger

/**
 * Registers itself with EventBus in initView and unregisters in onDestroy, so onEvent only
 * receives messages between those two calls.
 */
class ManualDetectionActivity : BaseActivity<ActivityManualDetectionBinding>() {
    //选择的不同类型的测量  1心率  3体温 4血氧 5血压 7压力 10血糖 11身体成分
    internal var manualType: Int = 0

    //当前心率值
    internal var lastHeartRate = 0

    //当前温度
    var temperature = 0f

    //血氧
    private var lastSpo2 = 0

    //血糖
    var bloodGlucose = 0f
    var lastStress = 0


    //身体成分
    var bodyCompositionValue = 0f

    internal var isMeasuring = false //是否测量中
    private var isCountingDown = false//是否在倒计时中
    /**
     * Read once at construction and compared only with "DEVICE_YC", to choose the type argument
     * sent when heart-rate detection is stopped.
     */
    private val deviceType = CommonHelpers.getLogTag()

    //进度最大值
    private var measureMode = 0
    internal val maxProgress = 100
    /**
     * Never posted in the code shown here, but every end, error and failure branch removes it from
     * mainHandler, so a pending progress step cannot run after a measurement finishes.
     */
    internal var progressRunnable: DetectionRunnable = DetectionRunnable(this, 0)

    internal var savedState = 0

    companion object {
        const val DEFAULT_VALUE = 0
    }


    override fun getLayoutId(): Int {
        return LayoutIds.activity_manual_detection
    }

    override fun initData() {

    }

    /**
     * Main-looper handler that progressRunnable is removed from. It is separate from
     * animationHandler, which is recreated on each start.
     */
    internal var mainHandler: Handler = Handler(Looper.getMainLooper())

    init {
        SpUtils.getInt("CURR_UNIT", 0)
    }

    /**
     * Read only once, when the activity object is created; onResume does not read it again. Values
     * 0, 1 and 2 index the kg, lb and "st" labels, and any other value makes getWeightUnitLabel
     * fail with an index error.
     */
    private var weightUnit: Int = SpUtils.getInt("CURR_UNIT_WEIGHT",0)
    /**
     * 0 selects the centimetre label and 1 the feet/inches label. Like weightUnit, it is fixed for
     * the life of this instance.
     */
    private var heightUnit: Int = SpUtils.getInt("CURR_UNIT_HEIGHT",0)


    /**
     * Writes the stored height into heightTv, either as the raw number or converted to feet and
     * inches, followed by the label that heightUnit selects.
     */
    private fun updateHeightText(){
        //获取设备本地身体数据
        val personInfo = DeviceManager.instance.getHeight()
        var modifiedHeight = personInfo.toString()

        // Only unit 1 converts; for unit 0, modifiedHeight stays the raw toString of the stored
        // value.
        when (heightUnit) {
            1 -> {
                // Uses 30.48 cm per foot and 2.54 cm per inch. Example: 175 gives feet 5.74 (shown
                // as 5), a remainder of 22.6 cm and 8.90 inches, which rounds to 9, so the text is
                // 5'9".
                val feet = personInfo / 30.48f
                val inches = (personInfo % 30.48f) / 2.54f
                // An inches value above 11.5 is carried into the next foot. Example: 182 gives
                // 29.6 cm, or 11.65 inches, so the text is 6'0 with no inch mark. Values between
                // 9.9 and 10 become the literal text 10.
                when{
                    inches > 9.9 && inches < 10 -> modifiedHeight = (feet).toInt().toString() + "'" + "10"
                    inches > 11.5 -> modifiedHeight = ((feet).toInt() + 1).toString() + "'" + "0"
                    else -> {
                        //保留整数
                        val inchesValue = DecimalFormat("#0").format(inches).toInt()
                        modifiedHeight = (feet).toInt().toString() + "'" + inchesValue + "\""
                    }
                }
            }
        }
        // heightUnit indexes a two-item list, so only 0 and 1 are valid here.
        mBind.heightTv.text = "$modifiedHeight ${listOf(OSportApplication.getContext().resources.getString(
            StringIds.sport_unit_cm),OSportApplication.getContext().resources.getString(StringIds.ftin))[heightUnit]}"
    }

    /**
     * Fills weightTv from the stored weight: kilograms for unit 0 (and any other value), pounds
     * for unit 1, and stones for unit 2, where the remainder in pounds decides the format.
     */
    private fun updateWeightText(){
        val weight = DeviceManager.instance.getWeight()
        val calWeight: Float
        when (weightUnit) {
            1 -> {
                // 2.2045856 is the kg-to-pound factor. Example: 70 becomes 154.32, shown as
                // "154.3" with the lb label.
                calWeight = weight * 2.2045856f
                val df = Logger.formatDecimal(calWeight,"0.0")
                mBind.weightTv.text = "$df ${getWeightUnitLabel()}"
            }
            2 -> {
                calWeight = weight * 2.2045856f
                // The remainder in pounds after whole stones of 14 lb. Example: 81 kg is 178.57
                // lb, which is 12 stones with a remainder of 10.57.
                val pounds = calWeight % (14)
                val btValue = if (pounds > 9 || pounds < -9) {
                    CommonHelpers.ratioWithOffset(pounds,100,(calWeight - pounds)/(14), "0.00")
                }else{
                    CommonHelpers.ratioWithOffset(pounds,10,(calWeight - pounds)/(14),"0.0")
                }
                val pBuild = DeviceManager.instance.getWeight()
                val f = pBuild * 2.2045856f
                val i = ((f - (f % (14)))/(14)).toInt()
                // A remainder between 9 and 11 shows the whole stones followed by ".10" (81 kg
                // gives "12.10 st"). Above 13 it rounds up: 88.5 kg is 195.11 lb with a remainder
                // of 13.11, shown as "14.0 st". Every other case shows btValue.
                if (pounds > 9 || pounds < -9){
                    if (pounds < 11){
                        mBind.weightTv.text = "$i.10 ${getWeightUnitLabel()}"
                    } else if (pounds > 13){
                        mBind.weightTv.text = "${i + 1}.0 ${getWeightUnitLabel()}"
                    } else {
                        mBind.weightTv.text = "$btValue ${getWeightUnitLabel()}"
                    }
                } else {
                    mBind.weightTv.text = "$btValue ${getWeightUnitLabel()}"
                }
                Logger.d("assignmentWeight  $pounds ${f} ${getWeightUnitLabel()}")
            }
            else -> {
                calWeight = weight
                val df = Logger.formatDecimal(calWeight,"0.0")
                mBind.weightTv.text = "$df ${getWeightUnitLabel()}"
            }
        }
    }


    override fun initInfo() {

    }

    /**
     * Builds the labels on each call from the application context. The stone label is the fixed
     * text "st" rather than a string resource.
     */
    private fun getWeightUnitLabel():String {
        val units = listOf(
            OSportApplication.getContext().resources.getString(StringIds.kg),
            OSportApplication.getContext().resources.getString(StringIds.lb),
            "st"
        )
        return units[weightUnit]
    }


    /**
     * Reads ManualType from the intent; the default 0 matches no branch, so only theming and
     * listeners are applied. Recolouring depends on getThemeColor returning a text colour, and an
     * empty colour string falls back to white.
     */
    override fun initView() {
        manualType = intent.getIntExtra("ManualType", 0)
        registerEventBus(this)
        if (getThemeColor()?.getTextColor() != null){
            val glowEnabled = ThemeUtils.instance.isGlowEnabled()
            //白色主题且 isGlowEnabled 时不改标题栏颜色
            if (getThemeColor()?.getThemeType() == "white" && glowEnabled){ }
            else {
                mBind
                    .titleBarView
                    .setBackgroundColor(
                        if (getThemeColor()?.getTitleBgColor() == "" || TextUtils.isEmpty(getThemeColor()?.getTitleBgColor()) )  ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.getTitleBgColor()))
                mBind
                    .titleTv
                    .setTextColor(
                        if (getThemeColor()?.getTitleTextColor() == "" || TextUtils.isEmpty(getThemeColor()?.getTitleTextColor()) )  ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.getTitleTextColor()))
            }

            mBind.manualTitleTv.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.statusTv.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.noteTv.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.genderTv.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.heightTv.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.weightTv.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.bmiTv.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.descTv.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.valueTv.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            // Exactly two background colours produce a left-to-right gradient. Any other list size
            // uses its first entry as a flat colour.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2){
                val gridDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)), ColorUtils.parseColor(getBackGroundColorLists()?.get(1))))
                mBind.headerBgView.background = gridDrawable
            }else{
                mBind.headerBgView.setBackgroundColor(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // Icons are tinted only for non-white themes. An empty or missing icon colour falls back
        // to white.
        if (getThemeColor()?.getIconColor() != ""){
            //白色主题时不改图标颜色
            if (getThemeColor()?.getThemeType() == "white"){ }
            else {
                mBind
                    .backIv
                    .setColorFilter(
                        if (getThemeColor()?.getIconColor() == "" || TextUtils.isEmpty(getThemeColor()?.getIconColor()) )  ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.getIconColor()))
                if (mBind.actionIv != null){
                    mBind
                        .actionIv
                        .setColorFilter(
                            if (getThemeColor()?.getIconColor() == "" || TextUtils.isEmpty(getThemeColor()?.getIconColor()) )  ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.getIconColor()))
                }
            }

        }
        radarLineView = mBind.radarLineIv
        Logger.d("输出manualType==$manualType")
        // Set before the type switch, so the circle is in body-composition mode before the type 11
        // branch configures its colours.
        if (manualType == 11){
               mBind.progressCircle.setBodyComposition(true)
        }
        // Types 1 and 7 hide the circle and show the wave layout, and type 4 shows the radar line
        // instead. Types 3, 5, 10 and 11 leave the circle's visibility as the layout defines it.
        when (manualType) {
            1 -> {
                mBind.progressCircle.visibility = View.GONE
                mBind.progressCircle.setStartColor(ResourceUtils.getColor(ColorIds.pick_heart_color))
                mBind.progressCircle.setEndColor(ResourceUtils.getColor(ColorIds.pick_heart_color))
                mBind.progressCircle.setDefaultColor(ResourceUtils.getColor(ColorIds.calories_light_red))
                mBind.progressCircle.setIconAndColor(
                    DrawableRes.level_manual_heartrate_big,
                    ResourceUtils.getColor(ColorIds.calories_light_red)
                )
                mBind.progressCircle.setCenterAndBottom(
                    ResourceUtils.getString(StringIds.today_bpm_oneup)
                )
                mBind.titleTv.text= ResourceUtils.getString(StringIds.manage_hr)
                mBind.progressCircle.visibility= View.GONE
                mBind.waveLayout.visibility= View.VISIBLE
                mBind.manualTitleTv.text =ResourceUtils.getString(StringIds.heartrate_manual_title)//心率测量
                mBind.typeColorView.setBackgroundColor(ResourceUtils.getColor(ColorIds.pick_heart_color))
                mBind.typeIconIv.setImageResource(DrawableRes.level_manual_heartrate_big)
                mBind.waveView.setColorValue(ResourceUtils.getColor(ColorIds.pick_heart_color))

            }
            3 -> {
                mBind.progressCircle.setStartColor(ResourceUtils.getColor(ColorIds.yellow_heart_color))
                mBind.progressCircle.setEndColor(ResourceUtils.getColor(ColorIds.yellow_heart_color))
                mBind.progressCircle.setDefaultColor(ResourceUtils.getColor(ColorIds.yellow_progress_temp_color))
                mBind.progressCircle.setIconAndColor(
                    DrawableRes.level_manual_bodytemp_big,
                    ResourceUtils.getColor(ColorIds.yellow_progress_temp_color)
                )
                if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1){
                    //华氏度
                    mBind.progressCircle.setCenterAndBottom(
                        ResourceUtils.getString(StringIds.temp_fahrenheit_unit)
                    )
                }else{
                    mBind.progressCircle.setCenterAndBottom(
                        ResourceUtils.getString(StringIds.temp_unit)
                    )
                }
                mBind.titleTv.text=ResourceUtils.getString(StringIds.str_main_temp)
                mBind.manualTitleTv.text=ResourceUtils.getString(StringIds.body_temperature_manual_title)
                mBind.levelBarView.setModelType(8)
                mBind.typeColorView.setBackgroundColor(ResourceUtils.getColor(ColorIds.yellow_heart_color))
                mBind.typeIconIv.setImageResource(DrawableRes.level_manual_bodytemp_big)

            }
            4 ->{
                mBind.progressCircle.setStartColor(ResourceUtils.getColor(ColorIds.red_heart_color))
                mBind.progressCircle.setEndColor(ResourceUtils.getColor(ColorIds.red_heart_color))
                mBind.progressCircle.setDefaultColor(ResourceUtils.getColor(ColorIds.calories_light_red))

                mBind.progressCircle.setIconAndColor(
                    DrawableRes.level_manual_spo2_bigs,
                    ResourceUtils.getColor(ColorIds.calories_light_red)
                )
                mBind.progressCircle.setCenterAndBottom("%")
                mBind.typeIconIv.setImageResource(DrawableRes.level_manual_spo2_bigs)
                mBind.titleTv.text=ResourceUtils.getString(StringIds.str_main_sp02)
                mBind.manualTitleTv.text=ResourceUtils.getString(StringIds.blood_oxygen_manual_title)
                mBind.levelBarView.setModelType(9)
                mBind.progressCircle.visibility= View.GONE
                mBind.radarLineIv.visibility= View.VISIBLE
                mBind.waveLayout.visibility= View.GONE
                mBind.typeColorView.setBackgroundColor(ResourceUtils.getColor(ColorIds.red_heart_color))
                mBind.typeIconIv.setImageResource(DrawableRes.level_manual_spo2_bigs)
            }
            5 -> {
                mBind.progressCircle.setStartColor(ResourceUtils.getColor(ColorIds.red_heart_color))
                mBind.progressCircle.setEndColor(ResourceUtils.getColor(ColorIds.red_heart_color))
                mBind.progressCircle.setDefaultColor(ResourceUtils.getColor(ColorIds.calories_light_red))

                mBind.progressCircle.setIconAndColor(
                    DrawableRes.level_manual_bloodpressure_big,
                    ResourceUtils.getColor(ColorIds.calories_light_red)
                )
                mBind.progressCircle.setCenterAndBottom(
                    ResourceUtils.getString(StringIds.unit_bp)
                )
                mBind.titleTv.text=ResourceUtils.getString(StringIds.str_main_bp)
                mBind.manualTitleTv.text=ResourceUtils.getString(StringIds.blood_pressure_manual_title)
                mBind.levelBarView.setModelType(4)
                mBind.typeIconIv.setImageResource(DrawableRes.level_manual_bloodpressure_big)

            }
            10 -> {
                mBind.progressCircle.setStartColor(ResourceUtils.getColor(ColorIds.red_heart_color))
                mBind.progressCircle.setEndColor(ResourceUtils.getColor(ColorIds.red_heart_color))
                mBind.progressCircle.setDefaultColor(ResourceUtils.getColor(ColorIds.calories_light_red))

                mBind.progressCircle.setIconAndColor(
                    DrawableRes.bloodglucose_circle,
                    ResourceUtils.getColor(ColorIds.calories_light_red)
                )
                mBind.progressCircle.setCenterAndBottom(
                    ResourceUtils.getString(StringIds.blood_glucose_unit)
                )
                mBind.titleTv.text=ResourceUtils.getString(StringIds.blood_glucose)
                mBind.manualTitleTv.text=ResourceUtils.getString(StringIds.blood_glucose_manual_title)
                mBind.levelBarView.setModelType(8)
                mBind.typeIconIv.setImageResource(DrawableRes.bloodglucose_circle)
            }
            7 -> {
                mBind.progressCircle.setStartColor(ResourceUtils.getColor(ColorIds.blue_heart_color))
                mBind.progressCircle.setEndColor(ResourceUtils.getColor(ColorIds.blue_heart_color))
                mBind.progressCircle.setDefaultColor(ResourceUtils.getColor(ColorIds.calories_light_red))

                mBind.progressCircle.setIconAndColor(
                    DrawableRes.stress,
                    ResourceUtils.getColor(ColorIds.calories_light_red)
                )
                mBind.progressCircle.setCenterAndBottom(
                    ""
                )
                mBind.titleTv.text=ResourceUtils.getString(StringIds.home_stress)
                mBind.manualTitleTv.text=ResourceUtils.getString(StringIds.stress_manual_title)
                mBind.levelBarView.setModelType(8)
                mBind.progressCircle.visibility= View.GONE
                mBind.radarLineIv.visibility= View.GONE
                mBind.waveLayout.visibility= View.VISIBLE
                mBind.typeColorView.setBackgroundColor(ResourceUtils.getColor(ColorIds.blue_heart_color))
                mBind.typeIconIv.setImageResource(DrawableRes.stress)
                mBind.waveView.setColorValue(ResourceUtils.getColor(ColorIds.blue_heart_color))
            }
            11 -> {
                // The teaching dialog appears only once per install: the flag is saved right after
                // show(), so closing the dialog either way keeps it from returning.
                if (!SpUtils.getBoolean("is_body_composition_teaching_veepoo",false)){
                    val alertDialog = AlertDialog.Builder(this).create()
                    val layout = LayoutInflater.from(this)
                        .inflate(LayoutIds.dialog_body_composition, null)
                    layout.findViewById<View>(ViewIds.btn_dialog_cancel)
                        .setOnClickListener(CancelClickListener(alertDialog,4))
                    layout.findViewById<View>(ViewIds.btn_dialog_ok)
                        .setOnClickListener(CancelClickListener(alertDialog,5))

                    alertDialog.show()
                    // Cleared after show(), once the dialog window exists. Removing
                    // FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the custom content take
                    // focus and the soft keyboard.
                    alertDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                    alertDialog.window?.setContentView(layout)
                    alertDialog.window?.setGravity(Gravity.CENTER)
                    SpUtils.put(true,"is_body_composition_teaching_veepoo")
                }

                // BMI is kg/㎡ whatever the weight unit.
                val unit = "kg/㎡"
                mBind.bodyInfoLayout.visibility = View.VISIBLE

                updateHeightText()
                updateWeightText()

                //性别  0 女  1 男
                val person = DeviceManager.instance.getGender()
                mBind.genderTv.text = arrayOf(ResourceUtils.getString(StringIds.profile_female), ResourceUtils.getString(StringIds.profile_male))[person]
                //获取设备本地身体数据
                val personInfo = DeviceManager.instance.getHeight()


                val pBuild = DeviceManager.instance.getWeight()


                // BMI is device weight divided by the square of height over 100, shown with one
                // decimal. The unit label stays kg/㎡ whatever the stored weight unit, since
                // pBuild is the raw value from DeviceManager.
                val bmi = Logger.formatDecimal(pBuild / (personInfo/100 * (personInfo/100)),"0.0")
                mBind.bmiTv.text = "${ResourceUtils.formatValue(bmi)}${unit}"

                mBind.progressCircle.setStartColor(ResourceUtils.getColor(ColorIds.distance_deep_green))
                mBind.progressCircle.setEndColor(ResourceUtils.getColor(ColorIds.distance_deep_green))
                mBind.progressCircle.setDefaultColor(ResourceUtils.getColor(ColorIds.distance_light_green))

                mBind.progressCircle.setIconAndColor(
                    DrawableRes.level_body_composition_img,
                    ResourceUtils.getColor(ColorIds.calories_light_red)
                )
                mBind.progressCircle.setCenterAndBottom(
                    ResourceUtils.getString(StringIds.blood_glucose_unit)
                )
                mBind.titleTv.text=ResourceUtils.getString(StringIds.home_body_composition)
                mBind.manualTitleTv.text="BMI"
                mBind.typeColorView.setBackgroundColor(ResourceUtils.getColor(ColorIds.distance_deep_green))
                mBind.typeIconIv.setImageResource(DrawableRes.level_body_composition_img)

            }
        }

        // Every type gets the same four listeners, each holding this activity and a different
        // index from 0 to 3.
        mBind.bodyInfoLayout.setOnClickListener(ManualClickListener(this, 0))
        mBind.actionIv.setOnClickListener(ManualClickListener(this, 1))
        mBind.backIv.setOnClickListener(ManualClickListener(this, 2))
        mBind.startStopTv.setOnClickListener(ManualClickListener(this, 3))

    }



    /**
     * On true, sets the button to its stop text, creates a fresh main-looper handler and
     * DetectionRunnable, marks isAnimating and posts the runnable at once. On false, restores the
     * start text and calls stopAnimation.
     */
    internal fun updateStartStopState(isMeasure:Boolean) {
        if (isMeasure) {
            mBind.startStopTv.text = OSportApplication.getContext().resources.getString(StringIds.stop)
            animationHandler = Handler(Looper.getMainLooper())
            animationRunnable = DetectionRunnable(this, 1)
            isAnimating = true
            animationHandler?.post(animationRunnable!!)
        }else{
            mBind.startStopTv.text = OSportApplication.getContext().resources.getString(StringIds.start)
            stopAnimation()
        }
    }


    internal var radarLineView: ImageView ?= null


    internal var animationHandler: Handler? = null
    private var animationRunnable: DetectionRunnable? = null
    internal var isAnimating: Boolean = false
    /**
     * Because of the isAnimating guard, repeated calls are harmless: an end event followed by
     * onDestroy removes the callbacks only once. The flag is cleared even if the handler or
     * runnable was never set.
     */
    private fun stopAnimation() {
        if (!isAnimating) return
        isAnimating = false

        if (animationHandler == null || animationRunnable == null) {
            Logger.d("Handler or Runnable not initialized!", "Animation")
            return
        }
        animationHandler?.removeCallbacks(animationRunnable!!)
    }
    private val iconIds = listOf(
        DrawableRes.manual_bo,
        DrawableRes.manual_bo1,
        DrawableRes.manual_bo2,
        DrawableRes.manual_bo,
    )

    override fun onClick(v: View) {
    }

    /**
     * stopAnimation runs after unregistering, so no late event can restart the animation while the
     * screen is being destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
        stopAnimation()
    }

    /**
     * Delivered on the main thread, so UI calls need no switching. Each branch casts msg.data to
     * the type its action carries, and data of another type throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage) {
        val action = msg.action
        val typeHrDetect = "update_type_hr_detect"
        if (action == typeHrDetect) {
            var heartRateStr =  msg.data as Int
            Logger.d("UPDATE_TYPE_HR_DETECT=${heartRateStr}")

            // Heart-rate updates are applied only on the heart-rate screen, and only positive
            // readings that differ from the last one are shown.
            if (manualType == 1) {
                if (heartRateStr > 0 && lastHeartRate != heartRateStr) {
                    mBind.progressCircle.setCenterStr("$heartRateStr")
                    // Example: 95 sets the circle to 95 / 200 = 0.475 and the level bar to (95 /
                    // 191 * 100), which truncates to 49.
                    mBind.progressCircle.setPercent(heartRateStr / 200f)
                    mBind.levelBarView.setCurrX((heartRateStr / 191f * 100).toInt())
                    lastHeartRate = heartRateStr
                    mBind.valueTv.text = "$heartRateStr"
                }
            }
        } else if (action == "update_type_temp_detect") {
            val tempStr = msg.data as Float
            Logger.d("UPDATE_TYPE_TEMP_DETECT=$tempStr")
            // Not filtered by manualType, so any positive temperature updates the display.
            // Example: 36.5 gives a circle of 36.5 / 42 ≈ 0.87 and a bar of (1.5 / 3 * 100) = 50.
            if (tempStr > 0) {
                mBind.progressCircle.setCenterStr("$tempStr")
                mBind.progressCircle.setPercent(tempStr / 42f)
                mBind.levelBarView.setCurrX(((tempStr - 35) / 3 * 100).toInt())
                temperature = tempStr
                mBind.valueTv.text = "$tempStr"
            }
        } else if (action == "update_type_blood_glucose_detect") {
            var typeBloodGlucoseDetect = msg.data as Float
            Logger.d("UPDATE_TYPE_BLOOD_GLUCOSE_DETECT=${typeBloodGlucoseDetect}")
            if (typeBloodGlucoseDetect > 0) {
                mBind.progressCircle.setCenterStr("${typeBloodGlucoseDetect}")
                // Example: 5.6 gives a circle fill of 0.7. Zero or negative readings are ignored.
                mBind.progressCircle.setPercent(typeBloodGlucoseDetect / 8)
                bloodGlucose = typeBloodGlucoseDetect
                mBind.valueTv.text = "${bloodGlucose}"
            }

        } else if (action == "update_type_bp_detect") {

            var typeBpDetect = msg.data as String
            Logger.d(
                "UPDATE_TYPE_BP_DETECT=$typeBpDetect"
            )
            // The blood-pressure text is shown as received, with no filtering.
            mBind.progressCircle.setCenterStr(typeBpDetect)
            mBind.valueTv.text = "$typeBpDetect"
        } else if (action == "update_type_spo2_detect") {

            val spo2Str = msg.data as Int
            Logger.d("UPDATE_TYPE_SPO2_DETECT=${spo2Str}")
            // As with heart rate, only positive readings that differ from the last one are shown.
            // Example: 98 fills the circle to 0.98.
            if (spo2Str > 0){
                if (lastSpo2 != spo2Str) {
                    lastSpo2 = spo2Str
                    mBind.progressCircle.setCenterStr("${spo2Str}")
                    mBind.progressCircle.setPercent(spo2Str / 100f)
                    mBind.valueTv.text = "$spo2Str"
                }
            }

        } else if (action == "update_type_stress_stop_detect") {

            val stressStr = msg.data as Int
            Logger.d("UPDATE_TYPE_SPO2_DETECT=${stressStr}")
            // Stress uses the same duplicate filter. Example: 40 fills the circle to 0.4.
            if (stressStr > 0){
                if (lastStress != stressStr) {
                    lastStress = stressStr
                    mBind.progressCircle.setCenterStr("${stressStr}")
                    mBind.progressCircle.setPercent(stressStr / 100f)
                    mBind.valueTv.text = "$stressStr"
                }
            }
        }
        else if (action == "end_type_temp_detect") {
            // Each end branch follows the same pattern: mark the status complete, offer the final
            // value through a save dialog, then reset the flags, the progress runnable and the
            // button.
            mBind.statusTv.text =
                OSportApplication.getContext().resources.getString(StringIds.manual_complete)
            Logger.d(
                "END_TYPE_TEMP_DETECT="
            )
            var detectTempStr = msg.data as Float
            var title = getString(StringIds.reminder)
            var content = getString(StringIds.save_manual_measure_value_tip)
            var dialog = getDialog(this, title, content)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener_2(TemperatureConfirmListener(detectTempStr, dialog)).show()

            mBind.playIv?.setImageResource(DrawableRes.level_bodytemp_plays)
            isCountingDown = false
            isMeasuring = false
            mainHandler.removeCallbacks(progressRunnable)
            updateStartStopState(false)
        }else if (action == "end_type_blood_glucose_detect") {
            mBind.statusTv.text =
                OSportApplication.getContext().resources.getString(StringIds.manual_complete)
            Logger.d(
                "END_TYPE_BLOOD_GLUCOSE_DETECT="
            )
            // A stop on the watch ends with no value: the last reading shown is offered instead.
            var detectValue = msg.data as Float? ?: bloodGlucose
            var title = getString(StringIds.reminder)
            var content = getString(StringIds.save_manual_measure_value_tip)
            var dialog = getDialog(this, title, content)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener_2(BloodGlucoseConfirmListener(detectValue, dialog)).show()
            mBind.playIv?.setImageResource(DrawableRes.level_bloodglucose_play)
            isCountingDown = false
            isMeasuring = false
            updateStartStopState(false)
            mainHandler.removeCallbacks(progressRunnable)
        }
        else if (action == "end_type_hr_detect") {
            Logger.d(
                "END_TYPE_HR_DETECT="
            )
            // Stops device-side detection first. Devices tagged "DEVICE_YC" are sent type 0, and
            // all others are sent the current manualType.
            var lastHrsStr = msg.data as Int
            if (deviceType == "DEVICE_YC" ){
                NewVersionSDKOperation.instance.setManualDetect(0,false)
            } else {
                NewVersionSDKOperation.instance.setManualDetect(manualType,false)

            }
            // The final value is preferred. Example: a final 0 after a shown 88 offers 88, and if
            // both are 0 no dialog appears.
            if (lastHrsStr > 0 || lastHeartRate > 0) {
                var title = getString(StringIds.reminder)

                var content = getString(StringIds.save_manual_measure_value_tip)
                var dialog = getDialog(this, title, content)
                setDiologColor(dialog)
                dialog.setOnClickBottomListener_2(HeartRateConfirmListener(if (lastHrsStr > 0) lastHrsStr else lastHeartRate, dialog)).show()
            }
            // Reset so that the duplicate check does not hide the first reading of the next
            // session.
            lastHeartRate = 0
            mBind.statusTv.text =
                OSportApplication.getContext().resources.getString(StringIds.manual_complete)
            isCountingDown = false
            isMeasuring = false
            updateStartStopState(false)
            mainHandler.removeCallbacks(progressRunnable)
        }else if (action == "end_type_bp_detect") {
            mBind.statusTv.text = OSportApplication.getContext().resources.getString(StringIds.manual_complete)
            Logger.d(
                "END_TYPE_BP_DETECT="
            )
            // Cast as nullable, so a missing pressure string reaches the confirm listener as null.
            var bloodPresure = msg.data as String?
            var title = getString(StringIds.reminder)

            var content = getString(StringIds.save_manual_measure_value_tip)
            var dialog = getDialog(this, title, content)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener_2(BloodPressureConfirmListener(dialog,bloodPresure)).show()

            mBind.playIv?.setImageResource(DrawableRes.level_bloodglucose_play)
            isCountingDown = false
            isMeasuring = false
            mainHandler.removeCallbacks(progressRunnable)
            updateStartStopState(false)
        }
        else if (action == "end_type_spo2_detect") {
            mBind.statusTv.text = OSportApplication.getContext().resources.getString(StringIds.manual_complete)
            Logger.d(
                "END_TYPE_SPO2_DETECT="
            )
            // The nullable cast lets an end message without a value still open the dialog.
            // lastSpo2 is then reset for the next session.
            var endSpo2 = msg.data as Int?
            var title = getString(StringIds.reminder)

            var content = getString(StringIds.save_manual_measure_value_tip)
            var dialog = getDialog(this, title, content)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener_2(Spo2ConfirmListener(endSpo2, dialog)).show()

            lastSpo2 = 0
            mBind.playIv?.setImageResource(DrawableRes.level_bloodglucose_play)
            updateStartStopState(false)
            isCountingDown = false
            isMeasuring = false
            mainHandler.removeCallbacks(progressRunnable)
        }
        else if (action == "end_type_blood_glucose_wearing_error") {
            // A wearing error resets the measuring flags and the button without any save prompt.
            showToast(OSportApplication.getContext().resources.getString(StringIds.measurement_error2))
            mBind.playIv?.setImageResource(DrawableRes.level_bloodglucose_play)
            isCountingDown = false
            isMeasuring = false
            mainHandler.removeCallbacks(progressRunnable)
            updateStartStopState(false)
        }
        else if (action == "end_type_hr_wearing_error") {
            showToast(OSportApplication.getContext().resources.getString(StringIds.measurement_error2))
                mBind.playIv?.setImageResource(DrawableRes.level_heartrate_play)
            isCountingDown = false
            isMeasuring = false
            mainHandler.removeCallbacks(progressRunnable)
            updateStartStopState(false)
        }
        else if (action == "END_TYPE_SETUP_FAILURE") {
            // Shows only a toast on setup failure; there is no save prompt and the status text
            // stays as it was.
            runOnUiThread {
                showToast(R.string.device_setup_failed)
            }
            isCountingDown = false
            isMeasuring = false
            mainHandler.removeCallbacks(progressRunnable)
            updateStartStopState(false)
        }
        else if (action == "end_type_stress_stop_detect") {
            mBind.statusTv.text = OSportApplication.getContext().resources.getString(StringIds.manual_complete)
            Logger.d(
                "END_TYPE_SPO2_DETECT="
            )
            // Mirrors the SpO2 end branch, and lastStress is reset so that the next session's
            // first reading is shown.
            var endStress = msg.data as Int?
            var title = getString(StringIds.reminder)
            var content = getString(StringIds.save_manual_measure_value_tip)
            var dialog = getDialog(this, title, content)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener_2(StressConfirmListener(endStress, dialog)).show()
            lastStress = 0
            mBind.playIv?.setImageResource(DrawableRes.level_bloodglucose_play)
            isCountingDown = false
            isMeasuring = false
            mainHandler.removeCallbacks(progressRunnable)
            updateStartStopState(false)
        }
        else if (action == "update_type_body_composition") {

            // A positive value is stored and the circle is filled completely; zero or negative
            // values change nothing.
            val bodyCompositionValueTemp = msg.data as Float
            Logger.d("UPDATE_TYPE_SPO2_DETECT=${bodyCompositionValue}")
            if (bodyCompositionValueTemp > 0) {
                bodyCompositionValue = bodyCompositionValueTemp
                mBind.progressCircle.setPercent(1f)
            }
        }else if (action == "update_type_body__composition_pressure") {
            val current = msg.data as Int
            // Progress arrives as 0–100. Example: 45 sets the circle to 0.45.
            mBind.progressCircle.setPercent(current.toFloat() / 100)
        }else if (action == "end_type_body_composition") {
            mBind.statusTv.text = OSportApplication.getContext().resources.getString(
                StringIds.manual_complete
            )
            Logger.d("END_TYPE_BODY_COMPOSITION=")
            // The whole BodyComponent is passed, together with this activity, to the confirm
            // listener rather than being shown here.
            val bodyComponent = msg.data as BodyComponent
            val title = getString(StringIds.reminder)
            val content = getString(StringIds.save_manual_measure_value_tip)
            val dialog = getDialog(this, title, content)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener_2(
                BodyCompositionConfirmListener(
                    this,
                    dialog,
                    bodyComponent
                )
            ).show()

            mBind.playIv?.setImageResource(DrawableRes.level_body_composition_play)
            isCountingDown = false
            isMeasuring = false
            updateStartStopState(false)
            mainHandler.removeCallbacks(progressRunnable)
        }else if (action == "end_type_body_composition_error") {
            showToast(OSportApplication.getContext().resources.getString(StringIds.measurement_error2))
            mBind.playIv?.setImageResource(DrawableRes.level_body_composition_play)
            isCountingDown = false
            isMeasuring = false
            mainHandler.removeCallbacks(progressRunnable)
            updateStartStopState(false)
        }
    }

    /**
     * Rereads height and weight from DeviceManager when the screen returns. The units stay as they
     * were read when this instance was created.
     */
    override fun onResume() {
        super.onResume()
        if (manualType == 11){
            updateHeightText()
            updateWeightText()
        }
    }
}
