// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

import java.util.ArrayList;

public class ContactInfo {
    private final ArrayList<ContactInfoItem> items;

    public ContactInfo(ArrayList<ContactInfoItem> items) {
        this.items = items;
    }
}
