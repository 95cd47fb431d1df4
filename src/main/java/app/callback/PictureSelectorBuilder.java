/*
 * Wraps one PictureSelectionModel and writes chosen options straight into its selection config
 * before the picker is launched. The constructor decides whether the picker starts from an
 * Activity or a Fragment, taking either one out of a picture selector helper when one is passed.
 * forResult then launches the picker with request code 188. Setting methods return the builder so
 * calls chain, and only those that assign a config field change what the picker does. config and
 * selectionConfig point at the model's own config object, so the model sees every write made
 * through either.
 */
package app.callback;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;

import kc.PictureSelectorHelper;

/**
 * The settings of one picture selection, started from a screen (an Activity, a Fragment or the
 * PictureSelectorHelper holding one). Settings without a value take the picker's default; the
 * picker's result comes back to the screen's onActivityResult under CHOOSE_REQUEST.
 */
public final class PictureSelectorBuilder {
    /**
     * The request code given to the picker and matched in the screen's onActivityResult, so
     * changing it means changing those checks too.
     */
    public static final int CHOOSE_REQUEST = 188;

    /**
     * The library's selection model, built for the chosen screen and choose mode; forResult
     * launches through it.
     */
    private final PictureSelectionModel model;
    /**
     * Assigned the model's own selection config by reference, not a copy, so the setters below
     * change what the model will use.
     */
    public final PictureSelectionConfig config;
    /**
     * The same object as config under a second name; a write through either is seen through the
     * other.
     */
    public final PictureSelectionConfig selectionConfig;

    /**
     * from may be a kc helper, a picker helper, a Fragment or an Activity; chooseMode goes to the
     * model unchanged.
     */
    public PictureSelectorBuilder(Object from, int chooseMode) {
        Activity activity = null;
        Fragment fragment = null;
        // Checked in this order: a kc helper yields its activity, a picker helper its fragment,
        // then a plain Fragment or Activity is taken as it is; for any other object both stay
        // null.
        if (from instanceof PictureSelectorHelper) activity = ((PictureSelectorHelper) from).activity.get();
        else if (from instanceof picker.PictureSelectorHelper) fragment = ((picker.PictureSelectorHelper) from).getFragment().get();
        else if (from instanceof Fragment) fragment = (Fragment) from;
        else if (from instanceof Activity) activity = (Activity) from;
        // When a fragment was found it is used to create the selector in place of an activity.
        model = new PictureSelectionModel(fragment != null ? PictureSelector.create(fragment) : PictureSelector.create(activity), chooseMode);
        config = model.selectionConfig;
        selectionConfig = config;
    }

