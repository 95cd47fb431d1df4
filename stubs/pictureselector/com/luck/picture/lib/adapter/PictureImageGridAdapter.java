// Stand-in for PictureSelector 2.x PictureImageGridAdapter: the picker's grid of media.
package com.luck.picture.lib.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean showCamera;
    private List<LocalMedia> data = new ArrayList<>();

    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }

    public boolean isShowCamera() { return showCamera; }

    public List<LocalMedia> getData() { return data; }

    public void bindData(List<LocalMedia> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ImageView(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

    @Override
    public int getItemCount() { return data.size() + (showCamera ? 1 : 0); }
}
