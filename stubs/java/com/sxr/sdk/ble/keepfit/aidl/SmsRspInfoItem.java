// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

public class SmsRspInfoItem {
    private int smsRspId;
    private final String content;

    public SmsRspInfoItem(int smsRspId, String content) {
        this.smsRspId = smsRspId;
        this.content = content;
    }

    public int getSmsRspId() {
        return smsRspId;
    }

    public void setSmsRspId(int smsRspId) {
        this.smsRspId = smsRspId;
    }

    public String getContent() {
        return content;
    }
}
