/*
 * Handles the two buttons of the storage-permission dialog. Cancel only dismisses the dialog. OK
 * configures and launches an image picker for one picture, then dismisses the dialog. The picker
 * is built through a PictureSelectorBuilder on a PictureSelectorHelper for the activity, and
 * forResult starts it. Whether cropping and direct return are on depends on which app variant is
 * running.
 */
package com.dradanor.orunningplus.function.todayQuote;

import android.app.Activity;
import android.os.Build;

import com.valbelia.command.CommonHelpers;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.utils.ImageLoaderEngine;
import com.dradanor.orunningplus.view.CommonDialog;

import app.callback.PictureSelectorBuilder;
import kc.PictureSelectorHelper;

public final class TodayQuotePermissionDialogListener implements CommonDialog.OnClickBottomListener {
    private final CommonDialog dialog;
    private final TodayQuoteBackgroundActivity activity;

    public TodayQuotePermissionDialogListener(CommonDialog commonDialog, TodayQuoteBackgroundActivity todayQuoteBackgroundActivity) {
        this.dialog = commonDialog;
        this.activity = todayQuoteBackgroundActivity;
    }

    @Override
    public final void onCancelClick() {
        this.dialog.dismiss();
    }

    @Override
    public final void onOkClick() {
        TodayQuoteBackgroundActivity activity = this.activity;
        ColorUtils appVariant = ColorUtils.INSTANCE;
        // false when the app runs as the given package
        boolean selected = !CommonHelpers.isAppValueEqual(OSportApplication.Companion, appVariant, "com.dradanor.gojiactive");

        // Clears the flag that matches the Android version: the media-images flag on API 33 and
        // above, and the external-storage flag below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            com.bumptech.glide.PermissionTips.readMediaImages = false;
        }else {
            com.bumptech.glide.PermissionTips.readExternalStorage = false;
        }

        PictureSelectorHelper helper = new PictureSelectorHelper((Activity) activity);
        PictureSelectorBuilder model = new PictureSelectorBuilder(helper, 1);
        // Minimum and maximum are both 1, so exactly one image is picked.
        model.maxSelectNum(1);
        model.minSelectNum(1);
        model.imageSpanCount();
        // Lazily create the shared image engine
        if (ImageLoaderEngine.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an engine.
            synchronized (ImageLoaderEngine.class) {
                if (ImageLoaderEngine.instance == null) {
                    ImageLoaderEngine.instance = new ImageLoaderEngine();
                }
            }
        }
        model.imageEngine(ImageLoaderEngine.instance);
        model.selectionMode(1);
        // Direct return and cropping both follow the variant flag: both are off for the named
        // package and on for every other package.
        model.isSingleDirectReturn(selected);
        model.isPreviewVideo(false);
        model.isPreviewImage();
        model.isCamera(true);
        model.isZoomAnim();
        model.isGif();
        model.isWebp();
        model.isBmp();
        model.isEnableCrop(selected);
        model.isCompress(false);
        model.hideBottomControls();
        // Crop aspect ratio 3:2
        PictureSelectionConfig config = (PictureSelectionConfig) model.config;
        config.aspect_ratio_x = 3;
        config.aspect_ratio_y = 2;
        model.freeStyleCropEnabled();
        model.isOpenClickSound(false);
        model.circleDimmedLayer();
        model.showCropFrame(false);
        model.showCropGrid();
        model.scaleEnabled();
        model.rotateEnabled();
        ((PictureSelectionConfig) model.config).compressQuality = 90;
        model.synOrAsy();
        model.cutOutQuality();
        model.videoQuality();
        model.videoMaxSecond();
        model.videoMinSecond();
        model.isDragFrame(true);
        // Launches the picker; the dialog is dismissed only after this launch call returns.
        model.forResult();
        this.dialog.dismiss();
    }
}
