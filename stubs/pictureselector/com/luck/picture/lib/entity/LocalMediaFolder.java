// Stand-in for PictureSelector 2.x LocalMediaFolder: an album with its (paged) media.
package com.luck.picture.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder {
    private long bucketId = -1;
    private String name;
    private int imageNum;
    private boolean isChecked;
    private boolean isCameraFolder;
    private List<LocalMedia> data = new ArrayList<>();
    private int currentDataPage;
    private boolean isHasMore;

    public long getBucketId() { return bucketId; }

    public void setBucketId(long bucketId) { this.bucketId = bucketId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getImageNum() { return imageNum; }

    public void setImageNum(int imageNum) { this.imageNum = imageNum; }

    public boolean isChecked() { return isChecked; }

    public void setChecked(boolean checked) { isChecked = checked; }

    public boolean isCameraFolder() { return isCameraFolder; }

    public void setCameraFolder(boolean cameraFolder) { isCameraFolder = cameraFolder; }

    public List<LocalMedia> getData() { return data; }

    public void setData(List<LocalMedia> data) { this.data = data; }

    public int getCurrentDataPage() { return currentDataPage; }

    public void setCurrentDataPage(int currentDataPage) { this.currentDataPage = currentDataPage; }

    public boolean isHasMore() { return isHasMore; }

    public void setHasMore(boolean hasMore) { isHasMore = hasMore; }
}
