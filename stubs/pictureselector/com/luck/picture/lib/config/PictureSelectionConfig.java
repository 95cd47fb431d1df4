// Stand-in for PictureSelector 2.x PictureSelectionConfig: the options of one picker launch.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;

import java.io.Serializable;

/**
 * Serializable, unlike PictureSelector's Parcelable one, so a serialized copy loses the transient
 * imageEngine.
 */
public final class PictureSelectionConfig implements Serializable {
    public int chooseMode;
    public int selectionMode = 2;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public boolean isCamera = true;
    public boolean isPageStrategy = true;
    public int pageSize = 60;
    public int cropWidth;
    public int cropHeight;
    public int aspect_ratio_x;
    public int aspect_ratio_y;
    public int videoQuality = 1;
    public int compressQuality = 80;
    public int videoMaxSecond;
    public int videoMinSecond;
    public int recordVideoSecond = 60;
    public int requestedOrientation = -1;
    public transient ImageEngine imageEngine;
}
