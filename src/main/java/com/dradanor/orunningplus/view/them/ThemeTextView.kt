/*
 * A text view that styles itself from its XML attributes while it is built. The init block reads a
 * font code, a colour resource and a size in dp from the ThemeTextView styleable set. It applies
 * the colour and size, then picks one of seven asset fonts or a default typeface. It also stores
 * the current theme colours from ThemeUtils in themeColor.
 */
package com.dradanor.orunningplus.view.them

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.StyleableIds
import com.dradanor.orunningplus.utils.ThemeUtils


/**
 * @Description 自定义控件-textView
 */
class ThemeTextView  @JvmOverloads constructor( context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Font code from the textFont attribute. 0 selects the ARLRDBD asset, and only codes 0 to 6,
     * 10 and 11 change the typeface.
     */
    var textFonts = 0
    var textClor = 0
    var themeColor: DataColorModel? = null
    fun setText() {}

    //颜色
    fun setTextColor2(color: Int): AppCompatTextView {
        super.setTextColor(color)
        return this
    }
    fun ColorData(){
        // Reads the theme colours from the ThemeUtils singleton on each call. Init calls it once
        // during construction.
        themeColor = ThemeUtils.instance.getThemeColor()
    }
    init {
        textFonts = 0
        textClor = ColorIds.white_date_text_color
        val fontArlrdbd = Typeface.createFromAsset(context.assets, "fonts/ARLRDBD.ttf")
        val fontHelvetica =  Typeface.createFromAsset(context.assets, "fonts/Helvetica.ttf")
        val fontHelveticaBold =  Typeface.createFromAsset(context.assets, "fonts/HelveticaBold.ttf")
        val fontHelveticaMedium =  Typeface.createFromAsset(context.assets, "fonts/HelveticaLT65Medium.ttf")
        val fontHelveticaNarrow =  Typeface.createFromAsset(context.assets, "fonts/HelveticaNarrow.ttf")
        val fontHelveticaNarrowBold =  Typeface.createFromAsset(context.assets, "fonts/HelveticaNarrowBold.ttf")
        val fontHelveticaNarrowBoldOblique =  Typeface.createFromAsset(context.assets, "fonts/HelveticaNarrowBoldOblique.ttf")


        // Must be recycled once all attributes are read, which happens before the colour and size
        // are applied.
        val typedArray =  context.obtainStyledAttributes(attrs, StyleableIds.ThemeTextView)

        textFonts = typedArray.getInteger(StyleableIds.ThemeTextView_textFont, 0)
        ColorData()
        textClor = typedArray.getResourceId(StyleableIds.ThemeTextView_textColor, ColorIds.white_date_text_color)

        // Read as a plain float in dp with a default of 20, then turned into pixels below.
        val textSize = typedArray.getFloat(StyleableIds.ThemeTextView_textSize, 20f)
        typedArray.recycle()
        setTextColor(ContextCompat.getColor(context,textClor))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(context,textSize))
        // font chosen by the textFont attribute
        when (textFonts) {
            0 -> typeface=fontArlrdbd
            1 -> typeface=fontHelvetica
            2 -> typeface=fontHelveticaBold
            3 -> typeface=fontHelveticaMedium
            4 -> typeface=fontHelveticaNarrow
            5 -> typeface=fontHelveticaNarrowBold
            6 -> typeface=fontHelveticaNarrowBoldOblique

            10 -> typeface=Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            11 -> typeface=Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
        }
    }

    /**
     * Converts dp to pixels using the display density. For example, 20dp at a density of 2.0 gives
     * 40px.
     */
    fun dp2px(context: Context, dpValue: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpValue,
            context.resources.displayMetrics
        )
    }
}
