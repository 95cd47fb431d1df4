/*
 * Holds the summary of one sport session for a watch. It covers start, id, step count, sport type,
 * duration, distance, calories, heart rate, pace, cadence, speed, heart-rate zones, climb and
 * stride, plus heart and altitude series kept as strings. Most figures have two or three accessor
 * pairs on one field, so code written against different names reads the same data. getTime and
 * getStartTime return mDate, getIndex and getGpsKey return mId, and getSportType returns the model
 * field, while getDataType reads deviceType through its getter.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** Sport record; mDate is the start in seconds, mId keys its laps, samples and GPS points. */
public class SportModel implements RealmObject, Serializable {
    /**
     * Read and written as mDate, time and startTime.
     */
    private long mDate;
    /**
     * Exposed as mId, index and gpsKey; changing it through any of them changes the key that all
     * three report.
     */
    private long mId;
    private String mMacAddress = "";
    /**
     * Steps under three names: setTotal(5000) makes getMStep() and getSteps() return 5000 as well.
     */
    private int mStep;
    /**
     * Kept apart from model; getDataType returns this value, not the sport type.
     */
    private int deviceType;
    /**
     * getModel, getMModel and getSportType all return this field.
     */
    private int model;
    /**
     * Also reached through getDuration and setDuration.
     */
    private int mSportTime;
    /**
     * Also reached as displayValue, so setDisplayValue overwrites the distance itself.
     */
    private float mDistance;
    /**
     * Calories under three names: mCalories, calories and calorie.
     */
    private float mCalories;
    private String mLocation = "";
    private int mWeek;
    /**
     * Max, average and minimum heart rates each have an M-prefixed pair and a HeartRate-named pair
     * on the same field.
     */
    private int mMaxHeart;
    private int mAvgHeart;
    private int mMinHeart;
    /**
     * mAvgPace is also pace and avgPace, and mMinPace is also fastestPace, so the minimum pace is
     * what the fastest-pace accessors show; nothing here checks that min, average and max are
     * ordered.
     */
    private int mMaxPace;
    private int mAvgPace;
    private int mMinPace;
    /**
     * Max and average cadence have cadence-named aliases; mMinFrequency has only its M-prefixed
     * pair.
     */
    private int mMaxFrequency;
    private int mAvgFrequency;
    private int mMinFrequency;
    /**
     * Each series is held as one string, and nothing here parses or checks its format.
     */
    private String mHeartArray = "";
    private String mAltitudeArray = "";
    private float maxSpeed;
    private float avgSpeed;
    private int restTime;
    /**
     * One field per zone, with no total or check against mSportTime.
     */
    private int hrZone1;
    private int hrZone2;
    private int hrZone3;
    private int hrZone4;
    private int hrZone5;
    /**
     * Ascent and descent are stored apart; no net climb is computed here.
     */
    private float totalAscent;
    private float totalDescent;
    private int avgStride;
    private float lapDistance;

