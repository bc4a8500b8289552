// Stand-in for Google Fit's Field: the fields the app sets on data points.
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_STEPS = new Field();
    public static final Field FIELD_DISTANCE = new Field();
    public static final Field FIELD_CALORIES = new Field();
    public static final Field FIELD_BPM = new Field();

    private Field() {
    }
}
