/*
 * Lets the user keep up to five quick-reply SMS texts in a drag-sortable list, add new ones
 * through a dialog, and delete or reorder existing ones. The adapter and initData share one list
 * object, alSmsRsp, and initData refills it from storage. Every edit writes a fresh seconds
 * timestamp under P_LATEST_SMSRSP_CRC. onCreate remembers the timestamp it saw. onResume reloads
 * only when that timestamp is unchanged, and onDestroy, when it has changed, rewrites the stored
 * entries in list order and broadcasts the change.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.adapter.SmsRspAdapter;
import com.lanratra.ibraceletplus.rayinview.dslv.DragSortListView;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;

import java.util.ArrayList;

public class SmsRspSimpleActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lvSmsRsp) DragSortListView lvSmsRsp;
    @BindView(R.id.ivAdd) ImageView ivAddSmsRsp;
    /**
     * initView hands this list to the adapter, and initData clears and refills this same object,
     * so the adapter keeps seeing its contents.
     */
    private ArrayList<SmsRspInfoItem> alSmsRsp = new ArrayList<SmsRspInfoItem>();
    private SmsRspAdapter mAdapterSmsRsp;
    /**
     * Change marker read at creation; comparing it with the stored marker decides whether to
     * reload from storage (onResume) or write the list back (onDestroy).
     */
    private long lastRecordCrc = 0;
    private int maxSmsRspCnt = 0;
    private Button mBtnCancel;
    private Button mBtnConnect;
    private AlertDialog contentDlg;

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener(){
        @Override
        public void drop(int from, int to) {
            // Dropping an item onto its start position changes nothing, so the marker is left
            // alone and onDestroy does not rewrite storage.
            if (from != to) {
                SmsRspInfoItem item = (SmsRspInfoItem)mAdapterSmsRsp.getItem(from);
                mAdapterSmsRsp.remove(from);
                mAdapterSmsRsp.insert(item, to);
                // Moves the list view's checked position along with the dragged item.
                lvSmsRsp.moveCheckState(from,to);

                // a new timestamp marks the list as changed so onDestroy saves it
                String crc = String.valueOf(System.currentTimeMillis() / 1000);
                Log.i("lastCrc", crc);
                iBraceletplusHelper.addRunningData("P_LATEST_SMSRSP_CRC", crc);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_rsp_simple);
        // Long.parseLong needs a numeric stored marker; before any edit has been made, the default
        // "0" applies.
        lastRecordCrc =  Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_SMSRSP_CRC", "0"));
        // One limit serves both purposes: hiding the add icon and refusing a new entry in onClick.
        maxSmsRspCnt = 5;
        // initData must run before initView, which wraps alSmsRsp in the adapter.
        initData();
        initView();
        // Requests SEND_SMS with an explanation string and request code 0, after the list is set
        // up.
        CheckUtil.checkPermission(SmsRspSimpleActivity.this, getString(R.string.permission_send_sms),
                Manifest.permission.SEND_SMS, 0);
    }

    private void updateAddContact(){
        // Shows the add icon only below the limit; INVISIBLE rather than GONE keeps its layout
        // space while it is hidden.
        if(mAdapterSmsRsp.getCount()<maxSmsRspCnt){
            ivAddSmsRsp.setVisibility(View.VISIBLE);
        }else{
            ivAddSmsRsp.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        long latestCrc = Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_SMSRSP_CRC", "0"));
        // An unchanged marker means there are no pending edits, so the list is refreshed from
        // storage. A changed marker keeps the in-memory order, which storage may not hold yet.
        if(lastRecordCrc==latestCrc){
            initData();
        }
        mAdapterSmsRsp.notifyDataSetChanged();
        updateAddContact();
    }

    @Override
    protected void onDestroy(){
        long latestCrc = Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_SMSRSP_CRC", "0"));
        // Runs only after an edit. All stored rows are dropped, and the adapter's items are
        // inserted again with ids 1..n in display order; for example, three items reordered as C,
        // A, B are stored as C=1, A=2, B=3.
        if(lastRecordCrc!=latestCrc){
            iBraceletplusHelper.deleteSmsRspInfoData();
            int cnt = mAdapterSmsRsp.getCount();
            for(int i=0; i<cnt; i++){
                SmsRspInfoItem smsRspItem = (SmsRspInfoItem)mAdapterSmsRsp.getItem(i);
                smsRspItem.setSmsRspId(i+1);
                iBraceletplusHelper.insertSmsRspInfo(smsRspItem);
            }

            // Tells other components that the reply list changed, then records the marker so a
            // later comparison sees no change.
            sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_SMSRSP_CHANGED"));
            lastRecordCrc = latestCrc;
        }
        super.onDestroy();
    }

    private void initData(){
        alSmsRsp.clear();
        alSmsRsp.addAll(iBraceletplusHelper.querySmsRspInfos());
    }

    @OnClick(R.id.ivAdd)
    public void onAddSmsRsp(){
        addSmsRsp();
    }

    private void initView(){
        mAdapterSmsRsp = new SmsRspAdapter(this, alSmsRsp);
        lvSmsRsp.setAdapter(mAdapterSmsRsp);
        lvSmsRsp.setDropListener(onDrop);
        lvSmsRsp.setDragEnabled(true);
        lvSmsRsp.clearChoices();
        mAdapterSmsRsp.setDeleteItemListener(new SmsRspAdapter.DeleteItemListener() {
            @Override
            public void onDelete(int position) {
                // Marking the change before deleting lets onDestroy renumber the remaining rows.
                String crc = String.valueOf(System.currentTimeMillis() / 1000);
                Log.i("lastCrc", crc);
                iBraceletplusHelper.addRunningData("P_LATEST_SMSRSP_CRC", crc);

                // The same value passed to onDelete identifies the row both in storage and in the
                // adapter.
                iBraceletplusHelper.deleteSmsRspItem(position);
                mAdapterSmsRsp.removeBySmsRspId(position);
                mAdapterSmsRsp.notifyDataSetChanged();
                updateAddContact();
            }
        });
    }

    private void addSmsRsp(){
        // A fresh layout and dialog are built on every tap; contentDlg holds the latest one, and
        // onClick reads its text field and dismisses it.
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.edit_sms_reply_content_view, null);
        mBtnCancel = (Button)layout.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnConnect = (Button)layout.findViewById(R.id.btn_ok);
        mBtnConnect.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);

        contentDlg = builder.create();
        contentDlg.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                contentDlg.dismiss();
                break;
            case R.id.btn_ok:
                // The limit is checked against stored rows, which match the list because each add
                // is written to storage at once.
                ArrayList<SmsRspInfoItem> alSmsRspInfos = iBraceletplusHelper.querySmsRspInfos();
                EditText tvContent = contentDlg.findViewById(R.id.etContent);
                String sms_content = tvContent.getText().toString();
                Log.i("content", sms_content);
                int cnt = alSmsRspInfos.size();
                if(cnt<maxSmsRspCnt){
                    // a new id: after a delete the count is an id still in use
                    SmsRspInfoItem smsReplyInfo = new SmsRspInfoItem(cnt == 0 ? 0 : alSmsRspInfos.get(cnt - 1).getSmsRspId() + 1, sms_content);
                    iBraceletplusHelper.insertSmsRspInfo(smsReplyInfo);
                    alSmsRsp.add(smsReplyInfo);
                    mAdapterSmsRsp.notifyDataSetChanged();
                    updateAddContact();

                    // Marking the list as changed makes onDestroy renumber all rows in display
                    // order.
                    String crc = String.valueOf(System.currentTimeMillis() / 1000);
                    Log.i("lastCrc", crc);
                    iBraceletplusHelper.addRunningData("P_LATEST_SMSRSP_CRC", crc);

                }else{
                    // At the limit nothing is stored, and the dialog is still dismissed below.
                    Toast.makeText(this, "Exceed max sms rsp unit.", Toast.LENGTH_SHORT).show();
                }
                contentDlg.dismiss();
                break;
        }
    }
}
