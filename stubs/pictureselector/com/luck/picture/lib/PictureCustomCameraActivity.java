// Stand-in for PictureSelector 2.x PictureCustomCameraActivity: the screen holding the custom camera.
package com.luck.picture.lib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.camera.CustomCameraView;

public class PictureCustomCameraActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing on this screen hands a taken picture back to the caller, unlike the library's
        // camera screen.
        CustomCameraView cameraView = new CustomCameraView(this);
        cameraView.setOnClickListener(this::onBackPressed);
        setContentView(cameraView);
    }
}
