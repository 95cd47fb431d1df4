// Stand-in for com.veepoo.protocol.model.TUiTheme of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model;

public class TUiTheme {
    private final int id;
    private final String name;
    private final String previewUrl;
    private final String fileUrl;

    public TUiTheme(int id, String name, String previewUrl, String fileUrl) {
        this.id = id;
        this.name = name;
        this.previewUrl = previewUrl;
        this.fileUrl = fileUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public String toString() {
        return "TUiTheme{id=" + id + ", name=" + name + ", previewUrl=" + previewUrl + ", fileUrl=" + fileUrl + "}";
    }
}