    public PictureSelectorBuilder cropCompressQuality() { return this; }
    public PictureSelectorBuilder cutOutQuality() { return this; }
    public PictureSelectorBuilder enablePreviewAudio() { return this; }
    public PictureSelectorBuilder glideOverride() { return this; }
    public PictureSelectorBuilder imageFormat() { return this; }
    public PictureSelectorBuilder isBmp() { return this; }
    public PictureSelectorBuilder isGif() { return this; }
    public PictureSelectorBuilder isPreviewEggs() { return this; }
    public PictureSelectorBuilder isWebp() { return this; }
    public PictureSelectorBuilder isZoomAnim() { return this; }
    public PictureSelectorBuilder minimumCompressSize() { return this; }
    public PictureSelectorBuilder previewEggs() { return this; }
    public PictureSelectorBuilder scaleEnabled() { return this; }
    public PictureSelectorBuilder selectionData() { return this; }
    public PictureSelectorBuilder setCircleDimmedBorderColor() { return this; }
    public PictureSelectorBuilder setCircleStrokeWidth() { return this; }
    public PictureSelectorBuilder setCropDimmedColor() { return this; }
    public PictureSelectorBuilder setOutputCameraPath() { return this; }
    public PictureSelectorBuilder sizeMultiplier() { return this; }
    public PictureSelectorBuilder synOrAsy() { return this; }
    public PictureSelectorBuilder useAudioPreview() { return this; }
    public PictureSelectorBuilder useCircleCrop() { return this; }
    public PictureSelectorBuilder useCompress() { return this; }
    public PictureSelectorBuilder useCrop() { return this; }
    public PictureSelectorBuilder useCropFrame() { return this; }
    public PictureSelectorBuilder useCropGrid() { return this; }
    public PictureSelectorBuilder useGridSpan() { return this; }
    public PictureSelectorBuilder useImageFormat() { return this; }
    public PictureSelectorBuilder useMinSize() { return this; }
    public PictureSelectorBuilder useMinimumCompress() { return this; }
    public PictureSelectorBuilder useQuality() { return this; }
    public PictureSelectorBuilder useRecordDuration() { return this; }
    public PictureSelectorBuilder useRotateCrop() { return this; }
    public PictureSelectorBuilder useScaleCrop() { return this; }
    public PictureSelectorBuilder useVideoQuality() { return this; }
    public PictureSelectorBuilder useZoomAnim() { return this; }
    public PictureSelectorBuilder videoMaxSecond() { return this; }
    public PictureSelectorBuilder videoMinSecond() { return this; }
    public PictureSelectorBuilder videoQuality() { return this; }
    public PictureSelectorBuilder withAspectRatio() { return this; }
    public PictureSelectorBuilder circleDimmedLayer() { return this; }
    public PictureSelectorBuilder circleDimmedLayer(boolean enable) { return this; }
    public PictureSelectorBuilder freeStyleCropEnabled() { return this; }
    public PictureSelectorBuilder freeStyleCropEnabled(boolean enable) { return this; }
    public PictureSelectorBuilder hideBottomControls() { return this; }
    public PictureSelectorBuilder hideBottomControls(boolean enable) { return this; }
    public PictureSelectorBuilder isCompress() { return this; }
    public PictureSelectorBuilder isCompress(boolean enable) { return this; }
    public PictureSelectorBuilder isDragFrame() { return this; }
    public PictureSelectorBuilder isDragFrame(boolean enable) { return this; }
    public PictureSelectorBuilder isOpenClickSound() { return this; }
    public PictureSelectorBuilder isOpenClickSound(boolean enable) { return this; }
    public PictureSelectorBuilder isPreviewImage() { return this; }
    public PictureSelectorBuilder isPreviewImage(boolean enable) { return this; }
    public PictureSelectorBuilder openClickSound() { return this; }
    public PictureSelectorBuilder openClickSound(boolean enable) { return this; }
    public PictureSelectorBuilder rotateEnabled() { return this; }
    public PictureSelectorBuilder rotateEnabled(boolean enable) { return this; }
    public PictureSelectorBuilder showCropFrame() { return this; }
    public PictureSelectorBuilder showCropFrame(boolean enable) { return this; }
    public PictureSelectorBuilder showCropGrid() { return this; }
    public PictureSelectorBuilder showCropGrid(boolean enable) { return this; }
    public PictureSelectorBuilder compress(boolean enable) { return this; }
    public PictureSelectorBuilder dragFrame(boolean enable) { return this; }
    public PictureSelectorBuilder enableCrop(boolean enable) { return this; }
    public PictureSelectorBuilder enableGif(boolean enable) { return this; }
    public PictureSelectorBuilder enableOriginal(boolean enable) { return this; }
    public PictureSelectorBuilder freeStyleCrop(boolean enable) { return this; }
    /**
     * isCamera and showCamera write the same flag, so whichever of the two runs later in a chain
     * wins.
     */
    public PictureSelectorBuilder isCamera(boolean enable) { config.isCamera = enable; return this; }
    public PictureSelectorBuilder isEnableCrop(boolean enable) { return this; }
    public PictureSelectorBuilder isMaxSelectEnabledMask(boolean enable) { return this; }
    public PictureSelectorBuilder isPreviewVideo(boolean enable) { return this; }
    public PictureSelectorBuilder isSingleDirectReturn(boolean enable) { return this; }
    public PictureSelectorBuilder previewImage(boolean enable) { return this; }
    public PictureSelectorBuilder previewVideo(boolean enable) { return this; }
    public PictureSelectorBuilder showCamera(boolean enable) { config.isCamera = enable; return this; }
    /**
     * Without an argument the span is fixed at 4; the int overload stores any count as given, with
     * no range check.
     */
    public PictureSelectorBuilder imageSpanCount() { config.imageSpanCount = 4; return this; }
    public PictureSelectorBuilder imageSpanCount(int count) { config.imageSpanCount = count; return this; }
    /**
     * The no-argument form sets the minimum to 1. Minimum and maximum are stored as given, so a
     * maximum below the minimum is not corrected here.
     */
    public PictureSelectorBuilder minSelectNum() { config.minSelectNum = 1; return this; }
    public PictureSelectorBuilder minSelectNum(int min) { config.minSelectNum = min; return this; }
    public PictureSelectorBuilder maxSelectNum(int max) { config.maxSelectNum = max; return this; }
    /**
     * mode is written unchecked; its meaning comes from the library's selection constants.
     */
    public PictureSelectorBuilder selectionMode(int mode) { config.selectionMode = mode; return this; }
    /**
     * The engine the picker uses to load images; stored as given, null included.
     */
    public PictureSelectorBuilder imageEngine(ImageEngine engine) { config.imageEngine = engine; return this; }

    /** Opens the picker. */
    public void forResult() {
        // Launches with CHOOSE_REQUEST for the screen the model was created for, using every
        // config value set before this call.
        model.forResult(CHOOSE_REQUEST);
    }
}
