// Stand-in for com.veepoo.protocol.model.datas.SportData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class SportData {
    private final int step;
    private final double dis;
    private final double kcal;

    public SportData(int step, double dis, double kcal) {
        this.step = step;
        this.dis = dis;
        this.kcal = kcal;
    }

    public int getStep() {
        return step;
    }

    public double getDis() {
        return dis;
    }

    public double getKcal() {
        return kcal;
    }

    @Override
    public String toString() {
        return "SportData{step=" + step + ", dis=" + dis + ", kcal=" + kcal + "}";
    }
}
