package com.lanratra.ibraceletplus.rayinview.bean;

/**
 * One minute of activity history. type: 1 steps, 2 sleep, 3 heart rate, 12 temperature, 101..239 sport modes.
 * timestamp in seconds; date is "yyyy-MM-dd HH:mm" local time; sync 1 once uploaded.
 */
public class SportHistoryItem {
    private long id;
    private String macid;
    private long timestamp;
    private String timezone;
    private int type;
    private int step;
    private int distance;
    private int calorie;
    private int heartrate;
    private int sync;
    private String date;
    private String syncGoogleFitId;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getMacid() { return macid; }
    public void setMacid(String macid) { this.macid = macid; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public int getCalorie() { return calorie; }
    public void setCalorie(int calorie) { this.calorie = calorie; }
    public int getHeartrate() { return heartrate; }
    public void setHeartrate(int heartrate) { this.heartrate = heartrate; }
    public int getSync() { return sync; }
    public void setSync(int sync) { this.sync = sync; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getSyncGoogleFitId() { return syncGoogleFitId; }
    public void setSyncGoogleFitId(String syncGoogleFitId) { this.syncGoogleFitId = syncGoogleFitId; }
}
