/*
 * Draws a circular progress ring whose coloured part sweeps clockwise from the top, with an icon,
 * a centre value and a caption stacked inside it. The start and end colours are kept as RGB
 * channel values and deltas, so onDraw can blend the colour at the current fraction into a
 * SweepGradient built from one of three reusable colour and position array pairs. onMeasure places
 * the small square in which the rounded arc ends are drawn, so it has to run before drawing. The
 * setters update the arrays in place and invalidate, and the percent and centre-number setters
 * animate through a ValueAnimator.
 */
package com.dradanor.orunningplus.view.Progress

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.intersales.denversmartlifeplus.R
import com.dradanor.orunningplus.AppContext as OSportApplciation

import com.dradanor.orunningplus.StyleableIds as Styleable

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/*
 * Class to draw progress bar.
 */
class ProgressCircle : View {
    var startColor: Int = 0
        private set
    var endColor: Int = 0
        private set
    private var centerTextColor: Int = 0
    var defaultColor: Int = 0
        private set
    /**
     * At exactly full progress, true draws only the end cap over the meeting point, and false
     * draws only the start cap.
     */
    var isFootOverHead: Boolean = false
        private set
    var strokeWidth: Int = 0
        private set
    /**
     * Values strictly between 0 and 1 give a partial arc and exactly 1 gives a full start-to-end
     * gradient; any other value, including the -1 default, gives an all-default-colour ring, and
     * values of 0 or below draw no caps.
     */
    var percent: Float = 0.toFloat()
        private set
    private var iconId: Int = R.mipmap.today_steps_big
    private var centerTextSize: Float = 100f
    private var bottomTextSize: Float = 50f
    private var centerText: String = "0000"
    private var bottomText: String = "steps"
    private var bodyComposition = false
    private var startPaint: Paint? = null
    private var endPaint: Paint? = null
    private var textPaint: Paint? = null
    private var textPaint1: Paint? = null
    private var percentEndColor: Int = 0
    /**
     * Partial-ring colours: start, the blended colour at the fraction, then default twice; with
     * customPositions [0, p, p, 1], the change to the default colour is a hard edge at p.
     */
    private lateinit var customColors: IntArray
    private lateinit var emptyColors: IntArray
    private lateinit var fullColors: IntArray
    /**
     * End minus start for each channel, from -255 to 255, filled by refreshDelta.
     */
    private var deltaR: Int = 0
    private var deltaG: Int = 0
    private var deltaB: Int = 0
    private var startR: Int = 0
    private var startG: Int = 0
    private var startB: Int = 0
    /**
     * Square the size of the stroke, centred horizontally on the top edge; onMeasure sets it and
     * the cap half-disks are drawn inside it.
     */
    private val rectF = RectF()
    private var paint: Paint? = null
    private lateinit var customPositions: FloatArray
    private lateinit var extremePositions: FloatArray

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        init(context, attrs)
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    /**
     * Blends each channel linearly, then subtracting 0x01000000 from the 0x00RRGGBB sum sets alpha
     * to 0xFF; e.g. start 0xFFFF0000 and end 0xFFFFFF00 at 0.5 give G = 127, so the result is
     * 0xFFFF7F00.
     */
    private fun calculatePercentEndColor(percent: Float) {
        percentEndColor =
                ((startR + deltaR * percent).toInt() shl 16) + ((startG + deltaG * percent).toInt() shl 8) + (startB + deltaB * percent).toInt() - 0x01000000
    }

