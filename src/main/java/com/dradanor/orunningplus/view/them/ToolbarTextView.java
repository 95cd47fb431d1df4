/*
 * A text view for toolbar titles that behaves as AppCompatTextView; setTextValue simply forwards a
 * String to setText.
 */
package com.dradanor.orunningplus.view.them;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Toolbar title text. */
public class ToolbarTextView extends AppCompatTextView {
    public ToolbarTextView(Context context) {
        super(context);
    }

    public ToolbarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextValue(String text) {
        setText(text);
    }
}
