// Stand-in for PictureSelector 2.x PictureWeChatPreviewGalleryAdapter: the thumbnail strip of the preview.
package com.luck.picture.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureWeChatPreviewGalleryAdapter extends RecyclerView.Adapter<PictureWeChatPreviewGalleryAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, LocalMedia media, View v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) { super(itemView); }
    }

    private List<LocalMedia> list = new ArrayList<>();
    public OnItemClickListener listener;

    public void setNewData(List<LocalMedia> data) {
        list = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public LocalMedia getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public void setItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new ViewHolder(new ImageView(parent.getContext())); }

    /**
     * Binds nothing in this stub: no thumbnail loads and taps never reach listener, unlike
     * PictureSelector, whose adapter shows each item's image and reports taps.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) { }

    @Override
    public int getItemCount() { return list.size(); }
}