    @SuppressLint("ResourceAsColor")
    private fun init(context: Context?, attrs: AttributeSet?) {
        val inEditMode = isInEditMode
        // Outside the layout preview the ring stays empty until setPercent is called; the preview
        // shows 60%.
        var savedPercent = -1f
        if (inEditMode) {
            savedPercent = 0.6f
        }
        // 18dp rounded to whole pixels, e.g. density 2.0 gives 36.5, which becomes 36.
        val defaultStrokeWidth =
                (18 * resources.displayMetrics.density + 0.5f).toInt()
        if (context != null && attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, Styleable.ProgressCircle)

            try {
                // attribute indices within the ProgressCircle styleable
                percent = ta.getFloat(3, savedPercent)
                strokeWidth =
                        ta.getDimension(5, defaultStrokeWidth.toFloat())
                                .toInt()
                startColor = ta.getColor(
                        4,
                        ContextCompat.getColor(
                                OSportApplciation.getAppContext(),
                                R.color.red_heart_color
                        )
                )
                endColor = ta.getColor(
                        1,
                        ContextCompat.getColor(
                                OSportApplciation.getAppContext(),
                                R.color.yellow_heart_color
                        )
                )
                defaultColor = ta.getColor(
                        0,
                        ContextCompat.getColor(
                                OSportApplciation.getAppContext(),
                                R.color.green_heart_color
                        )
                )
                isFootOverHead = ta.getBoolean(2, false)
                iconId = ta.getResourceId(
                        6, R.mipmap.today_heartrate_big
                )
                centerTextSize =
                        ta.getDimension(11, 80f)
                bottomTextSize =
                        ta.getDimension(8, 50f)
                // A missing attribute keeps the default text, which setCenterInt and
                // setCenterFloat can parse.
                centerText = ta.getString(9) ?: centerText
                bottomText = "${ta.getString(7)}"
                centerTextColor = ta.getColor(10, ContextCompat.getColor(OSportApplciation.getAppContext(), R.color.white_date_text_color))
            } finally {
                ta.recycle()
            }
        } else {
            this.strokeWidth = defaultStrokeWidth
            this.percent = savedPercent
            startColor =
                    ContextCompat.getColor(OSportApplciation.getAppContext(), R.color.red_heart_color)
            endColor = ContextCompat.getColor(
                    OSportApplciation.getAppContext(),
                    R.color.yellow_heart_color
            )
            defaultColor = ContextCompat.getColor(
                    OSportApplciation.getAppContext(),
                    R.color.green_heart_color
            )
        }

        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.strokeWidth = strokeWidth.toFloat()
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeJoin = Paint.Join.ROUND
        paint!!.strokeCap = Paint.Cap.ROUND

        startPaint = Paint()
        startPaint!!.color = startColor
        startPaint!!.isAntiAlias = true
        startPaint!!.style = Paint.Style.FILL

        endPaint = Paint()
        endPaint!!.isAntiAlias = true
        endPaint!!.style = Paint.Style.FILL

        textPaint = Paint()
        textPaint?.textAlign = Paint.Align.CENTER
        textPaint?.style = Paint.Style.FILL
        textPaint?.typeface = getTypeFace("fonts/ARLRDBD.ttf")
        textPaint?.color = centerTextColor
        textPaint?.textSize = centerTextSize

        textPaint1 = Paint()
        textPaint1?.textAlign = Paint.Align.CENTER
        textPaint1?.color = ContextCompat.getColor(OSportApplciation.getAppContext(), R.color.gray_a_date_text_color)
        textPaint1?.style = Paint.Style.FILL
        textPaint1?.textSize = bottomTextSize
        textPaint1?.typeface = getTypeFace("fonts/HelveticaLT65Medium.ttf")
        // Fills the channel values that calculatePercentEndColor needs; percentEndColor is still 0
        // here, and onDraw replaces it before the partial gradient is used.
        refreshDelta()
        customColors = intArrayOf(this.startColor, percentEndColor, defaultColor, defaultColor)
        fullColors = intArrayOf(this.startColor, this.endColor)
        emptyColors = intArrayOf(this.defaultColor, this.defaultColor)
        // Only the two ends are fixed; every partial-ring draw writes the fraction into slots 1
        // and 2.
        val customPositions = FloatArray(4)
        this.customPositions = customPositions
        customPositions[0] = 0.0f
        customPositions[3] = 1.0f


        extremePositions = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Falls back to the default normal typeface if the asset cannot be loaded.
     */
    private fun getTypeFace(path: String): Typeface? {
        var _Face: Typeface? = null
        try {
            _Face = Typeface.createFromAsset(context.assets, path)
        } catch (e: Exception) {
            _Face = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            e.printStackTrace()
        }
        return _Face
    }

