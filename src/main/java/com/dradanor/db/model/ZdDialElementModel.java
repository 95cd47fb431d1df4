package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** A part on a designed watch face (dialId): its part type, where it sits, its text, colour and size. */
public class ZdDialElementModel implements RealmObject {
    private long dialId;
    private int type;
    private int x;
    private int y;
    private String text = "";
    private int color;
    private float textSize;

    public long getDialId() { return dialId; }
    public void setDialId(long v) { dialId = v; }
    public int getType() { return type; }
    public void setType(int v) { type = v; }
    public int getX() { return x; }
    public void setX(int v) { x = v; }
    public int getY() { return y; }
    public void setY(int v) { y = v; }
    public String getText() { return text; }
    public void setText(String v) { text = v; }
    public int getColor() { return color; }
    public void setColor(int v) { color = v; }
    public float getTextSize() { return textSize; }
    public void setTextSize(float v) { textSize = v; }
}
