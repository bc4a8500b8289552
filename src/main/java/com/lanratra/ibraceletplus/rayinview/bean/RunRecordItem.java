package com.lanratra.ibraceletplus.rayinview.bean;

/**
 * One GPS run: its sport type, start time and distance.
 */
public class RunRecordItem {
    private int type;
    private long starttime;
    private float totaldistance;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getStarttime() { return starttime; }
    public void setStarttime(long starttime) { this.starttime = starttime; }
    public float getTotaldistance() { return totaldistance; }
    public void setTotaldistance(float totaldistance) { this.totaldistance = totaldistance; }
}
