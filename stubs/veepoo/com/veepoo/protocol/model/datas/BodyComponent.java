// Stand-in for com.veepoo.protocol.model.datas.BodyComponent of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class BodyComponent {
    private final TimeData timeBean;
    private final float BMI, bodyFatRate, fatRate, FFM, muscleRate, subcutaneousFat, bodyWater, waterContent,
            skeletalMuscleRate, boneMass, proteinProportion, proteinMass, basalMetabolicRate;

    /** Measures a body of the given height (cm), weight (kg), age and sex. */
    public BodyComponent(TimeData timeBean, float height, float weight, int age, boolean male) {
        this.timeBean = timeBean;
        float m = height / 100f;
        BMI = r(weight / (m * m));
        bodyFatRate = r(Math.max(5f, Math.min(60f, 1.2f * BMI + 0.23f * age - (male ? 10.8f : 0f) - 5.4f)));
        fatRate = r(Math.max(1f, BMI - 13f));
        FFM = r(weight * (1 - bodyFatRate / 100f));
        boneMass = r(FFM * 0.05f);
        muscleRate = r((FFM - boneMass) / weight * 100f);
        skeletalMuscleRate = r(muscleRate * 0.55f);
        subcutaneousFat = r(bodyFatRate * 0.85f);
        bodyWater = r(FFM * 0.73f);
        waterContent = r(bodyWater / weight * 100f);
        proteinMass = r(FFM * 0.19f);
        proteinProportion = r(proteinMass / weight * 100f);
        basalMetabolicRate = r(10f * weight + 6.25f * height - 5f * age + (male ? 5f : -161f));
    }

    private static float r(float v) {
        return Math.round(v * 10f) / 10f;
    }

    public TimeData getTimeBean() { return timeBean; }
    public float getBMI() { return BMI; }
    public float getBodyFatRate() { return bodyFatRate; }
    public float getFatRate() { return fatRate; }
    public float getFFM() { return FFM; }
    public float getMuscleRate() { return muscleRate; }
    public float getSubcutaneousFat() { return subcutaneousFat; }
    public float getBodyWater() { return bodyWater; }
    public float getWaterContent() { return waterContent; }
    public float getSkeletalMuscleRate() { return skeletalMuscleRate; }
    public float getBoneMass() { return boneMass; }
    public float getProteinProportion() { return proteinProportion; }
    public float getProteinMass() { return proteinMass; }
    public float getBasalMetabolicRate() { return basalMetabolicRate; }

    @Override
    public String toString() {
        return "BodyComponent{time=" + timeBean + ", BMI=" + BMI + ", bodyFatRate=" + bodyFatRate + ", FFM=" + FFM + ", muscleRate=" + muscleRate + ", BMR=" + basalMetabolicRate + "}";
    }
}
