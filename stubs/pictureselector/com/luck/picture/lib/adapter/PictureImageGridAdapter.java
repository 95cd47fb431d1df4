// Stand-in for PictureSelector 2.x PictureImageGridAdapter: the picker's grid of media. Each cell shows
// the picture and its name; a tap selects or unselects it (up to the most the picker allows).
package com.luck.picture.lib.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Told the selection after each change. */
    public interface OnPhotoSelectChangedListener {
        void onChange(List<LocalMedia> selectData);
    }

    private boolean showCamera;
    private List<LocalMedia> data = new ArrayList<>();
    private final List<LocalMedia> selected = new ArrayList<>();
    private int maxSelectNum = 9;
    private OnPhotoSelectChangedListener listener;

    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }

    public boolean isShowCamera() { return showCamera; }

    public List<LocalMedia> getData() { return data; }

    public List<LocalMedia> getSelectedData() { return selected; }

    public void setMaxSelectNum(int max) { maxSelectNum = Math.max(1, max); }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener l) { listener = l; }

    public void bindData(List<LocalMedia> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float dp = parent.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setPadding((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * dp)));
        TextView name = new TextView(parent.getContext());
        name.setTextColor(Color.BLACK);
        name.setSingleLine(true);
        cell.addView(name);
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = position - (showCamera ? 1 : 0);
        LinearLayout cell = (LinearLayout) holder.itemView;
        ImageView image = (ImageView) cell.getChildAt(0);
        if (index < 0) { // the camera's cell: no camera is taken here
            image.setImageDrawable(null);
            ((TextView) cell.getChildAt(1)).setText("");
            cell.setOnClickListener(null);
            return;
        }
        LocalMedia media = data.get(index);
        image.setContentDescription(new File(media.getPath()).getName());
        Glide.with(image).load(media.getPath()).into(image);
        ((TextView) cell.getChildAt(1)).setText(new File(media.getPath()).getName());
        boolean on = selected.contains(media);
        // A selected cell shows a blue background here, not the library's numbered check mark.
        cell.setBackgroundColor(on ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
        cell.setSelected(on);
        cell.setOnClickListener(v -> {
            // A tap past maxSelectNum is dropped without notice, where the library shows a toast
            // that the limit is reached.
            if (selected.contains(media)) selected.remove(media);
            else if (selected.size() < maxSelectNum) selected.add(media);
            notifyItemChanged(holder.getAdapterPosition());
            if (listener != null) listener.onChange(selected);
        });
    }

    @Override
    public int getItemCount() { return data.size() + (showCamera ? 1 : 0); }
}
