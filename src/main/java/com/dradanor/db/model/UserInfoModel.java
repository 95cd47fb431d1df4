/*
 * Keeps the user's profile, body measures, daily goals, location and display units as one Realm
 * object. Many getters are aliases: the name, icon path, goals and calibration data each have more
 * than one reader, and one goal reader changes the type. getAge derives whole years from the
 * stored birthday using the device's current calendar.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** The user profile and goals. */
public class UserInfoModel implements RealmObject {
    private String name = "";
    private String iconPath = "";
    private int gender;
    /**
     * birthday is in seconds since 1970, as getAge reads it; a value of 0 or less counts as not
     * set.
     */
    private long birthday;
    private float weight;
    private float height;
    private String bloodPressure = "";
    private int stepGoal;
    private float distanceGoal;
    private float caloriesGoal;
    private float sleepGoal;
    private double latitude;
    private double longitude;
    private float walkingStride;
    private float runningStride;
    /**
     * Unlike the other strings, calibrationData has no default, so it stays null until set, and
     * getCalibrationData and calibrationData() then both return null.
     */
    private String calibrationData;
    private String goalSetting = "";

    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getNickname() { return name; }
    public void setNickname(String v) { name = v; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String v) { iconPath = v; }
    public String getAvatar() { return iconPath; }
    public void setAvatar(String v) { iconPath = v; }
    public int getGender() { return gender; }
    public void setGender(int v) { gender = v; }
    public long getBirthday() { return birthday; }
    public void setBirthday(long v) { birthday = v; }
    public float getWeight() { return weight; }
    public void setWeight(float v) { weight = v; }
    public float getHeight() { return height; }
    public void setHeight(float v) { height = v; }
    public String getBloodPressure() { return bloodPressure; }
    public void setBloodPressure(String v) { bloodPressure = v; }
    public int getStepGoal() { return stepGoal; }
    public void setStepGoal(int v) { stepGoal = v; }
    public float getDistanceGoal() { return distanceGoal; }
    public void setDistanceGoal(float v) { distanceGoal = v; }
    public float getCaloriesGoal() { return caloriesGoal; }
    public void setCaloriesGoal(float v) { caloriesGoal = v; }
    public float getSleepGoal() { return sleepGoal; }
    public void setSleepGoal(float v) { sleepGoal = v; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
    public float getWalkingStride() { return walkingStride; }
    public void setWalkingStride(float v) { walkingStride = v; }
    public float getRunningStride() { return runningStride; }
    public void setRunningStride(float v) { runningStride = v; }
    public String getCalibrationData() { return calibrationData; }
    public void setCalibrationData(String v) { calibrationData = v; }
    public String getGoalSetting() { return goalSetting; }
    public void setGoalSetting(String v) { goalSetting = v; }
    /**
     * These are read-only aliases. stepGoal is also read by getStepTarget, name by getNickName and
     * getUserName as well as getNickname, and iconPath by getHeadUrl as well as getAvatar.
     */
    public String calibrationData() { return calibrationData; }
    public int getStepTarget() { return stepGoal; }
    public String getNickName() { return name; }
    public String getUserName() { return name; }
    public String getHeadUrl() { return iconPath; }

    public int stepGoal() { return stepGoal; }
    public float distanceGoal() { return distanceGoal; }
    /**
     * Casts the float goal to int, which drops the fraction toward zero: 250.9 gives 250.
     */
    public int calorieGoal() { return (int) caloriesGoal; }
    public float sleepGoal() { return sleepGoal; }

    // Display units: unit 0 metric, 1 imperial; tempUnit 0 Celsius, 1 Fahrenheit.
    private int unit;
    /**
     * Both units start at 0, which means metric and Celsius until set.
     */
    private int tempUnit;
    public int getUnit() { return unit; }
    public void setUnit(int v) { unit = v; }
    public int getTempUnit() { return tempUnit; }
    public void setTempUnit(int v) { tempUnit = v; }
    /** Age in whole years from the birthday (seconds since 1970); 0 while no birthday is set. */
    public int getAge() {
        if (birthday <= 0) return 0;
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar born = java.util.Calendar.getInstance();
        // Converts the stored seconds to the milliseconds Calendar expects.
        born.setTimeInMillis(birthday * 1000L);
        // Starts from the year difference, then subtracts one when this year's birthday has not
        // come yet. For someone born on day 15 of a month and checked on day 10 of that same month
        // 34 years later, the difference 34 drops to 33.
        int age = now.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR);
        int nowMonth = now.get(java.util.Calendar.MONTH);
        int bornMonth = born.get(java.util.Calendar.MONTH);
        if (nowMonth < bornMonth || (nowMonth == bornMonth
                && now.get(java.util.Calendar.DAY_OF_MONTH) < born.get(java.util.Calendar.DAY_OF_MONTH))) age--;
        // Clamps to 0, so a birthday later than now gives 0 instead of a negative age.
        return Math.max(age, 0);
    }
}
