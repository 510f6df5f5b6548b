/*
 * Mutable holder for a person's profile: a sex enum, height, weight, age, and step and sleep aims,
 * all filled through setters. Only the default constructor exists, so a fresh instance has a null
 * eSex and every int at zero, and a zero cannot be told apart from a value never set.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ESex;

public class PersonInfoData {
    private ESex eSex;
    private int height;
    private int weight;
    private int age;
    private int stepAim;
    private int sleepAim;

    /**
     * The accessor names use a capital E (getESex, setESex), so JavaBeans introspection reports
     * the property as ESex, not eSex.
     */
    public ESex getESex() {
        return eSex;
    }

    public void setESex(ESex eSex) {
        this.eSex = eSex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getStepAim() {
        return stepAim;
    }

    public void setStepAim(int stepAim) {
        this.stepAim = stepAim;
    }

    public int getSleepAim() {
        return sleepAim;
    }

    public void setSleepAim(int sleepAim) {
        this.sleepAim = sleepAim;
    }

    @Override
    public String toString() {
        // An unset sex prints as eSex=null.
        return "PersonInfoData{" +
                "eSex=" + eSex +
                ", height=" + height +
                ", weight=" + weight +
                ", age=" + age +
                ", stepAim=" + stepAim +
                ", sleepAim=" + sleepAim +
                '}';
    }
}
