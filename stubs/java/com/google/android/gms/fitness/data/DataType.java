// Stand-in for Google Fit's DataType: the data types the app writes, with the Fit scope area of each.
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("activity");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("location");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("activity");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("heart_rate");

    public final String scopeArea;

    private DataType(String scopeArea) {
        this.scopeArea = scopeArea;
    }
}