    public long getMDate() { return mDate; }
    public void setMDate(long v) { mDate = v; }
    public long getTime() { return mDate; }
    public void setTime(long v) { mDate = v; }
    public long getStartTime() { return mDate; }
    public void setStartTime(long v) { mDate = v; }
    public long getMId() { return mId; }
    public void setMId(long v) { mId = v; }
    public long getIndex() { return mId; }
    public void setIndex(long v) { mId = v; }
    public long getGpsKey() { return mId; }
    public void setGpsKey(long v) { mId = v; }
    public String getMMacAddress() { return mMacAddress; }
    public void setMMacAddress(String v) { mMacAddress = v; }
    public String getMac() { return mMacAddress; }
    public void setMac(String v) { mMacAddress = v; }
    public int getMStep() { return mStep; }
    public void setMStep(int v) { mStep = v; }
    public int getSteps() { return mStep; }
    public void setSteps(int v) { mStep = v; }
    public int getTotal() { return mStep; }
    public void setTotal(int v) { mStep = v; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int v) { deviceType = v; }
    public int getMModel() { return model; }
    public void setMModel(int v) { model = v; }
    public int getModel() { return model; }
    public void setModel(int v) { model = v; }
    public int getSportType() { return model; }
    public void setSportType(int v) { model = v; }
    public int getMSportTime() { return mSportTime; }
    public void setMSportTime(int v) { mSportTime = v; }
    public int getDuration() { return mSportTime; }
    public void setDuration(int v) { mSportTime = v; }
    public float getMDistance() { return mDistance; }
    public void setMDistance(float v) { mDistance = v; }
    public float getDistance() { return mDistance; }
    public void setDistance(float v) { mDistance = v; }
    public float getDisplayValue() { return mDistance; }
    public void setDisplayValue(float v) { mDistance = v; }
    public float getMCalories() { return mCalories; }
    public void setMCalories(float v) { mCalories = v; }
    public float getCalories() { return mCalories; }
    public void setCalories(float v) { mCalories = v; }
    public float getCalorie() { return mCalories; }
    public void setCalorie(float v) { mCalories = v; }
    public String getMLocation() { return mLocation; }
    public void setMLocation(String v) { mLocation = v; }
    public int getMWeek() { return mWeek; }
    public void setMWeek(int v) { mWeek = v; }
    public int getMMaxHeart() { return mMaxHeart; }
    public void setMMaxHeart(int v) { mMaxHeart = v; }
    public int getMaxHeartRate() { return mMaxHeart; }
    public void setMaxHeartRate(int v) { mMaxHeart = v; }
    public int getMAvgHeart() { return mAvgHeart; }
    public void setMAvgHeart(int v) { mAvgHeart = v; }
    public int getAvgHeartRate() { return mAvgHeart; }
    public void setAvgHeartRate(int v) { mAvgHeart = v; }
    public int getMMinHeart() { return mMinHeart; }
    public void setMMinHeart(int v) { mMinHeart = v; }
    public int getMinHeartRate() { return mMinHeart; }
    public void setMinHeartRate(int v) { mMinHeart = v; }
    public int getMMaxPace() { return mMaxPace; }
    public void setMMaxPace(int v) { mMaxPace = v; }
    public int getMaxPace() { return mMaxPace; }
    public void setMaxPace(int v) { mMaxPace = v; }
    public int getMAvgPace() { return mAvgPace; }
    public void setMAvgPace(int v) { mAvgPace = v; }
    public int getAvgPace() { return mAvgPace; }
    public void setAvgPace(int v) { mAvgPace = v; }
    public int getPace() { return mAvgPace; }
    public void setPace(int v) { mAvgPace = v; }
    public int getMMinPace() { return mMinPace; }
    public void setMMinPace(int v) { mMinPace = v; }
    public int getFastestPace() { return mMinPace; }
    public void setFastestPace(int v) { mMinPace = v; }
    public int getMMaxFrequency() { return mMaxFrequency; }
    public void setMMaxFrequency(int v) { mMaxFrequency = v; }
    public int getMaxCadence() { return mMaxFrequency; }
    public void setMaxCadence(int v) { mMaxFrequency = v; }
    public int getMAvgFrequency() { return mAvgFrequency; }
    public void setMAvgFrequency(int v) { mAvgFrequency = v; }
    public int getAvgCadence() { return mAvgFrequency; }
    public void setAvgCadence(int v) { mAvgFrequency = v; }
    public int getMMinFrequency() { return mMinFrequency; }
    public void setMMinFrequency(int v) { mMinFrequency = v; }
    public String getMHeartArray() { return mHeartArray; }
    public void setMHeartArray(String v) { mHeartArray = v; }
    public String getMAltitudeArray() { return mAltitudeArray; }
    public void setMAltitudeArray(String v) { mAltitudeArray = v; }
    public float getMaxSpeed() { return maxSpeed; }
    public void setMaxSpeed(float v) { maxSpeed = v; }
    public float getAvgSpeed() { return avgSpeed; }
    public void setAvgSpeed(float v) { avgSpeed = v; }
    public int getRestTime() { return restTime; }
    public void setRestTime(int v) { restTime = v; }
    public int getHrZone1() { return hrZone1; }
    public void setHrZone1(int v) { hrZone1 = v; }
    public int getHrZone2() { return hrZone2; }
    public void setHrZone2(int v) { hrZone2 = v; }
    public int getHrZone3() { return hrZone3; }
    public void setHrZone3(int v) { hrZone3 = v; }
    public int getHrZone4() { return hrZone4; }
    public void setHrZone4(int v) { hrZone4 = v; }
    public int getHrZone5() { return hrZone5; }
    public void setHrZone5(int v) { hrZone5 = v; }
    public float getTotalAscent() { return totalAscent; }
    public void setTotalAscent(float v) { totalAscent = v; }
    public float getTotalDescent() { return totalDescent; }
    public void setTotalDescent(float v) { totalDescent = v; }
    public int getAvgStride() { return avgStride; }
    public void setAvgStride(int v) { avgStride = v; }
    public float getLapDistance() { return lapDistance; }
    public void setLapDistance(float v) { lapDistance = v; }
    /** Where the record comes from (2: no distance counted). */
    public int getDataType() { return getDeviceType(); }
}
