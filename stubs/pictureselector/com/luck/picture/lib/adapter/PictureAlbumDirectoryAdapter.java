// Stand-in for PictureSelector 2.x PictureAlbumDirectoryAdapter: the album list of the folder popup.
package com.luck.picture.lib.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

public class PictureAlbumDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnAlbumItemClickListener {
        void onItemClick(int position, boolean isCameraFolder, long bucketId, String folderName, List<LocalMedia> data);
    }

    private List<LocalMediaFolder> folders = new ArrayList<>();
    public OnAlbumItemClickListener onAlbumItemClickListener;

    public void bindFolderData(List<LocalMediaFolder> folders) {
        this.folders = folders == null ? new ArrayList<>() : folders;
        notifyDataSetChanged();
    }

    public List<LocalMediaFolder> getFolderData() { return folders; }

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener listener) { onAlbumItemClickListener = listener; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
    }

    /**
     * Rows get no click handler here, so this adapter never calls the album listener; the
     * library's rows report a tap through it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(folders.get(position).getName());
    }

    @Override
    public int getItemCount() { return folders.size(); }
}
