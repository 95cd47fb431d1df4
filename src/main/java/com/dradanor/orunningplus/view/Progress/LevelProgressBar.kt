/*
 * Draws its own horizontal gauge on top of ProgressBar's normal drawing. The gauge is a row of
 * coloured bands with a small triangular marker, and modelType picks which layout, band split and
 * marker style is drawn. modelType is read from XML attributes and can be changed later with
 * setModelType. onMeasure stores the content width in mTotalWidth, and getCurrProX and getProX
 * turn values in the 0..max range into x positions and sizes along that width, so every band edge
 * and marker scales with the view. Callers set things up through chained setters that only write
 * fields, and onDraw reads those fields on the next pass. Only setCurrX, setModelType and
 * setTextColor redraw by themselves; after the other setters, call refresh().
 */
package com.dradanor.orunningplus.view.Progress

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.intersales.denversmartlifeplus.R
import com.dradanor.orunningplus.AppContext as OSportApplciation
import com.dradanor.orunningplus.bean.SleepChart

import com.dradanor.orunningplus.StyleableIds as Styleable
import com.dradanor.orunningplus.utils.ResourceUtils as ResUtil

/**
 *  Function:自定義 标签ProgressBar
 */
class LevelProgressBar : ProgressBar {
    /**游标位置 */
    private var CurrX = 0
    /**低点游标 */
    private var CurrXLow = 0
    /**高点游标 */
    private var CurrXHight = 0
    /**根据百分占比对应的x坐标 */
    private var weightX: Float? = null
    /**等级划分*/
    private var level = 0
    /**等级占比*/
    private var levelProportion = 0f
    /**
     * Stroke paint shared by every band line. Each mode resets its colour, width and cap before
     * drawing, so no earlier setting carries over into a band. It is created only at the end of
     * the three-argument constructor.
     */
    private var mPaint: Paint? = null
    /**
     * Rebuilt on each draw as an anti-aliased, filled grey paint for the marker triangle.
     */
    private var markerPaint: Paint? = null
    /** 文字大小*/
    private var TextSize = 10
    /**  文字颜色*/
    private  var TextColor = 0
    /**  进度条高度*/
    private var progressHeight = 30
    /**
     * Rebuilt on each draw; holds the three-point marker triangle that is closed and filled.
     */
    private var path: Path? = null
    /**
     * Holds the AttributeSet passed to the three-argument constructor.
     */
    private var Myattrs: AttributeSet? = null
    /** 类型*/
    private var modelType = 1
    /**
     * Read from boolean attribute index 4. Modes 4 and 9 use it to switch to round caps, and mode
     * 9 also moves the bar and flips the marker above it. Modes 8 and 11 draw a larger marker when
     * it is true, while mode 10 draws the larger marker when it is false.
     */
    private var isRectangle = false
    // 进度条的总长度（去掉padding的长度）
    private var mTotalWidth = 0
    //## 等级区域的颜色
    private var colorArr: MutableList<Int> = ArrayList()
    //  数据文本
    private var StrArr: Array<String>? = arrayOf("", "", "", "")
    //  睡眠数据文本
    private var StrsleepArr: Array<String>? = arrayOf("0" + resources.getString(R.string.str_main_hour), "0" + resources.getString(R.string.str_main_hour), "0" + resources.getString(R.string.str_main_hour))
    private var rect: Rect? = null
    //睡眠集合

    private val sleepList: MutableList<SleepChart> = ArrayList()
    var mdoellist: MutableList<Int> = ArrayList()
    private var lastWidth = 0
    /**
     * Public vertical offset in pixels. It is added into the bar's y position in several modes and
     * into the height onMeasure computes, and it stays 0 unless a caller sets it.
     */
    var textHeight = 0
    /**进度条的Y坐标*/
    private var lineY = 0

    //睡眠用到的数据
    private var currSleepTime = 0f
    private var lastSleepTime = 0f


