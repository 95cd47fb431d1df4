// Stand-in for PictureSelector 2.x LocalMedia: one picked image or video.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String realPath;
    private String parentFolderName;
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

    /** The stand-in's picker neither compresses nor crops: the picked file is realPath. */
    public boolean isCompressed() { return false; }

    public String getCompressPath() { return null; }

    public boolean isCut() { return false; }

    public String getCutPath() { return null; }
}
