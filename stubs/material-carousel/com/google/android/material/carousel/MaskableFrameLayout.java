// Stand-in for Material's carousel MaskableFrameLayout (newer than the Material version this build
// can use): the corner-size step its shape uses, which keeps each corner size as given.
package com.google.android.material.carousel;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.shape.CornerSize;

public class MaskableFrameLayout extends FrameLayout {
    public MaskableFrameLayout(Context context) {
        super(context);
    }

    public static CornerSize b(CornerSize size) {
        return size;
    }
}
