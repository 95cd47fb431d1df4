// Stand-in for com.veepoo.protocol.model.datas.EcgDetectInfo of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class EcgDetectInfo {
    private final int frequency;
    private final int drawFrequency;

    public EcgDetectInfo(int frequency, int drawFrequency) {
        this.frequency = frequency;
        this.drawFrequency = drawFrequency;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getDrawFrequency() {
        return drawFrequency;
    }

    @Override
    public String toString() {
        return "EcgDetectInfo{frequency=" + frequency + ", drawFrequency=" + drawFrequency + "}";
    }
}
