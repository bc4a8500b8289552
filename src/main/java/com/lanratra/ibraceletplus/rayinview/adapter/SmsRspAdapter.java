package com.lanratra.ibraceletplus.rayinview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.R;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;

import java.util.ArrayList;

/**
 * The quick SMS replies in list order; a row's delete button reports that reply's id.
 */
public class SmsRspAdapter extends DeleteRowAdapter<SmsRspInfoItem> {

    public SmsRspAdapter(Context context, ArrayList<SmsRspInfoItem> items) {
        super(context, items, R.layout.item_sms_rsp);
    }

    public void removeBySmsRspId(int smsRspId) {
        removeById(smsRspId);
    }

    @Override
    int idOf(SmsRspInfoItem item) {
        return item.getSmsRspId();
    }

    @Override
    void bind(View view, SmsRspInfoItem item) {
        ((TextView) view.findViewById(R.id.tvContent)).setText(item.getContent());
    }
}
