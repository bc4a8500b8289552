// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

public class Weather {
    private long time;
    private int code;
    private int curT;
    private int minT;
    private int maxT;

    public Weather(long time, int code, int curT, int minT, int maxT) {
        this.time = time;
        this.code = code;
        this.curT = curT;
        this.minT = minT;
        this.maxT = maxT;
    }

    public int getCurT() {
        return curT;
    }
}
