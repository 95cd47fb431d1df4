package com.dradanor.orunningplus.function.dialNewDesign

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * The face being designed: the wallpaper with the parts on it. The part last tapped or resized is
 * lastView; aspectRatio and scale are its width over its height.
 */
class CustomDialView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var lastView: View = this
    var aspectRatio = 1f
    var scale = 1f

    /**
     * Puts a part on the face at x, y (by default the next free ninth of the face, left to right,
     * top to bottom) and makes it the current one.
     */
    fun addElement(view: View, x: Int = childCount % 3 * faceSize() / 3, y: Int = childCount / 3 % 3 * faceSize() / 3) {
        when (view) {
            is DialTextView -> {
                view.onElementClick = DialTextViewClickHandler(this)
                view.onSizeChange = DialChildSizeChangeHandler(this, view)
            }
            is DialTimeView -> {
                view.onElementClick = DialTimeViewClickHandler(this)
                view.onSizeChange = DialTimeSizeChangeHandler(this, view)
            }
            is DialElementView -> {
                view.onElementClick = DialElementViewClickHandler(this)
                view.onSizeChange = DialChildLastViewHandler(this, view)
            }
        }
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START).apply {
            leftMargin = x
            topMargin = y
        })
        lastView = view
    }

    private fun faceSize() = if (width > 0) width else layoutParams?.width?.coerceAtLeast(0) ?: 0

    /** Measures the current part again after its size changed, keeping its ratio. */
    fun updateLayout() {
        if (lastView !== this && lastView.height > 0) {
            aspectRatio = computeAspectRatio(lastView.width.toFloat(), lastView.height)
        }
        requestLayout()
    }

    companion object {
        @JvmStatic
        fun computeAspectRatio(width: Float, height: Int): Float = if (height == 0) 1f else width / height

        @JvmStatic
        fun computeScale(width: Float, height: Int): Float = if (height == 0) 1f else width / height
    }
}
