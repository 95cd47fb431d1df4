// Stand-in for com.veepoo.protocol.model.datas.PersonInfoData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.ESex;

public class PersonInfoData {
    private final ESex sex;
    private final int height;
    private final int weight;
    private final int age;
    private final int stepAim;

    public PersonInfoData(ESex sex, int height, int weight, int age, int stepAim) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.stepAim = stepAim;
    }

    public ESex getSex() {
        return sex;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }

    public int getStepAim() {
        return stepAim;
    }

    @Override
    public String toString() {
        return "PersonInfoData{sex=" + sex + ", height=" + height + ", weight=" + weight + ", age=" + age + ", stepAim=" + stepAim + "}";
    }
}
