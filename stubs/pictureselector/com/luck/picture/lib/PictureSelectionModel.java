// Stand-in for PictureSelector 2.x PictureSelectionModel: the builder of a picker launch.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {
    public final PictureSelectionConfig selectionConfig = new PictureSelectionConfig();
    private final PictureSelector selector;

    public PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        selectionConfig.chooseMode = chooseMode;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) { selectionConfig.requestedOrientation = orientation; return this; }

    public PictureSelectionModel imageEngine(ImageEngine engine) { selectionConfig.imageEngine = engine; return this; }

    public PictureSelectionModel maxSelectNum(int max) { selectionConfig.maxSelectNum = max; return this; }

    public PictureSelectionModel imageSpanCount(int count) { selectionConfig.imageSpanCount = count; return this; }

    public PictureSelectionModel selectionMode(int mode) { selectionConfig.selectionMode = mode; return this; }

    public PictureSelectionModel isCamera(boolean enable) { selectionConfig.isCamera = enable; return this; }

    public PictureSelectionModel cutOutQuality(int quality) { selectionConfig.compressQuality = quality; return this; }

    public PictureSelectionModel videoQuality(int quality) { selectionConfig.videoQuality = quality; return this; }

    public PictureSelectionModel videoMaxSecond(int seconds) { selectionConfig.videoMaxSecond = seconds * 1000; return this; }

    public PictureSelectionModel videoMinSecond(int seconds) { selectionConfig.videoMinSecond = seconds * 1000; return this; }

    /**
     * From here to isDragFrame, each setter ignores its argument and returns the builder, where
     * the library records the setting in the selection config.
     */
    public PictureSelectionModel isSingleDirectReturn(boolean enable) { return this; }

    public PictureSelectionModel isPreviewVideo(boolean enable) { return this; }

    public PictureSelectionModel isPreviewImage(boolean enable) { return this; }

    public PictureSelectionModel isZoomAnim(boolean enable) { return this; }

    public PictureSelectionModel isGif(boolean enable) { return this; }

    public PictureSelectionModel isWebp(boolean enable) { return this; }

    public PictureSelectionModel isBmp(boolean enable) { return this; }

    public PictureSelectionModel isEnableCrop(boolean enable) { return this; }

    public PictureSelectionModel isCompress(boolean enable) { return this; }

    public PictureSelectionModel hideBottomControls(boolean hide) { return this; }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return this; }

    public PictureSelectionModel isOpenClickSound(boolean enable) { return this; }

    public PictureSelectionModel circleDimmedLayer(boolean enable) { return this; }

    public PictureSelectionModel showCropFrame(boolean show) { return this; }

    public PictureSelectionModel showCropGrid(boolean show) { return this; }

    public PictureSelectionModel scaleEnabled(boolean enable) { return this; }

    public PictureSelectionModel rotateEnabled(boolean enable) { return this; }

    public PictureSelectionModel synOrAsy(boolean sync) { return this; }

    public PictureSelectionModel isDragFrame(boolean enable) { return this; }

    /** Opens the picker; its result comes back to the activity's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra("PictureSelectorConfig", selectionConfig);
        if (selector.getFragment() != null) selector.getFragment().startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }
}
