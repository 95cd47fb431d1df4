package com.dradanor.orunningplus.bean;

/** A phone notification (or call) to forward to the watch: the app's package, tag, title and text. */
public class NotificationDate {
    private final String packageName;
    private final String tag;
    private final String title;
    private final String contentText;

    public NotificationDate(String packageName, String tag, String title, String contentText) {
        this.packageName = packageName;
        this.tag = tag;
        this.title = title;
        this.contentText = contentText;
    }

    public String getPackageName() { return packageName; }
    public String getTag() { return tag; }
    public String getTitle() { return title; }
    public String getContentText() { return contentText; }

    @Override
    public String toString() {
        return "NotificationDate{packageName=" + packageName + ", title=" + title + ", contentText=" + contentText + "}";
    }
}
