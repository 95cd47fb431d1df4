// Stand-in for PictureSelector 2.x camera ClickListener (the camera's back button).
package com.luck.picture.lib.camera.listener;

public interface ClickListener {
    void onClick();
}
