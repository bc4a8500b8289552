// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

public class UserProfile {
    private final int reserved0;
    private final int height;
    private final int weight;
    private final int reserved3;
    private final int unit;
    private final int gender;
    private final int age;

    public UserProfile(int reserved0, int height, int weight, int reserved3, int unit, int gender, int age) {
        this.reserved0 = reserved0;
        this.height = height;
        this.weight = weight;
        this.reserved3 = reserved3;
        this.unit = unit;
        this.gender = gender;
        this.age = age;
    }
}
