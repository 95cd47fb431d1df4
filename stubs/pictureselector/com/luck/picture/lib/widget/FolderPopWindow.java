// Stand-in for PictureSelector 2.x FolderPopWindow: the album chooser popup.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.adapter.PictureAlbumDirectoryAdapter;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.List;

public class FolderPopWindow extends PopupWindow {
    private final PictureAlbumDirectoryAdapter adapter = new PictureAlbumDirectoryAdapter();

    /**
     * Only the list is set as content and no width or height is given, unlike PictureSelector's
     * popup, which sets both.
     */
    public FolderPopWindow(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        setContentView(list);
    }

    public void bindFolder(List<LocalMediaFolder> folders) { adapter.bindFolderData(folders); }

    public LocalMediaFolder getFolder(int position) {
        List<LocalMediaFolder> folders = adapter.getFolderData();
        return position >= 0 && position < folders.size() ? folders.get(position) : null;
    }

    public void setOnAlbumItemClickListener(PictureAlbumDirectoryAdapter.OnAlbumItemClickListener listener) {
        adapter.setOnAlbumItemClickListener(listener);
    }
}