    /**
     * Uses only the RGB bits; alpha is ignored here and forced to 0xFF by
     * calculatePercentEndColor.
     */
    private fun refreshDelta() {
        val endColor = endColor
        val startColor = startColor

        startR = (startColor and 0xFF0000 shr 16)
        startG = (startColor and 0xFF00 shr 8)
        startB = (startColor and 0xFF shr 0)

        deltaR = (endColor and 0xFF0000 shr 16) - startR
        deltaG = (endColor and 0xFF00 shr 8) - startG
        deltaB = (endColor and 0xFF shr 0) - startB
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val canvasSaveCount = canvas.save()

        val page_x = measuredWidth / 2
        val page_y = measuredHeight / 2
        // Takes half the stroke off the radius so the stroke stays inside the view's width.
        val radius = measuredWidth / 2 - strokeWidth / 2

        var percentTemp = percent

        canvas.save()
        // SweepGradient starts at three o'clock, so the -90 degree turn makes the gradient begin
        // at the top.
        canvas.rotate(-90f, page_x.toFloat(), page_y.toFloat())
        val gradient: SweepGradient
        val colors: IntArray
        val positions: FloatArray
        // A fraction of exactly 1 uses fullColors, and values of 0 or below or above 1 fall
        // through to emptyColors.
        if (percentTemp < 1f && percentTemp > 0) {
            calculatePercentEndColor(percentTemp)
            customColors[1] = percentEndColor
            customPositions[1] = percentTemp
            customPositions[2] = percentTemp
            colors = customColors
            positions = customPositions
        } else if (percentTemp == 1f) {
            percentEndColor = endColor
            colors = fullColors
            positions = extremePositions
        } else {
            colors = emptyColors
            positions = extremePositions
        }
        gradient = SweepGradient(
                measuredWidth / 2.toFloat(),
                measuredHeight / 2.toFloat(),
                colors,
                positions
        )
        paint!!.shader = gradient
        canvas.drawCircle(page_x.toFloat(), page_y.toFloat(), radius.toFloat(), paint!!)
        canvas.restore()

        // The icon is decoded from resources on every draw, so setIconAndColor takes effect on the
        // next invalidate.
        val mBitmapHeart = BitmapFactory.decodeResource(resources, iconId)
        // Centred horizontally at a quarter of the height.
        if (!iconHidden) canvas.drawBitmap(
                mBitmapHeart,
                page_x.toFloat() - mBitmapHeart.width / 2,
                page_y / 2.toFloat() - mBitmapHeart.height / 2,
                textPaint!!
        )
        // Moving the baseline down by half the text size roughly centres the digits vertically.
        if (!bodyComposition) canvas.drawText(centerText, page_x.toFloat(), page_y + centerTextSize / 2, textPaint!!)
        // The caption baseline sits at three quarters of the height.
        canvas.drawText(
                bottomText,
                page_x.toFloat(),
                page_y + (page_y / 2f) + bottomTextSize / 2,
                textPaint1!!
        )

        // The caps round off both ends of the coloured arc. The end cap is the right half-disk of
        // rectF, turned around the centre to where the fraction ends. The start cap is the left
        // half-disk, left at the top.
        if (percentTemp > 0) {
            if (percentTemp < 1f || this.isFootOverHead && percentTemp == 1f) {
                canvas.save()
                endPaint!!.color = percentEndColor
                // E.g. a fraction of 0.25 gives floor(90) - 1 = 89 degrees, placing the end cap
                // near three o'clock, one degree behind the arc's end.
                canvas.rotate(
                        Math.floor(360.0 * percentTemp).toInt() - 1f, page_x.toFloat(),
                        page_y.toFloat()
                )
                // An angle of -90 with a 180-degree sweep fills the right half of the square, so
                // the cap bulges forward along the ring.
                canvas.drawArc(rectF, -90f, 180f, true, endPaint!!)
                canvas.restore()
            }
            if (!this.isFootOverHead || percentTemp < 1f) {
                canvas.save()
                // An angle of 90 with a 180-degree sweep fills the left half, so the cap bulges
                // back over the start of the arc.
                canvas.drawArc(rectF, 90f, 180f, true, startPaint!!)
                canvas.restore()
            }
        }
        // Undoes both the outer save and any nested save left open.
        canvas.restoreToCount(canvasSaveCount)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Recomputed whenever measuring happens; setStrokeWidth calls requestLayout so the square
        // follows a new stroke width.
        rectF.left = (measuredWidth / 2).toFloat() - strokeWidth.toFloat() / 2
        rectF.top = 0f
        rectF.right = (measuredWidth / 2).toFloat() + strokeWidth.toFloat() / 2
        rectF.bottom = strokeWidth.toFloat()
    }

    fun setCenterAndBottom(bottomStr: String): ProgressCircle {
        bottomText = bottomStr
        invalidate()
        return this
    }

    /** Body composition has no single value: the ring then shows no centre number. */
    fun setBodyComposition(bodyComposition: Boolean): ProgressCircle {
        this.bodyComposition = bodyComposition
        invalidate()
        return this
    }

    fun setCenterAndBottomStr(centerStr: String, bottomStr: String): ProgressCircle {
        centerText = centerStr
        bottomText = bottomStr
        invalidate()
        return this
    }

