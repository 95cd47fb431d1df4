// Stand-in for PictureSelector 2.x CustomCameraView: the camera view; no camera runs here.
package com.luck.picture.lib.camera;

import android.content.Context;
import android.widget.FrameLayout;

import com.luck.picture.lib.camera.listener.ClickListener;

public class CustomCameraView extends FrameLayout {
    public ClickListener mOnClickListener;

    public CustomCameraView(Context context) { super(context); }

    public void setOnClickListener(ClickListener clickListener) { mOnClickListener = clickListener; }
}
