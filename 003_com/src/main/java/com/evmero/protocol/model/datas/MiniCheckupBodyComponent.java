/*
 * Holds one body-composition result of four int profile values and fourteen float measures. All of
 * them are passed through the only constructor, because the class has no no-argument constructor.
 * Setters can change any field afterwards. toString prints all eighteen fields in constructor
 * order.
 */
package com.evmero.protocol.model.datas;

/**
 * Body composition of a mini checkup; the fourteen values are in tenths already divided out.
 */
public class MiniCheckupBodyComponent {
    /**
     * These four ints repeat the profile fields that MiniCheckupBasePersonalInfo also holds. As
     * primitives they are copies, so a later change to one object does not reach the other.
     */
    private int gender;
    private int age;
    private int height;
    private int weight;
    /**
     * bodyFat through heightForAge are the fourteen floats. A stored 0.0 cannot be told apart from
     * a measured zero.
     */
    private float bodyFat;
    private float subFat;
    private float visceralFat;
    private float fatWeight;
    private float muscleWeight;
    private float boneWeight;
    private float protein;
    private float bodyWater;
    private float visceralArea;
    private float airway;
    private float breast;
    private float subcutaneousFatArea;
    private float whr;
    private float heightForAge;

    /**
     * Takes all eighteen values by position, in this order. Fourteen adjacent float parameters
     * have no names at the call site, so swapping two of them, such as bodyFat and subFat, still
     * compiles and silently stores each value in the wrong field. Callers must keep exactly this
     * order.
     */
    public MiniCheckupBodyComponent(int gender, int age, int height, int weight, float bodyFat, float subFat, float visceralFat, float fatWeight, float muscleWeight, float boneWeight, float protein, float bodyWater, float visceralArea, float airway, float breast, float subcutaneousFatArea, float whr, float heightForAge) {
        this.gender = gender;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.bodyFat = bodyFat;
        this.subFat = subFat;
        this.visceralFat = visceralFat;
        this.fatWeight = fatWeight;
        this.muscleWeight = muscleWeight;
        this.boneWeight = boneWeight;
        this.protein = protein;
        this.bodyWater = bodyWater;
        this.visceralArea = visceralArea;
        this.airway = airway;
        this.breast = breast;
        this.subcutaneousFatArea = subcutaneousFatArea;
        this.whr = whr;
        this.heightForAge = heightForAge;
    }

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

    public float getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public float getSubFat() {
        return subFat;
    }

    public void setSubFat(float subFat) {
        this.subFat = subFat;
    }

    public float getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(float visceralFat) {
        this.visceralFat = visceralFat;
    }

    public float getFatWeight() {
        return fatWeight;
    }

    public void setFatWeight(float fatWeight) {
        this.fatWeight = fatWeight;
    }

    public float getMuscleWeight() {
        return muscleWeight;
    }

    public void setMuscleWeight(float muscleWeight) {
        this.muscleWeight = muscleWeight;
    }

    public float getBoneWeight() {
        return boneWeight;
    }

    public void setBoneWeight(float boneWeight) {
        this.boneWeight = boneWeight;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public float getBodyWater() {
        return bodyWater;
    }

    public void setBodyWater(float bodyWater) {
        this.bodyWater = bodyWater;
    }

    public float getVisceralArea() {
        return visceralArea;
    }

    public void setVisceralArea(float visceralArea) {
        this.visceralArea = visceralArea;
    }

    public float getAirway() {
        return airway;
    }

    public void setAirway(float airway) {
        this.airway = airway;
    }

    public float getBreast() {
        return breast;
    }

    public void setBreast(float breast) {
        this.breast = breast;
    }

    public float getSubcutaneousFatArea() {
        return subcutaneousFatArea;
    }

    public void setSubcutaneousFatArea(float subcutaneousFatArea) {
        this.subcutaneousFatArea = subcutaneousFatArea;
    }

    /**
     * The accessors for whr are named getWHR and setWHR. JavaBeans introspection therefore names
     * the property WHR, not whr, because a name whose first two letters are upper case is not
     * decapitalized. Tools that bind by property name must use WHR.
     */
    public float getWHR() {
        return whr;
    }

    public void setWHR(float whr) {
        this.whr = whr;
    }

    /**
     * heightForAge is a float like the other measures and is printed last by toString.
     */
    public float getHeightForAge() {
        return heightForAge;
    }

    public void setHeightForAge(float heightForAge) {
        this.heightForAge = heightForAge;
    }

    /**
     * Prints every field in declaration order using Java's default number text, so an unset float
     * shows as 0.0 and a set one as, for example, 23.5.
     */
    @Override
    public String toString() {
        return "MiniCheckupBodyComponent{" +
                "gender=" + gender +
                ", age=" + age +
                ", height=" + height +
                ", weight=" + weight +
                ", bodyFat=" + bodyFat +
                ", subFat=" + subFat +
                ", visceralFat=" + visceralFat +
                ", fatWeight=" + fatWeight +
                ", muscleWeight=" + muscleWeight +
                ", boneWeight=" + boneWeight +
                ", protein=" + protein +
                ", bodyWater=" + bodyWater +
                ", visceralArea=" + visceralArea +
                ", airway=" + airway +
                ", breast=" + breast +
                ", subcutaneousFatArea=" + subcutaneousFatArea +
                ", whr=" + whr +
                ", heightForAge=" + heightForAge +
                '}';
    }
}
