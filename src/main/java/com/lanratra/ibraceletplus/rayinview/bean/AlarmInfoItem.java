package com.lanratra.ibraceletplus.rayinview.bean;

/**
 * One alarm or reminder of a device. type follows CommonAttributes.alarm_type_*; weekly is a day bitmask.
 */
public class AlarmInfoItem {
    private long alarm_id;
    private int type;
    private String name = "";
    private int enable;
    private int hour;
    private int minute;
    private int weekly;
    private int snooze;
    private int snooze_repeat;
    private int starthour;
    private int startminute;
    private int endhour;
    private int endminute;

    public static com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem setAlarm(AlarmInfoItem item) {
        return new com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem(item.alarm_id, item.type, item.name, item.hour, item.minute,
                item.weekly, item.enable, item.snooze, item.snooze_repeat);
    }

    public long getAlarm_id() { return alarm_id; }
    public void setAlarm_id(long alarm_id) { this.alarm_id = alarm_id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getEnable() { return enable; }
    public void setEnable(int enable) { this.enable = enable; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getWeekly() { return weekly; }
    public void setWeekly(int weekly) { this.weekly = weekly; }
    public int getSnooze() { return snooze; }
    public void setSnooze(int snooze) { this.snooze = snooze; }
    public int getSnooze_repeat() { return snooze_repeat; }
    public void setSnooze_repeat(int snooze_repeat) { this.snooze_repeat = snooze_repeat; }
    public int getStarthour() { return starthour; }
    public void setStarthour(int starthour) { this.starthour = starthour; }
    public int getStartminute() { return startminute; }
    public void setStartminute(int startminute) { this.startminute = startminute; }
    public int getEndhour() { return endhour; }
    public void setEndhour(int endhour) { this.endhour = endhour; }
    public int getEndminute() { return endminute; }
    public void setEndminute(int endminute) { this.endminute = endminute; }
}
