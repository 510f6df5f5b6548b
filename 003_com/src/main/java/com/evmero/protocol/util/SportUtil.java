/*
 * Computes walking figures from step counts and body data: step length from height, distance and
 * calories from steps, BMI, and a daily step goal. Distances are kilometres and calories are 65.4
 * per kilometre. The goal path turns BMI and sex into a calorie base, converts it to kilometres
 * and then to steps, and rounds up to a thousand. Every result goes through getPositionDouble,
 * which rounds half up to a fixed number of decimals.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.enums.ESex;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Sport工具类，如步数、卡路里等
 *
 */
public class SportUtil {

    /**
     * Steps × metres per step / 1000 gives kilometres. Example: height 170 gives a step of 0.789
     * m, so 10000 steps give 7.89 km at two decimals.
     */
    public static double getDistance(int sportCount, double height, int decimal) {
        //保留decimal
        double distance = sportCount * getStepLength(height) / 1000.0;
        return getPositionDouble(distance, decimal);
    }

    /**
     * 步数向上取整到千位。
     *
     * @param aim 步数
     */
    private static int getAimStepUp(int aim) {
        // Example: 4200 becomes 5000, while 4000 and 0 stay unchanged.
        return aim % 1000 == 0 ? aim : (aim / 1000 + 1) * 1000;
    }

    public static double getDistance1(int sportCount, double height) {
        return getDistance(sportCount, height, 1);
    }

    public static double getDistance2(int sportCount, double height) {
        return getDistance(sportCount, height, 2);
    }

    public static double getDistance3(int sportCount, double height) {
        return getDistance(sportCount, height, 3);
    }


    /**
     * 获取卡路里，按距离乘以65.4计算
     *
     * @param sportCount       步数
     * @param height           身高cm
     * @param decimal          保留的小数位数
     * @param isCompensatCalor 是否使用保留3位小数的距离计算，否则使用保留1位小数的距离
     */
    public static double getKcal(int sportCount, double height, int decimal, boolean isCompensatCalor) {
        double kcal;
        // The compensated path rounds distance to 3 decimals before multiplying, not 1. Example:
        // 7.890 km × 65.4 gives 516.006.
        if (isCompensatCalor) {
            kcal = getDistance3(sportCount, height) * 65.4;
        } else {
            kcal = getDistance1(sportCount, height) * 65.4;
        }
        return getPositionDouble(kcal, decimal);
    }

    public static int getKcal0(int sportCount, double height, boolean isCompensatCalor) {
        double kcalD = getKcal(sportCount, height, 0, isCompensatCalor);
        // After rounding to 0 decimals the cast only drops the ".0", so the result is the half-up
        // whole number.
        int kcal = (int) kcalD;
        return kcal;
    }

    public static double getKcal1(int sportCount, double height, boolean isCompensatCalor) {
        return getKcal(sportCount, height, 1, isCompensatCalor);
    }

    /**
     * 获取单个步长，单位米
     *
     * @param height 身高cm
     */
    public static double getStepLength(double height) {
        double length;
        // Three height bands with ratios of about 0.476, 0.464 and 0.452. Example: 170 cm × 13 /
        // 28 / 100 = 0.78928…, which rounds to 0.789 m.
        if (height < 155) {
            length = height * 20.0 / 42.0 / 100.0;
        } else if (height < 174) {
            length = height * 13.0 / 28.0 / 100.0;
        } else {
            length = height * 19.0 / 42.0 / 100.0;
        }
        return getPositionDouble(length, 3);
    }

    /**
     * BMI=体重 / 身高的平方
     * 标准的BMI值正常范围为19～25
     *
     * @param height 身高cm
     * @param weight 体重kg
     * @return 默认小数点后一位
     */
    public static double getBMI(double height, double weight) {
        double heightM = height / 100.0;
        // Example: 170 cm and 65 kg give 65 / 2.89 = 22.49…, which rounds to 22.5.
        return getPositionDouble(weight / (heightM * heightM), 1);
    }

    public static double getPositionDouble(double value, int position) {

        // new BigDecimal(double) keeps the exact binary value, so 1.005 is slightly below 1.005
        // and rounds to 1.00 at two places.
        BigDecimal b = new BigDecimal(value);
        // 保留position位小数，四舍五入
        BigDecimal one = b.setScale(position, RoundingMode.HALF_UP);

        return one.doubleValue();
    }

    /**
     * 目标步数计算方法，单位步
     *
     * @param eSex   性别
     * @param weight 体重kg
     * @param height 身高单位cm
     */
    public static int getAimSportCount(ESex eSex, double weight, double height) {
        //获取体重的step
        int stepByWeigh = getAimStepUp((int) (getAimStepsRaw(eSex, weight, height) / getStepLength(height) * 1000.0));
        return stepByWeigh;
    }

    public static double getAimKcal(ESex eSex, double weight, double height, boolean isCompensatCalor) {
        int sportCount = getAimSportCount(eSex, weight, height);
        return getKcal1(sportCount, height, isCompensatCalor);
    }

    public static double getAimDistance(ESex eSex, double weight, double height) {
        int sportCount = getAimSportCount(eSex, weight, height);
        return getDistance3(sportCount, height);
    }

    private static double getAimKcalBase(ESex eSex, double weight, double height) {
        // Stays 1 when eSex is neither MAN nor WOMEN. The three BMI bands cover every value, with
        // 19 and 25 in the middle band. Example: a man with BMI 22.5 at 65 kg gets 65 × 77 × 0.1 =
        // 500.5.
        double base = 1;
        double bmi = getBMI(height, weight);
        if (bmi < 19) {
            if (eSex.equals(ESex.MAN)) {
                base = weight * 77.0 * 0.08;
            } else if (eSex.equals(ESex.WOMEN)) {
                base = weight * 77.0 * 0.09;
            }
        }
        if (19 <= bmi && bmi <= 25) {
            if (eSex.equals(ESex.MAN)) {
                base = weight * 77.0 * 0.1;
            } else if (eSex.equals(ESex.WOMEN)) {
                base = weight * 77.0 * 0.15;
            }
        }
        if (bmi > 25) {
            if (eSex.equals(ESex.MAN)) {
                base = weight * 77.0 * 0.16;
            } else if (eSex.equals(ESex.WOMEN)) {
                base = weight * 77.0 * 0.17;
            }
        }
        return getPositionDouble(base, 1);
    }

    private static double getAimStepsRaw(ESex eSex, double weight, double height) {
        double base = getAimKcalBase(eSex, weight, height);
        // Dividing by 65.4 inverts getKcal's rate, giving the kilometres whose calories equal the
        // base. Example: 500.5 / 65.4 rounds to 7.653.
        double kcal = getPositionDouble(base / 65.4, 3);
        return kcal;
    }


}
