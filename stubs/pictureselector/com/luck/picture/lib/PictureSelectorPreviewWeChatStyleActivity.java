// Stand-in for PictureSelector 2.x PictureSelectorPreviewWeChatStyleActivity: the full-screen preview
// with a thumbnail strip.
package com.luck.picture.lib;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

public class PictureSelectorPreviewWeChatStyleActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public String currentDirectory;
    public boolean isBottomPreview;
    public boolean isShowCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new ViewPager(this);
        setContentView(viewPager);
        isBottomPreview = getIntent().getBooleanExtra("bottom_preview", false);
        isShowCamera = getIntent().getBooleanExtra("isShowCamera", false);
        currentDirectory = getIntent().getStringExtra("currentDirectory");
    }

    /** True when both name the same album (an unnamed one counts as any). */
    public boolean isEqualsDirectory(String parentFolderName, String directory) {
        return TextUtils.isEmpty(parentFolderName) || TextUtils.isEmpty(directory) || parentFolderName.equals(directory);
    }
}
