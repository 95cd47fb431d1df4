// Stand-in for PictureSelector 2.x PictureSelectorActivity: the picker screen (album title, media grid,
// album popup). No media store is read here, so the grid starts empty; leaving returns no selection.
package com.luck.picture.lib;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.adapter.PictureAlbumDirectoryAdapter;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.FolderPopWindow;

import java.util.List;

public class PictureSelectorActivity extends AppCompatActivity implements PictureAlbumDirectoryAdapter.OnAlbumItemClickListener {
    public PictureSelectionConfig config;
    public PictureImageGridAdapter mAdapter;
    public TextView mTvPictureTitle;
    public FolderPopWindow folderWindow;
    public RecyclerView mRecyclerView;
    public int mPage = 1;
    public boolean isHasMore = true;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("PictureSelectorConfig");
        config = extra instanceof PictureSelectionConfig ? (PictureSelectionConfig) extra : new PictureSelectionConfig();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTvPictureTitle = new TextView(this);
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, Math.max(1, config.imageSpanCount)));
        mAdapter = new PictureImageGridAdapter();
        mAdapter.setShowCamera(config.isCamera);
        mRecyclerView.setAdapter(mAdapter);
        root.addView(mTvPictureTitle);
        root.addView(mRecyclerView);
        setContentView(root);
        folderWindow = new FolderPopWindow(this);
        folderWindow.setOnAlbumItemClickListener(this);
    }

    public void showPleaseDialog() {
        if (isFinishing()) return;
        if (mLoadingDialog == null) mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.show();
    }

    @Override
    public void onItemClick(int position, boolean isCameraFolder, long bucketId, String folderName, List<LocalMedia> data) {
        mAdapter.setShowCamera(config.isCamera && isCameraFolder);
        mTvPictureTitle.setText(folderName);
        mAdapter.bindData(data);
        folderWindow.dismiss();
    }
    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }
}
