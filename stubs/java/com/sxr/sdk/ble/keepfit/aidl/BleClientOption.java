// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

import java.util.ArrayList;

public class BleClientOption {
    private final UserProfile userProfile;
    private final DeviceProfile deviceProfile;
    private final ArrayList<AlarmInfoItem> alarms;
    private final ArrayList<Weather> weathers;

    public BleClientOption(UserProfile userProfile, DeviceProfile deviceProfile, ArrayList<AlarmInfoItem> alarms) {
        this(userProfile, deviceProfile, alarms, null);
    }

    public BleClientOption(UserProfile userProfile, DeviceProfile deviceProfile, ArrayList<AlarmInfoItem> alarms, ArrayList<Weather> weathers) {
        this.userProfile = userProfile;
        this.deviceProfile = deviceProfile;
        this.alarms = alarms;
        this.weathers = weathers;
    }
}
