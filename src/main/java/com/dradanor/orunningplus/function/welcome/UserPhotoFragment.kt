/*
 * Lets a welcome step pick an avatar image. initView gives four views a PhotoClickListener, each
 * holding this fragment and its own index from 0 to 3, and colors the layout from the theme.
 * openPictureSelector configures a single-image picker with cropping and calls forResult on it.
 * onActivityResult takes the first returned media, stores its path as the avatar of the first
 * UserInfoModel and shows it in d with Glide. showStoragePermissionDialog builds a reminder dialog
 * whose button listener receives both the dialog and this fragment.
 */
package com.dradanor.orunningplus.function.welcome

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentUserphotoBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ImageLoaderEngine as ContentTypes
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.view.CommonDialog
import database.DatabaseHolder.db
import com.dradanor.orunningplus.utils.Logger
import app.callback.PictureSelectorBuilder
import io.realm.kotlin.ext.query
import kotlin.jvm.internal.Ref
import com.dradanor.orunningplus.utils.Logger as AppLogger
import picker.PictureSelectorHelper
import res.StringIds

class UserPhotoFragment : BaseFragment<FragmentUserphotoBinding>() {
    val userInfo = AppLogger.currentUser()
    val isDefaultTheme = Logger.themeManager().isDefaultTheme()

    override fun viewResume() {
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_userphoto
    }

    override fun initInjector() {
    }

    override fun initView() {
        mBind.b.setOnClickListener(PhotoClickListener(this, 0))
        mBind.c.setOnClickListener(PhotoClickListener(this, 1))
        mBind.i.setOnClickListener(PhotoClickListener(this, 2))
        mBind.d.setOnClickListener(PhotoClickListener(this, 3))
        mBind.k.a.setImageResource(DrawableRes.progress_1_select)
        mBind.k.c.setTextColor(getBGGrayColor())
        mBind.k.d.setTextColor(getTextColor())
        mBind.k.b.setTextColor(getBGGrayColor())
        // The global text color branch is nested here, so it runs only when a nav color is set.
        // For a non-default theme, the first list entry fills a, e, g, h and f, and four texts
        // turn white.
        if (getNavBackColor1() != "") {
            if (!isDefaultTheme) {
                mBind.a.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.e.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.g.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.h.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.f.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.j.setTextColor(ContextCompat.getColor(AppContext.getContext(), ColorIds.white_bg_color))
                mBind.k.d.setTextColor(ContextCompat.getColor(AppContext.getContext(), ColorIds.white_bg_color))
                mBind.k.c.setTextColor(ContextCompat.getColor(AppContext.getContext(), ColorIds.white_bg_color))
                mBind.k.b.setTextColor(ContextCompat.getColor(AppContext.getContext(), ColorIds.white_bg_color))
            }
            //系统主题
            if (getglobalTextColor1() != "") {
                // Runs after the white colors above, so a set global text color wins for the same
                // four texts.
                mBind.j.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.k.d.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.k.c.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.k.b.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                // Two entries give a left-to-right gradient on a only. With any other count, a
                // gets a solid fill from the first entry, while e, g, h and f keep what the block
                // above set.
                if (!backGroundColorLists.isNullOrEmpty() && backGroundColorLists!!.size == 2) {
                    val gradient = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                            ColorUtils.parseColor(backGroundColorLists?.get(0)),
                            ColorUtils.parseColor(backGroundColorLists?.get(1))
                        )
                    )
                    mBind.a.background = gradient

                } else {
                    mBind.a.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
            }
        }
    }

    override fun lazyLoadData() {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 188 is the request code of the picture selector
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // Only the first selected media is used; an empty selection makes this null and skips
            // both the write and the image load.
            val firstOrNull = PictureSelectorHelper.obtainSelectedMedia(intent).firstOrNull()

            firstOrNull?.let { localMedia ->
                db.writeBlocking {
                    query<UserInfoModel>().first().find()?.apply {
                        this.avatar=localMedia.path
                    }

                }
                // Glide.with(this) ties the load to this fragment's lifecycle; the picked path is
                // shown in d.
                Glide.with(this).load(localMedia.path).into(mBind.d)
            }

        }

    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    fun showStoragePermissionDialog() {
        // The holder lets the listener reach the dialog. element is assigned before the listener
        // is built, so the holder is already filled when the listener gets it.
        val dialogRef = Ref.ObjectRef<CommonDialog>()
        val dialog = CommonDialog(mActivity, false, false).setTitle(ResourceUtils.getString(StringIds.reminder))
            .setMessage(ResourceUtils.getString(StringIds.permission_readstorage))
            .setNegtiveText(ResourceUtils.getString(StringIds.button_cancel))
            .setPositiveText(ResourceUtils.getString(StringIds.ok))
        dialogRef.element = dialog
        // Colors are applied after the texts are set and before the dialog is shown.
        setDiologColor(dialog)
        dialogRef.element.setOnClickBottomListener(PermissionDialogListener(dialogRef, this))
        dialogRef.element.show()
    }

    fun openPictureSelector() {
        // API 33 (TIRAMISU) and later clear readMediaImages, while older versions clear
        // readExternalStorage; each path sets only its own flag to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            com.bumptech.glide.PermissionTips.readMediaImages = false
        } else {
            com.bumptech.glide.PermissionTips.readExternalStorage = false
        }
        val selector = PictureSelectorBuilder(PictureSelectorHelper(this, 1), 1)
        selector.selectionMode(1)
        // lazily create the shared image engine
        if (ContentTypes.instance == null) {
            synchronized(ContentTypes::class.java) {
                if (ContentTypes.instance == null) {
                    ContentTypes.instance = ContentTypes()
                }
            }
        }
        selector.imageEngine(ContentTypes.instance)
        // Together with span count 1 and camera off, this limits the picker to one image that can
        // then be cropped freely.
        selector.maxSelectNum(1)
        selector.minSelectNum()
        selector.imageSpanCount(1)
        selector.isPreviewImage(true)
        selector.isCamera(false)
        selector.isZoomAnim()
        selector.isEnableCrop(true)
        selector.isCompress()
        selector.synOrAsy()
        selector.withAspectRatio()
        selector.hideBottomControls()
        selector.freeStyleCropEnabled(true)
        selector.circleDimmedLayer(false)
        selector.setCropDimmedColor()
        selector.setCircleDimmedBorderColor()
        selector.showCropFrame(false)
        selector.setCircleStrokeWidth()
        selector.showCropGrid(true)
        selector.isOpenClickSound()
        selector.selectionData()
        selector.isPreviewEggs()
        selector.cutOutQuality()
        selector.minimumCompressSize()
        selector.rotateEnabled()
        selector.scaleEnabled()
        selector.isDragFrame()
        selector.isMaxSelectEnabledMask(true)
        // Called last, so every option above has been applied to the builder before it runs.
        selector.forResult()
    }
}
