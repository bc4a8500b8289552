package com.lanratra.ibraceletplus.rayinview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.R;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfoItem;

import java.util.ArrayList;

/**
 * The watch contacts in list order; a row's delete button reports that contact's id.
 */
public class ContactAdapter extends BaseAdapter {

    public interface DeleteItemListener {
        void onDelete(int index);
    }

    private final Context context;
    private final ArrayList<ContactInfoItem> items;
    private DeleteItemListener deleteItemListener;

    public ContactAdapter(Context context, ArrayList<ContactInfoItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setDeleteItemListener(DeleteItemListener listener) {
        deleteItemListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void insert(ContactInfoItem item, int position) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void removeByContactId(int contactId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getContactId() == contactId) {
                items.remove(i);
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        final ContactInfoItem item = items.get(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getContactName());
        ((TextView) view.findViewById(R.id.tvNumber)).setText(item.getContactNumber());
        view.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItemListener.onDelete(item.getContactId());
            }
        });
        return view;
    }
}