    /**
     * Everything is drawn relative to the padded content area. The canvas state is saved first and
     * restored in finally, so the padding translation and any extra save() never leak to later
     * drawing, even when a branch returns early.
     */
    @SuppressLint("DrawAllocation")
    @SuppressWarnings("all")
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // Lets ProgressBar draw its usual content before the gauge is painted over it.
        super.onDraw(canvas)
        // Taken before any translate, so that restoreToCount in finally pops every state pushed
        // below.
        val saveCount = canvas.save()
        try {
            // Only the values listed here draw a gauge; any other value, including 7, reaches else
            // and draws nothing beyond super.onDraw.
            when (modelType) {
                1 -> {
                    // Mode 1 draws only when StrArr holds more than three strings. The default
                    // array has four, so after setTextArr with a shorter array this mode shows
                    // just the ProgressBar's own drawing.
                    if (StrArr!!.size > 3) {
                        // Mode 1 refills colorArr with its own four colour resource ids on every
                        // draw, so colours passed through setColorArr are replaced here.
                        colorArr.clear()
                        colorArr.add( R.color.colorQblue)
                        colorArr.add( R.color.colorQgreen)
                        colorArr.add( R.color.colorLyellow)
                        colorArr.add( R.color.colorBred)
                        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
                        // Mode 1 positions everything with this local value rather than the lineY
                        // field. For example, with textHeight 0, progressHeight 20 and density 3
                        // (so 10dp is 30px), it is 0 + 10 + 30 - 80 = -40.
                        val lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80
                        //画背景
                        mPaint!!.color = Color.GRAY
                        // A square cap extends each line by half the stroke width past both ends,
                        // so neighbouring bands meet without gaps.
                        mPaint!!.strokeCap = Paint.Cap.SQUARE
                        // The stroke is as thick as progressHeight, so each line is drawn as a
                        // filled bar centred on lineY.
                        mPaint!!.strokeWidth = progressHeight.toFloat()
                        //灰色步频
                        canvas.drawLine(
                            (0 + progressHeight / 2).toFloat() + dpTopx(5),
                            lineY.toFloat(),
                            (mTotalWidth - progressHeight / 2).toFloat() - 20,
                            lineY.toFloat(),
                            mPaint!!
                        )
                        //步频等级颜色
                        mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[0])
                        // Mode 1 splits the bar into four quarters of max, ending at 25, 50, 75
                        // and 100. With max 100 and mTotalWidth 600, the first colour runs up to
                        // getCurrProX(25) = 150 + 18 = 168px.
                        canvas.drawLine(
                            (0 + progressHeight / 2).toFloat() + dpTopx(5),
                            lineY.toFloat(),
                            getCurrProX(25).toFloat(),
                            lineY.toFloat(),
                            mPaint!!
                        )
                        // The second quarter covers values 25 to 50, which is 168px to 318px in
                        // the 600px example.
                        mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance, colorArr[1])
                        canvas.drawLine(
                            getCurrProX(25).toFloat(),
                            lineY.toFloat(),
                            getCurrProX(50).toFloat(),
                            lineY.toFloat(),
                            mPaint!!
                        )
                        // The third quarter covers values 50 to 75.
                        mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[2])
                        canvas.drawLine(
                            getCurrProX(50).toFloat(),
                            lineY.toFloat(),
                            getCurrProX(75).toFloat(),
                            lineY.toFloat(),
                            mPaint!!
                        )
                        // The last quarter ends at getCurrProX(100), which for max 100 and width
                        // 600 is 618px, beyond the grey background's right end.
                        mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[3])
                        canvas.drawLine(
                            getCurrProX(75).toFloat(),
                            lineY.toFloat(),
                            getCurrProX(100).toFloat(),
                            lineY.toFloat(),
                            mPaint!!
                        )
                        //画游标
                        markerPaint = Paint()
                        // The marker is drawn solid grey so it stands apart from the coloured
                        // bands.
                        markerPaint!!.isAntiAlias = true //设置画笔为抗锯齿
                        markerPaint!!.color = Color.GRAY //设置画笔颜色
                        markerPaint!!.style = Paint.Style.FILL //设置画笔风格
                        markerPaint!!.strokeWidth = 3.0f //设置画笔宽度
                        //根据等级、百分比计算游标的X坐标
                        weightX = if (level == 0) {
                            getCurrProX(0).toFloat()
                        } else {
                            getCurrProX(level - 25).toFloat() + (getCurrProX(level) - getCurrProX(level - 25)) * levelProportion
                        }
                        // Keeps the marker from moving left of the band start when level or
                        // levelProportion is below range.
                        if (weightX!! < getCurrProX(0)) {
                            weightX = getCurrProX(0).toFloat()
                        }
                        // Keeps the whole triangle, whose half-width is getProX(3.0), inside the
                        // right end. In the 600px example this caps the marker at 618 - 18 =
                        // 600px.
                        if (weightX!! > getCurrProX(100) - getProX(3.0)) {
                            weightX = getCurrProX(100) - getProX(3.0)
                        }
                        //根据坐标画倒三角
                        path = Path()
                        // Both triangle sizes come from getProX, so they scale with the view's
                        // width. In the 600px, max-100 example, changdu is 18px and gao is 30px.
                        val changdu = getProX(3.0)
                        val gao = getProX(5.0) //小三角高度
                        // The tip sits changdu above the bar and the base sits gao above it, which
                        // is higher on screen, so the triangle points down at the bar.
                        path!!.moveTo(weightX!!, (lineY - changdu))
                        path!!.lineTo(weightX!! - changdu, lineY - gao)
                        path!!.lineTo(weightX!! + changdu, lineY - gao)
                        path!!.close()
                        canvas.drawPath(path!!, markerPaint!!)
                    } else {
                        // Returning inside try still runs the finally block, so the canvas is
                        // restored.
                        return
                    }
                }
                2 -> {
                    //睡眠
                    canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
                    // The sleep gauge writes the lineY field and puts the bar's centre half a
                    // stroke down, so the bar sits flush with the top padding.
                    lineY = progressHeight / 2
                    //画灰色背景
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeCap = Paint.Cap.SQUARE
                    mPaint!!.strokeWidth = progressHeight.toFloat()   //线条的宽度
                    canvas.drawLine(
                        0 + progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    // Only positive durations count towards the total, and entries with zero or
                    // negative time add nothing.
                    var sumTimes = 0f
                    if (sleepList.size > 0) {
                        for (sleepChart in sleepList) {
                            if (sleepChart.getSleepTimes() > 0) {
                                sumTimes += sleepChart.getSleepTimes()
                            }
                        }
                        // Pixels per unit of sleep time, spread over the span up to
                        // getCurrProX(100). For example, with max 100, width 600 and durations 2,
                        // 3 and 1, this is 618 / 6 = 103px per unit.
                        val getNumberX: Float = getCurrProX(100) / sumTimes
                        var currX = 0f
                        var pro = 0f
                        // The segments are laid end to end in list order, each one starting where
                        // the one before ended. With the 2, 3, 1 example, the second segment runs
                        // from 206px to 515px and the third from 515px to 618px.
                        for (i in sleepList.indices) {
                            // Non-positive durations give a zero-length segment, so that entry
                            // draws only its square caps at the current position.
                            pro = if (sleepList[i].getSleepTimes() > 0) sleepList[i].getSleepTimes() else 0f
                            // getSleepStateColor is used directly as a colour value and is not
                            // looked up as a resource id.
                            mPaint!!.color = sleepList[i].getSleepStateColor()
                            currSleepTime = pro * getNumberX
                            if (0 == i) {
                                canvas.drawLine(0 + progressHeight / 2.toFloat(), lineY.toFloat(), currSleepTime, lineY.toFloat(), mPaint!!)
                                currX = pro * getNumberX - 0
                            } else {
                                canvas.drawLine(currX, lineY.toFloat(), pro * getNumberX + currX, lineY.toFloat(), mPaint!!)
                                currX += pro * getNumberX
                            }
                        }
                    }
                }
                // Mode 3 refills colorArr with six colour resource ids each time, replacing
                // anything set through setColorArr.
                3 -> {
                    /**步频 */
                    //## 等级区域的颜色
                    colorArr.clear()
                    colorArr.add( R.color.colorLgray)
                    colorArr.add( R.color.colorBgray)
                    colorArr.add( R.color.colorQblue)
                    colorArr.add( R.color.colorQgreen)
                    colorArr.add( R.color.colorLyellow)
                    colorArr.add( R.color.colorBred)
                    canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
                    // Like mode 2, the bar is placed against the top padding.
                    lineY = progressHeight / 2
                    //画背景
                    mPaint!!.color = Color.BLACK
                    mPaint!!.strokeCap = Paint.Cap.SQUARE
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    //黑色步频
                    canvas.drawLine(
                        0 + progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        (mTotalWidth - progressHeight / 2).toFloat() - 20,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //步频等级颜色
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[0])
                    // The first band alone takes 0 to 50 percent of max, and the remaining five
                    // bands each take ten percent from 50 up to 100.
                    canvas.drawLine(
                        0 + progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        getCurrProX(50).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[1])
                    canvas.drawLine(
                        getCurrProX(50).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(60).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[2])
                    canvas.drawLine(
                        getCurrProX(60).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(70).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[3])
                    canvas.drawLine(
                        getCurrProX(70).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(80).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[4])
                    canvas.drawLine(
                        getCurrProX(80).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(90).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[5])
                    // The last band stops 20px short of getCurrProX(100), matching the right end
                    // of the black background.
                    canvas.drawLine(
                        getCurrProX(90).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(100).toFloat() - 20,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //画游标
                    markerPaint = Paint()
                    markerPaint!!.isAntiAlias = true //设置画笔为抗锯齿
                    markerPaint!!.color = Color.GRAY //设置画笔颜色
                    markerPaint!!.style = Paint.Style.FILL //设置画笔风格
                    markerPaint!!.strokeWidth = 3.0f //设置画笔宽度
                    //根据坐标画倒三角
                    path = Path()
                    // CurrX is the value being animated by setCurrX, given in the same units as
                    // max.
                    val X1 = getCurrProX(CurrX).toFloat()
                    // In the 600px, max-100 example, the half-width is 12px and gao is 24px.
                    val changdu = getProX(2.0)
                    val gao = getProX(4.0) //小三角高度
                    // The tip is 7dp below the bar's centre and the base gao below it. At density
                    // 3 that puts the tip 21px down and the base 24px down, so a small triangle
                    // points up at the bar from underneath.
                    path!!.moveTo(X1, (lineY + dpTopx(7)).toFloat())
                    path!!.lineTo(X1 + changdu, lineY + gao)
                    path!!.lineTo(X1 - changdu, lineY + gao)
                    path!!.close()
                    canvas.drawPath(path!!, markerPaint!!)
                }
                4 -> {
                    canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
                    // Mode 4 leaves room above the bar for textHeight plus 10dp.
                    lineY = textHeight + progressHeight / 2 + dpTopx(10)
                    //画背景
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeCap = Paint.Cap.SQUARE
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    // With round caps, both ends of the grey background are rounded, since the
                    // caps also extend half a stroke past each end.
                    if (isRectangle) {
                        mPaint!!.strokeCap = Paint.Cap.ROUND
                    }
                    //灰色背景
                    canvas.drawLine(
                        (0 + progressHeight / 2).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        (mTotalWidth - progressHeight / 2).toFloat() - 20,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //当前心率等级颜色
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,R.color.colorLgray)
                    // Band edges sit at 10, 30, 40, 70 and 90 percent of max. Each number label is
                    // drawn one unit left of the band it starts, centred, 40px below the bar.
                    canvas.drawLine(
                        (0 + progressHeight / 2).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        getCurrProX(10).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,R.color.colorViolet)
                    canvas.drawLine(
                        getCurrProX(10).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(30).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    // TextSize and TextColor come from attributes, or from setTextColor for the
                    // colour.
                    canvas.drawText(
                        "60",
                        getCurrProX(9).toFloat(),
                        (lineY + 40).toFloat(),
                        getTextPaint(TextSize, TextColor)
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,R.color.colorQblue)
                    canvas.drawLine(
                        getCurrProX(30).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(40).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    canvas.drawText(
                        "80",
                        getCurrProX(29).toFloat(),
                        (lineY + 40.toFloat()),
                        getTextPaint(TextSize, TextColor)
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,R.color.colorQgreen)
                    canvas.drawLine(
                        getCurrProX(40).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(70).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    canvas.drawText(
                        "90",
                        getCurrProX(39).toFloat(),
                        (lineY + 40.toFloat()),
                        getTextPaint(TextSize, TextColor)
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,R.color.colorLyellow)
                    canvas.drawLine(
                        getCurrProX(70).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(90).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    canvas.drawText(
                        "120",
                        getCurrProX(69).toFloat(),
                        (lineY + 40.toFloat()),
                        getTextPaint(TextSize, TextColor)
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance, R.color.colorBred)
                    canvas.drawLine(
                        getCurrProX(90).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(100).toFloat() - 20,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    canvas.drawText(
                        "140",
                        getCurrProX(89).toFloat(),
                        (lineY + 40.toFloat()),
                        getTextPaint(TextSize, TextColor)
                    )
                    //画游标
                    markerPaint = Paint()
                    markerPaint!!.isAntiAlias = true //设置画笔为抗锯齿
                    markerPaint!!.color = Color.GRAY //设置画笔颜色
                    markerPaint!!.style = Paint.Style.FILL //设置画笔风格
                    markerPaint!!.strokeWidth = 3.0f //设置画笔宽度
                    //心率最低基点
                    //根据坐标画倒三角
                    path = Path()
                    val changdu = getProX(2.0)
                    val gao = getProX(5.0) //小三角高度
                    // Both markers subtract 50 from the values given to setCurrXBP, which lines
                    // them up with the labels. For example, a low of 80 becomes 30, the start of
                    // the band labelled "80", and a high of 140 becomes 90, the band labelled
                    // "140".
                    val X = getCurrProX(CurrXLow - 50).toFloat()
                    val X1 = getCurrProX(CurrXHight - 50).toFloat()
                    // Same downward triangle as mode 1: the tip is changdu above the bar and the
                    // base gao above it.
                    path!!.moveTo(X, lineY - changdu)
                    path!!.lineTo(X - changdu, lineY - gao)
                    path!!.lineTo(X + changdu, lineY - gao)
                    path!!.close()
                    canvas.drawPath(path!!, markerPaint!!)
                    // This pushes an extra canvas state, which the restoreToCount in finally pops
                    // again.
                    canvas.save()
                    //画倒三角
                    path = Path()
                    // The second marker reuses the first one's sizes and differs only in its x
                    // position.
                    path!!.moveTo(X1, lineY - changdu)
                    path!!.lineTo(X1 - changdu, lineY - gao)
                    path!!.lineTo(X1 + changdu, lineY - gao)
                    path!!.close()
                    canvas.drawPath(path!!, markerPaint!!)
                }
                // Modes 5 and 6 draw the same gauge. They do not refill colorArr, so it must
                // already hold at least three colour resource ids, either from setColorArr or from
                // the last mode that filled it.
                5, 6 -> {
                    //  血压
                    canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
                    // As in mode 1, a local lineY with the same -80 offset is used, and the field
                    // is left unchanged.
                    val lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80
                    //画背景
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeCap = Paint.Cap.SQUARE
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    //灰色背景
                    canvas.drawLine(
                        (0 + progressHeight / 2).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        (mTotalWidth - progressHeight / 2).toFloat() - 20,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //等级颜色
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[0])
                    // The bar is cut into thirds ending at 33, 66 and 99 percent of max.
                    canvas.drawLine(
                        (0 + progressHeight / 2).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        getCurrProX(33).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    // Each third gets a caller-supplied label from setTextArr at its middle
                    // (entries 0 to 2), and the fixed "70" and "90" sit at the inner edges.
                    canvas.drawText(
                        StrArr!![0],
                        getCurrProX(10).toFloat(),
                        (lineY + 50.toFloat()),
                        getTextPaint(TextSize, TextColor)
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[1])
                    canvas.drawLine(
                        getCurrProX(33).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(66).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    canvas.drawText(
                        "70",
                        getCurrProX(32).toFloat(),
                        (lineY + 50.toFloat()),
                        getTextPaint(TextSize, TextColor)
                    )
                    canvas.drawText(
                        StrArr!![1],
                        getCurrProX(49).toFloat(),
                        (lineY + 50.toFloat()),
                        getTextPaint(TextSize, TextColor)
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[2])
                    canvas.drawLine(
                        getCurrProX(66).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(99).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    canvas.drawText(
                        "90",
                        getCurrProX(65).toFloat(),
                        (lineY + 50.toFloat()),
                        getTextPaint(TextSize, TextColor)
                    )
                    canvas.drawText(
                        StrArr!![2],
                        getCurrProX(90).toFloat(),
                        (lineY + 50.toFloat()),
                        getTextPaint(TextSize, TextColor)
                    )
                    //画游标
                    markerPaint = Paint()
                    markerPaint!!.isAntiAlias = true //设置画笔为抗锯齿
                    markerPaint!!.color = Color.GRAY //设置画笔颜色
                    markerPaint!!.style = Paint.Style.FILL //设置画笔风格
                    markerPaint!!.strokeWidth = 3.0f //设置画笔宽度
                    //根据坐标画倒三角
                    path = Path()
                    // This marker is not clamped the way mode 1's is, so a CurrX outside 0..max
                    // draws it past either end.
                    path!!.moveTo(getCurrProX(CurrX).toFloat(), lineY - getProX(3.0))
                    path!!.lineTo(getCurrProX(CurrX).toFloat() - getProX(3.0), lineY - getProX(5.0))
                    path!!.lineTo(getCurrProX(CurrX).toFloat() + getProX(3.0), lineY - getProX(5.0))
                    path!!.close()
                    canvas.drawPath(path!!, markerPaint!!)
                }
                // Breathing gauge: three fixed colours replace colorArr on each draw.
                8 -> {
                    //##.呼吸
                    colorArr.clear()
                    colorArr.add( R.color.colorLblue)
                    colorArr.add( R.color.distance_deep_green)
                    colorArr.add( R.color.colorBred)
                    canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
                    // The bar is pushed down by textHeight so text can sit above it.
                    lineY = progressHeight / 2 + textHeight
                    //画背景
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeCap = Paint.Cap.SQUARE
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    //灰色背景
                    canvas.drawLine(
                        0 + progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //等级颜色
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[0])
                    // Bands start at half the stroke width, without the 5dp and 18px offsets some
                    // other modes use, and end at 34, 71 and 99 percent of max.
                    canvas.drawLine(
                        progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[1])
                    canvas.drawLine(
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[2])
                    canvas.drawLine(
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(99).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //画游标
                    markerPaint = Paint()
                    markerPaint!!.isAntiAlias = true //设置画笔为抗锯齿
                    markerPaint!!.color = Color.GRAY //设置画笔颜色
                    markerPaint!!.style = Paint.Style.FILL //设置画笔风格
                    markerPaint!!.strokeWidth = 3.0f //设置画笔宽度
                    path = Path()
                    val X1 = getCurrProX(CurrX).toFloat()
                    var changdu = getProX(2.0)
                    var gao = getProX(4.0) //小三角高度
                    // A larger marker is used when isRectangle is true; at width 600 and max 100
                    // this doubles the half-width from 12px to 24px and gao from 24px to 48px.
                    if (isRectangle) {
                        changdu = getProX(4.0)
                        gao = getProX(8.0)
                    }
                    // The tip sits 7dp below the centre with the base further down, so the marker
                    // points up at the bar from below.
                    path!!.moveTo(X1, (lineY + dpTopx(7)).toFloat())
                    path!!.lineTo(X1 + changdu, lineY + gao)
                    path!!.lineTo(X1 - changdu, lineY + gao)
                    path!!.close()
                    canvas.drawPath(path!!, markerPaint!!)
                }
                9 -> {
                    //.轻压力
                    canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
                    // isRectangle changes three things here: it rounds the caps, lifts the bar by
                    // textHeight instead of lowering it, and flips the marker to sit above the
                    // bar.
                    if (isRectangle) {
                        mPaint!!.strokeCap = Paint.Cap.ROUND
                        lineY = progressHeight / 2 - textHeight
                    } else {
                        mPaint!!.strokeCap = Paint.Cap.SQUARE
                        lineY = textHeight + progressHeight / 2
                    }
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    //灰色背景
                    canvas.drawLine(
                        (0 + progressHeight / 2).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        (mTotalWidth - progressHeight / 2).toFloat() - 20,
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //等级颜色
                    mPaint!!.color = resources.getColor(R.color.colorBred)
                    canvas.drawLine(
                        (0 + progressHeight / 2).toFloat() + dpTopx(5),
                        lineY.toFloat(),
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = resources.getColor(R.color.colorLyellow)
                    canvas.drawLine(
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = resources.getColor(R.color.distance_deep_green)
                    canvas.drawLine(
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(99).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //画游标
                    markerPaint = Paint()
                    markerPaint!!.isAntiAlias = true //设置画笔为抗锯齿
                    markerPaint!!.color = Color.GRAY //设置画笔颜色
                    markerPaint!!.style = Paint.Style.FILL //设置画笔风格
                    markerPaint!!.strokeWidth = 3.0f //设置画笔宽度
                    path = Path()
                    val X = getCurrProX(CurrX).toFloat()
                    val changdu = getProX(2.0)
                    val gao = getProX(4.0) //小三角高度
                    // Above the bar, the tip is 7dp over the centre and the base gao over it, so
                    // it points down; below the bar the same sizes are mirrored and it points up.
                    if (isRectangle) {
                        //根据坐标画倒三角
                        path!!.moveTo(X, lineY.toFloat() - dpTopx(7))
                        path!!.lineTo(X - changdu, lineY - gao)
                        path!!.lineTo(X + changdu, lineY - gao)
                        path!!.close()
                        canvas.drawPath(path!!, markerPaint!!)
                    } else {
                        //根据坐标画倒三角
                        path!!.moveTo(X, (lineY + dpTopx(7)).toFloat())
                        path!!.lineTo(X + changdu, lineY + gao)
                        path!!.lineTo(X - changdu, lineY + gao)
                        path!!.close()
                        canvas.drawPath(path!!, markerPaint!!)
                    }
                }
                // Sleep quality gauge: red, orange and green bands at 34, 71 and 99 percent of
                // max.
                10 -> {
                    //##.睡眠质量（中文）
                    colorArr.clear()
                    colorArr.add( R.color.colorBred)
                    colorArr.add( R.color.colorLorenge)
                    colorArr.add( R.color.colorLgreen)
                    canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
                    // Leaves textHeight plus 10dp above the bar.
                    lineY = textHeight + progressHeight / 2 + dpTopx(10)
                    //画背景
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeCap = Paint.Cap.SQUARE
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    //灰色背景
                    canvas.drawLine(
                        0 + progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //等级颜色
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance,colorArr[0])
                    canvas.drawLine(
                        progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance, colorArr[1])
                    canvas.drawLine(
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ContextCompat.getColor(OSportApplciation.instance, colorArr[2])
                    canvas.drawLine(
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(99).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //画游标
                    markerPaint = Paint()
                    markerPaint!!.isAntiAlias = true //设置画笔为抗锯齿
                    markerPaint!!.color = Color.GRAY //设置画笔颜色
                    markerPaint!!.style = Paint.Style.FILL //设置画笔风格
                    markerPaint!!.strokeWidth = 3.0f //设置画笔宽度
                    path = Path()
                    val X1 = getCurrProX(CurrX).toFloat()
                    var changdu = getProX(2.0)
                    var gao = getProX(4.0) //小三角高度
                    // Unlike modes 8 and 11, this mode uses the larger marker when isRectangle is
                    // false.
                    if (!isRectangle) {
                        changdu = getProX(4.0)
                        gao = getProX(8.0)
                    }
                    //根据坐标画倒三角
                    path!!.moveTo(X1, (lineY + dpTopx(7)).toFloat())
                    path!!.lineTo(X1 + changdu, lineY + gao)
                    path!!.lineTo(X1 - changdu, lineY + gao)
                    path!!.close()
                    canvas.drawPath(path!!, markerPaint!!)
                }
                // Same bands as mode 10, with colours resolved through ResUtil and text drawn
                // under the bar.
                11 -> {
                    //睡眠质量（英文）
                    colorArr.clear()
                    colorArr.add( R.color.colorBred)
                    colorArr.add( R.color.colorLorenge)
                    colorArr.add( R.color.colorLgreen)
                    canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
                    // The bar centre is half a stroke plus a fixed 50px down, independent of
                    // textHeight.
                    lineY = progressHeight / 2 + 50
                    //画背景
                    mPaint!!.color = Color.GRAY
                    mPaint!!.strokeCap = Paint.Cap.SQUARE
                    mPaint!!.strokeWidth = progressHeight.toFloat()
                    //灰色背景
                    canvas.drawLine(
                        0 + progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mTotalWidth - progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //等级颜色
                    mPaint!!.color = ResUtil.getColor(colorArr[0])
                    canvas.drawLine(
                        progressHeight / 2.toFloat(),
                        lineY.toFloat(),
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ResUtil.getColor(colorArr[1])
                    canvas.drawLine(
                        getCurrProX(34).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    mPaint!!.color = ResUtil.getColor(colorArr[2])
                    canvas.drawLine(
                        getCurrProX(71).toFloat(),
                        lineY.toFloat(),
                        getCurrProX(99).toFloat(),
                        lineY.toFloat(),
                        mPaint!!
                    )
                    //分割的分度
                    canvas.drawText(
                        "70",
                        getCurrProX(34).toFloat(),
                        (lineY + 60.toFloat()),
                        getTextPaint(40, ResUtil.getColor(R.color.white_date_text_color))
                    )
                    canvas.drawText(
                        "90",
                        getCurrProX(71).toFloat(),
                        (lineY + 60.toFloat()),
                        getTextPaint(40, ResUtil.getColor(R.color.white_date_text_color))
                    )
                    // The three word labels are centred at 10, 50 and 90 percent, one per band,
                    // from string resources.
                    canvas.drawText(
                        ResUtil.getString(R.string.settings_general),
                        getCurrProX(10).toFloat(),
                        (lineY + 60.toFloat()),
                        getTextPaint(40, ResUtil.getColor(R.color.white_date_text_color))
                    )
                    canvas.drawText(
                        ResUtil.getString(R.string.good),
                        getCurrProX(50).toFloat(),
                        (lineY + 60.toFloat()),
                        getTextPaint(40, ResUtil.getColor(R.color.white_date_text_color))
                    )
                    canvas.drawText(
                        ResUtil.getString(R.string.optimal),
                        getCurrProX(90).toFloat(),
                        (lineY + 60.toFloat()),
                        getTextPaint(40, ResUtil.getColor(R.color.white_date_text_color))
                    )
                    //画游标
                    markerPaint = Paint()
                    markerPaint!!.isAntiAlias = true //设置画笔为抗锯齿
                    markerPaint!!.color = Color.GRAY //设置画笔颜色
                    markerPaint!!.style = Paint.Style.FILL //设置画笔风格
                    markerPaint!!.strokeWidth = 3.0f //设置画笔宽度
                    path = Path()
                    val X1 = getCurrProX(CurrX).toFloat()
                    var changdu = getProX(2.0)
                    var gao = getProX(4.0) //小三角高度
                    if (isRectangle) {
                        changdu = getProX(4.0)
                        gao = getProX(8.0)
                    }
                    // The marker sits above the bar pointing down, and is enlarged when
                    // isRectangle is true.
                    path!!.moveTo(X1, lineY.toFloat() - dpTopx(7))
                    path!!.lineTo(X1 - changdu, lineY - gao)
                    path!!.lineTo(X1 + changdu, lineY - gao)
                    path!!.close()
                    canvas.drawPath(path!!, markerPaint!!)
                }
                else -> return
            }
            // This extra state is popped again by restoreToCount below.
            canvas.save()
        } finally {
            // Pops every state back to the one saved on entry, undoing the padding translation for
            // the rest of the view's drawing.
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * 计算progress对应的x坐标
     */
    private fun getCurrProX(pro: Int): Int {
        // Maps a value in ProgressBar max units to an x pixel, truncating to Int and adding a
        // fixed 18px. For example, with max 100 and mTotalWidth 600, pro 25 gives 150 + 18 = 168.
        // Values above max land past the content width and negative values land to the left of 18.
        return (pro * 1f / max * mTotalWidth).toInt() + 18
    }

    /**
     * Same scale as getCurrProX but without the 18px offset or truncation, so it works as a length
     * rather than a position. For example, pro 3.0 with max 100 and width 600 gives 18.0. All
     * marker sizes use it.
     */
    private fun getProX(pro: Double): Float {
        return (pro * 1f / max * mTotalWidth).toFloat()
    }

    /**
     * 获取字体的画笔
     *
     *
     * return
     */
    private fun getTextPaint(Size: Int, color: Int): Paint {
        // Each label gets a new anti-aliased paint. Centre alignment means the x passed to
        // drawText is the label's midpoint, and Size is taken in pixels, not sp.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        //设置绘制时文本的对齐方式
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = Size.toFloat()
        //设置颜色
        paint.color = color
        return paint
    }

    /**
     * Converts dp to pixels with the display density and drops the fraction. For example, 10dp is
     * 30px at density 3, and 7dp is 10px at density 1.5.
     */
    private fun dpTopx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Reads no XML attributes, so TextSize, progressHeight and modelType keep their field initial
     * values (10, 30 and 1) rather than the attribute defaults.
     */
    private constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Passes defStyleAttr 0 to the three-argument constructor, which already calls init(). init()
     * then runs again here; its body is empty.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init()
    }

    /**
     * setWillNotDraw(false) makes sure onDraw is called. Attributes are read before mPaint is
     * created, and mPaint must exist before the first draw.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        Myattrs = attrs
        init()
        setWillNotDraw(false)
        obtainStyledAttributes(attrs)
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * 通过attrs.xml定义的属性给参数赋值
     *
     *
     * param attrs
     */
    private fun obtainStyledAttributes(attrs: AttributeSet?) {
        // Attributes are read by position inside Styleable.LevelProgressBar, so the array's order
        // must stay: 0 is the bar height (default 20), 1 the mode (default 1), 2 the text colour
        // (default grey), 3 the text size (default 30) and 4 the rectangle flag (default false).
        val a = context.obtainStyledAttributes(attrs, Styleable.LevelProgressBar)
        TextSize = a.getInteger(3, 30)
        TextColor = a.getColor(2, Color.GRAY)
        progressHeight = a.getInteger(0, 20)
        modelType = a.getInteger(1, 1)
        isRectangle = a.getBoolean(4, false)
        // Returns the TypedArray for reuse; it must not be read after this.
        a.recycle()
    }

    /**
     * Only passes through to ProgressBar.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private fun init() {}
    /**
     * Width is taken from the spec as given, whatever its mode. Height is kept only when it is
     * EXACTLY; otherwise it becomes padding plus textHeight plus progressHeight plus 10dp, for
     * example 0 + 0 + 20 + 30 = 50px at density 3.
     */
    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = paddingTop + paddingBottom + textHeight + progressHeight
            height += dpTopx(10)
        }
        setMeasuredDimension(width, height)
        //获取进度条的总长度（去掉padding的长度）
        mTotalWidth = measuredWidth - paddingLeft - paddingRight
    }

    /**
     * param level           等级
     * param levelProportion 等级占比
     * return
     */
    fun setLevel(level: Int, levelProportion: Float): LevelProgressBar {
        // Only stores the values that mode 1 reads. level is expected to be 0 or a quarter edge
        // (25, 50, 75, 100) and levelProportion a fraction of that quarter. Nothing is redrawn
        // until refresh().
        this.level = level
        this.levelProportion = levelProportion
        return this
    }

    /**
     * Requests a redraw after setters that do not trigger one themselves.
     */
    fun refresh() {
        invalidate()
    }

    /**
     * param modelType Type类型：1是步频 2.睡眠 3.步幅
     */
    fun setModelType(modelType: Int) {
        // Redraws with the new layout, but does not request a new measure, so a height computed
        // for the old mode stays.
        this.modelType = modelType
        invalidate()
    }

    /**
     * param list
     * return
     */
    fun setSleepList(list: MutableList<SleepChart>): LevelProgressBar {
        // Copies the entries into the view's own list, so later changes to the caller's list are
        // not seen. It does not redraw, so mode 2 shows the new data only after refresh().
        StrsleepArr = null
        sleepList.clear()
        sleepList.addAll(list)
        return this
    }

    /**
     * 以动画方式移动游标
     * param value2
     * return
     */
    fun setCurrX(value2: Int): LevelProgressBar {
        // Animates from the current CurrX, so a new call continues from wherever the marker is.
        // Over 1000ms each new integer value is stored and triggers a redraw; repeated equal
        // values are skipped. Modes 3, 5, 6, 8, 9, 10 and 11 read CurrX.
        val animator = ValueAnimator.ofInt(CurrX, value2)
        animator.duration = 1000
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val value2 = animation?.animatedValue as Int
                if (CurrX != value2) {
                    CurrX = value2
                    invalidate()
                }
            }
        } )
        animator.start()
        return this
    }

    /**
     * Stores the raw low and high values; mode 4 subtracts 50 from each when drawing. This does
     * not redraw.
     */
    fun setCurrXBP(low: Int, high: Int): LevelProgressBar {
            CurrXLow = low
            CurrXHight = high
        return this
    }

    /**
     * Keeps the caller's list itself rather than a copy, and entries are treated as colour
     * resource ids. Modes 1, 3, 8, 10 and 11 clear and refill colorArr while drawing, which also
     * changes that list, so these colours are only used by modes 5 and 6.
     */
    fun setColorArr(colorArr: MutableList<Int>): LevelProgressBar {
        this.colorArr = colorArr
        return this
    }

    /**
     * Mode 1 draws only when the array has more than three strings, and modes 5 and 6 draw entries
     * 0 to 2 as labels. This does not redraw.
     */
    fun setTextArr(strarr: Array<String>?): LevelProgressBar {
        StrArr = null
        StrArr = strarr
        return this
    }

    /**
     * Takes a colour value, not a resource id, and redraws at once. It applies to the labels in
     * modes 4, 5 and 6 only, because mode 11 uses its own fixed text colour.
     */
    fun setTextColor(color: Int): LevelProgressBar {
        TextColor = color
        invalidate()
        return this
    }
}
