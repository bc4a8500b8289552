// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

public class DeviceProfile {
    private boolean enableQuite;
    private int quiteStartHour;
    private int quiteStartMin;
    private int quiteEndHour;
    private int quiteEndMin;
    private boolean enableVibrate;
    private boolean enableLight;
    private boolean enableCalling;
    private boolean enableShortVideo;

    public void setEnableQuite(boolean enableQuite) {
        this.enableQuite = enableQuite;
    }

    public void setQuiteStartHour(int quiteStartHour) {
        this.quiteStartHour = quiteStartHour;
    }

    public void setQuiteStartMin(int quiteStartMin) {
        this.quiteStartMin = quiteStartMin;
    }

    public void setQuiteEndHour(int quiteEndHour) {
        this.quiteEndHour = quiteEndHour;
    }

    public void setQuiteEndMin(int quiteEndMin) {
        this.quiteEndMin = quiteEndMin;
    }

    public void setEnableVibrate(boolean enableVibrate) {
        this.enableVibrate = enableVibrate;
    }

    public void setEnableLight(boolean enableLight) {
        this.enableLight = enableLight;
    }

    public void setEnableCalling(boolean enableCalling) {
        this.enableCalling = enableCalling;
    }

    public void setEnableShortVideo(boolean enableShortVideo) {
        this.enableShortVideo = enableShortVideo;
    }
}
