// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

public class ContactInfoItem {
    private int contactId;
    private final String contactNumber;
    private final String contactName;

    public ContactInfoItem(int contactId, String contactNumber, String contactName) {
        this.contactId = contactId;
        this.contactNumber = contactNumber;
        this.contactName = contactName;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactName() {
        return contactName;
    }
}
