package com.evmero.protocol.model.datas;

/**
 * Blood-glucose calibration values of one meal (id 1 breakfast, 2 lunch, 3 dinner). The times are
 * minutes from midnight, so 450 is 07:30; the glucose values are in mmol/L.
 */
public class MealInfo {
    private int id;
    public int beforeMealTime;
    public int afterMealTime;
    private float bgBeforeMeal;
    private float bgAfterMeal;

    public MealInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public float getBgBeforeMeal() {
        return bgBeforeMeal;
    }

    public void setBgBeforeMeal(float bgBeforeMeal) {
        this.bgBeforeMeal = bgBeforeMeal;
    }

    public float getBgAfterMeal() {
        return bgAfterMeal;
    }

    public void setBgAfterMeal(float bgAfterMeal) {
        this.bgAfterMeal = bgAfterMeal;
    }

    /**
     * Checks the times read back from the device: a time outside 00:00..23:59 becomes 0. Hour and
     * minute are read as signed bytes, so an unset 0xFF slot gives a negative time.
     */
    public void checkSelf() {
        if (beforeMealTime < 0 || beforeMealTime >= 24 * 60) {
            beforeMealTime = 0;
        }
        if (afterMealTime < 0 || afterMealTime >= 24 * 60) {
            afterMealTime = 0;
        }
    }

    @Override
    public String toString() {
        return "MealInfo{" +
                "id=" + id +
                ", beforeMealTime=" + beforeMealTime +
                ", afterMealTime=" + afterMealTime +
                ", bgBeforeMeal=" + bgBeforeMeal +
                ", bgAfterMeal=" + bgAfterMeal +
                '}';
    }
}
