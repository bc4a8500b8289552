/*
 * Shows the watch contacts through the DeleteRowAdapter base. This class gives the row layout,
 * fills each row's name and number views, and uses the contact id as the key the base works with.
 */
package com.lanratra.ibraceletplus.rayinview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.R;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfoItem;

import java.util.ArrayList;

/**
 * The watch contacts in list order; a row's delete button reports that contact's id.
 */
public class ContactAdapter extends DeleteRowAdapter<ContactInfoItem> {

    public ContactAdapter(Context context, ArrayList<ContactInfoItem> items) {
        super(context, items, R.layout.item_contact);
    }

    public void removeByContactId(int contactId) {
        // Hands the contact id to the base's removeById, which matches it against idOf for each
        // item.
        removeById(contactId);
    }

    @Override
    int idOf(ContactInfoItem item) {
        // The contact id is the key used both for delete reports and for removeByContactId.
        return item.getContactId();
    }

    @Override
    void bind(View view, ContactInfoItem item) {
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getContactName());
        ((TextView) view.findViewById(R.id.tvNumber)).setText(item.getContactNumber());
    }
}