    fun setCenterFloat(currX: Float): ProgressCircle {
        // centerText must hold a number, or toFloat throws NumberFormatException; e.g. text set
        // through setCenterStr can trigger this.
        val nowTempX = centerText.toFloat()
        val valueAnimator = ValueAnimator.ofFloat(nowTempX, currX)
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener { animation ->
            val nowX = animation.animatedValue as Float
            // Skips frames still equal to the start value, so the text is only reformatted once it
            // changes.
            if (nowTempX != nowX) {
                val df = DecimalFormat("0.00")
                //保留2位小数 使用.而不是,
                val decimalFormatSymbols = DecimalFormatSymbols()
                decimalFormatSymbols.decimalSeparator = '.'
                df.decimalFormatSymbols = decimalFormatSymbols
                // Always two decimals with a dot separator, whatever the locale, e.g. 3.5 becomes
                // "3.50".
                centerText = df.format(nowX.toDouble())
                invalidate()
            }
        }
        valueAnimator.start()
        return this
    }

    fun setCenterInt(currX: Int): ProgressCircle {
        // The default "0000" parses to 0, but text such as "3.50" left by setCenterFloat makes
        // toInt throw NumberFormatException.
        val nowTempX = centerText.toInt()
        val valueAnimator = ValueAnimator.ofInt(nowTempX, currX)
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener { animation ->
            val nowX = animation.animatedValue as Int
            if (nowTempX != nowX) {
                centerText = nowX.toString()
                invalidate()
            }
        }
        valueAnimator.start()
        return this
    }

    fun setCenterStr(currX: String): ProgressCircle {
        centerText = currX
        invalidate()
        return this
    }

    /**
     * The arrays are updated in place because onDraw builds a new gradient from them on each draw.
     */
    fun setDefaultColor(defaultColor: Int) {
        this.defaultColor = defaultColor
        customColors[2] = defaultColor
        customColors[3] = defaultColor
        emptyColors[0] = defaultColor
        emptyColors[1] = defaultColor
        invalidate()
    }

    fun setEndColor(endColor: Int) {
        this.endColor = endColor
        // Also forces the ring to full, so it shows the whole start-to-end gradient.
        this.percent = 1.0f
        // Recomputes the deltas so later partial arcs blend toward the new end colour.
        this.refreshDelta()
        fullColors[1] = endColor
        invalidate()
    }

    fun setFootOverHead(footOverHead: Boolean) {
        if (this.isFootOverHead != footOverHead) {
            this.isFootOverHead = footOverHead
            this.invalidate()
        }
    }

    fun setIconAndColor(iconId: Int, color: Int): ProgressCircle {
        this.iconId = iconId
        setDefaultColor(color)
        return this
    }

    fun setPercent(value: Float) {
        // Always animates up from 0 over three seconds, whatever the current percent is.
        val valueAnimator = ValueAnimator.ofFloat(0.00f, value)
        valueAnimator.duration = 3000
        valueAnimator.addUpdateListener { animation ->
            var nowPercent = animation.animatedValue as Float
            // Written with negations so NaN is caught too: NaN and anything at 1 or above become
            // 1, and anything at 0 or below becomes 0. E.g. a target of 1.5 reaches a full ring
            // before the animation ends.
            if (!(1.0f > nowPercent)) {
                nowPercent = 1.0f
            }
            if (!(0.0f < nowPercent)) {
                nowPercent = 0.0f
            }
            // Only redraws when the clamped value actually changes, so a negative target leaves
            // the ring empty without repeated redraws.
            if (percent != nowPercent) {
                percent = nowPercent
                invalidate()
            }
        }
        valueAnimator.start()
    }

    fun setStartColor(startColor: Int) {
        this.startColor = startColor
        // Also forces the ring to full, as setEndColor does.
        this.percent = 1.0f
        this.refreshDelta()
        customColors[0] = startColor
        // The start cap is drawn with startPaint, so its colour must track the new start colour.
        startPaint?.color = startColor
        fullColors[0] = startColor
        invalidate()
    }

    fun setStrokeWidth(strokeWidth: Int) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth
            paint?.strokeWidth = this.strokeWidth.toFloat()
            // A new size is needed so onMeasure moves the cap square; the radius is read from the
            // stroke width during onDraw.
            requestLayout()
        }
    }

    /**
     * When true, onDraw skips the icon but still decodes it.
     */
    private var iconHidden = false

    /** Hides (true) or shows again (false) the icon above the centre text. */
    fun hideIcon(hide: Boolean) {
        iconHidden = hide
        invalidate()
    }
}
