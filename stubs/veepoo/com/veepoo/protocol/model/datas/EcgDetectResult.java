// Stand-in for com.veepoo.protocol.model.datas.EcgDetectResult of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class EcgDetectResult {
    private final int aveHeart;
    private final int aveHrv;
    private final int aveQT;

    public EcgDetectResult(int aveHeart, int aveHrv, int aveQT) {
        this.aveHeart = aveHeart;
        this.aveHrv = aveHrv;
        this.aveQT = aveQT;
    }

    public int getAveHeart() {
        return aveHeart;
    }

    public int getAveHrv() {
        return aveHrv;
    }

    public int getAveQT() {
        return aveQT;
    }

    @Override
    public String toString() {
        return "EcgDetectResult{aveHeart=" + aveHeart + ", aveHrv=" + aveHrv + ", aveQT=" + aveQT + "}";
    }
}
