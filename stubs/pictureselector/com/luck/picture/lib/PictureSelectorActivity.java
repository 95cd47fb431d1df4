// Stand-in for PictureSelector 2.x PictureSelectorActivity: the picker screen (album title, media grid,
// album popup, done button). The grid lists the phone's images from the media store, newest first; a
// single pick returns at once, several return with the done button; leaving returns no selection.
package com.luck.picture.lib;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.List;

import cd.BackgroundExecutor;
import lc.ActivityRunnable;
import zc.LoadTask;
import zc.PageLoader;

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
        boolean single = config.selectionMode == 1;
        mAdapter.setMaxSelectNum(single ? 1 : config.maxSelectNum);
        // In single mode the first pick finishes the screen at once; the library does so only when
        // isSingleDirectReturn is on, a setting this stub never reads.
        mAdapter.setOnPhotoSelectChangedListener(selected -> { if (single && !selected.isEmpty()) onComplete(); });
        mRecyclerView.setAdapter(mAdapter);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> onComplete());
        root.addView(mTvPictureTitle);
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done);
        setContentView(root);
        folderWindow = new FolderPopWindow(this);
        folderWindow.setOnAlbumItemClickListener(this);
        // The first page of all the phone's images.
        showPleaseDialog();
        BackgroundExecutor.execute(new LoadTask(PageLoader.getInstance(this), -1, config.pageSize, mPage, config.pageSize, new ActivityRunnable(this, 2)));
    }

    /** Returns the selection to the screen that opened the picker (none: cancelled). */
    private void onComplete() {
        ArrayList<LocalMedia> selected = new ArrayList<>(mAdapter.getSelectedData());
        if (selected.isEmpty()) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, selected));
        finish();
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
