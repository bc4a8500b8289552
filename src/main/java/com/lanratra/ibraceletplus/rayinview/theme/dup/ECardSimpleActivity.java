/*
 * Loads the stored e-card texts into a list and edits that list in memory: adding through a
 * dialog, deleting through a long press. Each change records the current time in
 * P_LATEST_ECARD_CRC. When the screen is destroyed, a stamp different from the one read at start
 * makes it rewrite the stored cards and broadcast the change.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemLongClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfoItem;

import java.util.ArrayList;

/**
 * The e-cards, edited as SmsRspSimpleActivity edits the SMS replies: a change stamps P_LATEST_ECARD_CRC, and
 * onDestroy rewrites the list and tells FragmentSetting, which sends it to the device.
 */
public class ECardSimpleActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lvECard) ListView lvECard;
    @BindView(R.id.ivAdd) ImageView ivAddECard;
    /**
     * The adapter shows this list directly, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<String> alECard = new ArrayList<>();
    private ArrayAdapter<String> mAdapterECard;
    /**
     * The stamp read at start; onDestroy compares against it to see whether anything changed.
     */
    private long lastRecordCrc = 0;
    /**
     * The open add dialog, which onClick reads the text from and closes.
     */
    private AlertDialog contentDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecard_simple);
        lastRecordCrc = Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_ECARD_CRC", "0"));
        for (ECardInfoItem item : iBraceletplusHelper.queryECardInfos()) {
            alECard.add(item.getContent());
        }
        mAdapterECard = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, alECard);
        lvECard.setAdapter(mAdapterECard);
        updateAddECard();
    }

    @Override
    protected void onDestroy() {
        // Read again because changed() may have written a newer stamp since onCreate.
        long latestCrc = Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_ECARD_CRC", "0"));
        if (lastRecordCrc != latestCrc) {
            // All stored cards are deleted and reinserted, with each list index as its id, so ids
            // are always 0 to size minus 1.
            iBraceletplusHelper.deleteECardInfoData();
            for (int i = 0; i < alECard.size(); i++) {
                iBraceletplusHelper.insertECardInfo(new ECardInfoItem(i, alECard.get(i)));
            }
            sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_ECARD_CHANGED"));
            lastRecordCrc = latestCrc;
        }
        super.onDestroy();
    }

    private void updateAddECard() {
        // INVISIBLE keeps the button's space in the layout once the list reaches MAX_ECARD_CNT.
        ivAddECard.setVisibility(alECard.size() < CommonAttributes.MAX_ECARD_CNT ? View.VISIBLE : View.INVISIBLE);
    }

    private void changed() {
        // The stamp is in seconds, so 1700000000123 ms is stored as 1700000000.
        iBraceletplusHelper.addRunningData("P_LATEST_ECARD_CRC", String.valueOf(System.currentTimeMillis() / 1000));
        mAdapterECard.notifyDataSetChanged();
        updateAddECard();
    }

    @OnClick(R.id.ivAdd)
    public void onAddECard() {
        // Reuses the SMS reply editing layout; both of its buttons go to this activity's onClick.
        View layout = LayoutInflater.from(this).inflate(R.layout.edit_sms_reply_content_view, null);
        ((Button) layout.findViewById(R.id.btn_cancel)).setOnClickListener(this);
        ((Button) layout.findViewById(R.id.btn_ok)).setOnClickListener(this);
        contentDlg = new AlertDialog.Builder(this).setView(layout).create();
        contentDlg.show();
    }

    @OnItemLongClick(R.id.lvECard)
    boolean onDeleteECard(final int position) {
        new DialogPicker(this).showDialog(getString(R.string.ecard_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only once the confirmation dialog is accepted.
                alECard.remove(position);
                changed();
            }
        }, true);
        // Returning true consumes the long press, so no normal item click follows.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The text is added as typed, even when empty.
            alECard.add(((EditText) contentDlg.findViewById(R.id.etContent)).getText().toString());
            changed();
        }
        // Both OK and cancel close the dialog.
        contentDlg.dismiss();
    }
}
