package com.lanratra.ibraceletplus.rayinview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.R;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;

import java.util.ArrayList;

/**
 * The quick SMS replies in list order; a row's delete button reports that reply's id.
 */
public class SmsRspAdapter extends BaseAdapter {

    public interface DeleteItemListener {
        void onDelete(int position);
    }

    private final Context context;
    private final ArrayList<SmsRspInfoItem> items;
    private DeleteItemListener deleteItemListener;

    public SmsRspAdapter(Context context, ArrayList<SmsRspInfoItem> items) {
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

    public void insert(SmsRspInfoItem item, int position) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void removeBySmsRspId(int smsRspId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSmsRspId() == smsRspId) {
                items.remove(i);
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_sms_rsp, parent, false);
        final SmsRspInfoItem item = items.get(position);
        ((TextView) view.findViewById(R.id.tvContent)).setText(item.getContent());
        view.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItemListener.onDelete(item.getSmsRspId());
            }
        });
        return view;
    }
}
