// Stand-in for com.veepoo.protocol.model.datas.EcgDiagnosis of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class EcgDiagnosis {
    private final boolean normal;

    public EcgDiagnosis(boolean normal) {
        this.normal = normal;
    }

    public boolean isNormal() {
        return normal;
    }

    @Override
    public String toString() {
        return "EcgDiagnosis{normal=" + normal + "}";
    }
}
