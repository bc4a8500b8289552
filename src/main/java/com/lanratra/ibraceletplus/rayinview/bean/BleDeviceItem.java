package com.lanratra.ibraceletplus.rayinview.bean;

/**
 * The bound watch as the scan reported it.
 */
public class BleDeviceItem {
    private String bleDeviceName = "", bleDeviceAddress = "", ver = "", cid = "", did = "", bindFlag = "", bindState = "";

    public String getBleDeviceName() { return bleDeviceName; }
    public void setBleDeviceName(String bleDeviceName) { this.bleDeviceName = bleDeviceName; }
    public String getBleDeviceAddress() { return bleDeviceAddress; }
    public void setBleDeviceAddress(String bleDeviceAddress) { this.bleDeviceAddress = bleDeviceAddress; }
    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    public String getBindFlag() { return bindFlag; }
    public void setBindFlag(String bindFlag) { this.bindFlag = bindFlag; }
    public String getBindState() { return bindState; }
    public void setBindState(String bindState) { this.bindState = bindState; }
    /** The firmware string the watch reported (model, product code, protocol): the same value as ver. */
    public String getNickname() { return ver; }
    public void setNickname(String nickname) { this.ver = nickname; }
}
