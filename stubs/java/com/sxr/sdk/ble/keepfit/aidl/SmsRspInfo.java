// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

import java.util.ArrayList;

public class SmsRspInfo {
    private final ArrayList<SmsRspInfoItem> items;

    public SmsRspInfo(ArrayList<SmsRspInfoItem> items) {
        this.items = items;
    }
}
