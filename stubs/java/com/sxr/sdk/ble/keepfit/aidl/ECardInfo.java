// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

import java.util.ArrayList;

public class ECardInfo {
    private final ArrayList<ECardInfoItem> items;

    public ECardInfo(ArrayList<ECardInfoItem> items) {
        this.items = items;
    }
}
