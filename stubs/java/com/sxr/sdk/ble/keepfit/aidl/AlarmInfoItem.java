// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

public class AlarmInfoItem {
    private final long id;
    private final int type;
    private final String name;
    private final int hour;
    private final int minute;
    private final int weekly;
    private final int enable;
    private final int snooze;
    private final int snoozeRepeat;

    public AlarmInfoItem(long id, int type, String name, int hour, int minute, int weekly, int enable, int snooze, int snoozeRepeat) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.hour = hour;
        this.minute = minute;
        this.weekly = weekly;
        this.enable = enable;
        this.snooze = snooze;
        this.snoozeRepeat = snoozeRepeat;
    }
}
