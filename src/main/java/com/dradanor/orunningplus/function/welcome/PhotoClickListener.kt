package com.dradanor.orunningplus.function.welcome

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Avatar step: 0 goes back, 1 moves on, 2 and 3 pick a picture (asking about the storage
 * permission first when it is not granted).
 */
class PhotoClickListener(private val fragment: UserPhotoFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> fragment.showWelecomPrevious()
            1 -> fragment.showWelecomNext()
            else -> {
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    fragment.openPictureSelector()
                } else {
                    fragment.showStoragePermissionDialog()
                }
            }
        }
    }
}
