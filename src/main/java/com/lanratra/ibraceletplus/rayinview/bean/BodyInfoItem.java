package com.lanratra.ibraceletplus.rayinview.bean;

/**
 * One body sample (heart rate, SpO2, fatigue...) at a time in seconds.
 */
public class BodyInfoItem {
    private final long timestamp;
    private final float value1;

    public BodyInfoItem(long timestamp, float value1) {
        this.timestamp = timestamp;
        this.value1 = value1;
    }

    public long getTimestamp() { return timestamp; }
    public float getValue1() { return value1; }
}
