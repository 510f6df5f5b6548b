/*
 * Carries four profile ints (gender, age, height and weight) with plain accessors and a toString.
 * Values are stored as given, with no unit conversion or range check, and each reads 0 until it is
 * set.
 */
package com.evmero.protocol.model.datas;

public class MiniCheckupBasePersonalInfo {
    /**
     * Gender is a bare int code, and this class gives no meaning to any of its values.
     */
    private int gender;
    private int age;
    private int height;
    private int weight;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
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

    @Override
    public String toString() {
        return "MiniCheckupBasePersonalInfo{" +
                "gender=" + gender +
                ", age=" + age +
                ", height=" + height +
                ", weight=" + weight +
                '}';
    }
}
