// Stand-in for com.veepoo.protocol.model.datas.TemptureDetectData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class TemptureDetectData {
    private final float tempture;
    private final int progress;

    public TemptureDetectData(float tempture, int progress) {
        this.tempture = tempture;
        this.progress = progress;
    }

    /** Body temperature in °C, 0 until the measurement ends. */
    public float getTempture() {
        return tempture;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "TemptureDetectData{tempture=" + tempture + ", progress=" + progress + "}";
    }
}
