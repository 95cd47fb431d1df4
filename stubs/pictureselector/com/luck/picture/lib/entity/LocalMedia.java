// Stand-in for PictureSelector 2.x LocalMedia: one picked image or video.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String realPath;
    private String parentFolderName;
    private String compressPath;
    private String cutPath;
    private boolean compressed;
    private boolean cut;
    public int position;

    public LocalMedia() { }

    public LocalMedia(String path, String realPath, String parentFolderName) {
        this.path = path;
        this.realPath = realPath;
        this.parentFolderName = parentFolderName;
    }

    public String getPath() { return path; }

    public String getRealPath() { return realPath; }

    public String getParentFolderName() { return parentFolderName; }

    public boolean isCompressed() { return compressed; }

    public String getCompressPath() { return compressPath; }

    public boolean isCut() { return cut; }

    public String getCutPath() { return cutPath; }
}
