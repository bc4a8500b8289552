/*
 * Shows the contacts stored through iBraceletplusHelper in a drag-sortable list. The user can add
 * one picked from the phone's contacts, delete one, or reorder them, up to a cap of 16 or 100.
 * Each change stamps P_LATEST_CONTACT_CRC with the current second and calls syncAllContact. That
 * method rewrites stored contacts from the adapter's order with ids 0..n-1 and sends a
 * contact-changed broadcast. lastRecordCrc holds the last synced stamp, and a new stamp equal to
 * it is bumped by one so the rewrite still runs. alContact is shared with the adapter and reloaded
 * from storage on every resume.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.adapter.ContactAdapter;
import com.lanratra.ibraceletplus.rayinview.dslv.DragSortListView;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfoItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactActivity extends BaseActivity {

    @BindView(R.id.lvContact)
    DragSortListView lvContact;
    @BindView(R.id.ivAddContact)
    ImageView ivAddContact;

    /**
     * initData clears and refills this list in place rather than replacing it, and onResume then
     * notifies the adapter that was built over it.
     */
    private ArrayList<ContactInfoItem> alContact=new ArrayList<>();
    private ContactAdapter mAdapterContact;

    /**
     * Stamp written by the last sync; loaded from P_LATEST_CONTACT_CRC in onCreate, or 0 when
     * nothing is stored.
     */
    private long lastRecordCrc=0;
    /**
     * 100 when FUNCTION_MORE_CONTACT is enabled, else 16; limits both the add icon and insertion
     * in onActivityResult.
     */
    private int maxContactCnt=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);


        // Long.parseLong throws NumberFormatException if the stored value is not a decimal number.
        lastRecordCrc = Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_CONTACT_CRC", "0"));

        // Boolean.parseBoolean is true only for "true", ignoring case; any other value, including
        // the default, gives the 16 cap.
        boolean FUNCTION_MORE_CONTACT = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_MORE_CONTACT","false"));
        maxContactCnt = (FUNCTION_MORE_CONTACT)?100:16;

        // initData must run before initView so the adapter is built over the loaded list.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When returning from the contact picker, onActivityResult runs before onResume, so this
        // reload reads back what that method just stored.
        initData();

        mAdapterContact.notifyDataSetChanged();
        updateAddContact();
    }

    private void updateAddContact(){
        // With a cap of 16, 15 items show the add icon and 16 hide it; INVISIBLE keeps the icon's
        // layout space.
        if (mAdapterContact.getCount() < maxContactCnt) {
            ivAddContact.setVisibility(View.VISIBLE);
        } else {
            ivAddContact.setVisibility(View.INVISIBLE);
        }
    }

    private void initData(){
        alContact.clear();
        alContact.addAll(iBraceletplusHelper.queryContactInfos());
    }

    @OnClick(R.id.ivAddContact)
    public void onAddContact(){
        addContact();
    }

    private void initView(){
        mAdapterContact = new ContactAdapter(this,alContact);
        lvContact.setAdapter(mAdapterContact);
        lvContact.setDropListener(onDrop);
        lvContact.setDragEnabled(true);
        lvContact.clearChoices();
        mAdapterContact.setDeleteItemListener(onDeleteItem);
    }

    /**
     * 打开系统联系人选择界面
     */
    private void addContact(){
        saveLog("call addContact function.");
        // ACTION_PICK on the phone-number content URI returns the URI of one chosen number row;
        // request code 1000 is the one onActivityResult checks for.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        saveLog("call onActivityResult function requestCode: "+requestCode+" , resultCode: "+resultCode);
        // Other request codes, a cancelled pick and a missing result intent are all ignored.
        if(requestCode==1000 && resultCode== Activity.RESULT_OK && null != data){
            Uri uri = data.getData();
            saveLog("call onActivityResult function uri: "+uri.toString());
            // Null when the picked URI yields no row; in that case nothing is added.
            String[] contacts = getPhoneContacts(uri);
            if(null!=contacts){
                ArrayList<ContactInfoItem> allContact = iBraceletplusHelper.queryContactInfos();

                String addContactName = contacts[0];
                String addContactNumber = contacts[1];
                saveLog("name: "+addContactName);
                saveLog("number: "+addContactNumber);

                // The new id equals the stored count, the next index after the 0..n-1 ids
                // syncAllContact keeps; with 3 stored it is 3. The cap is checked against the
                // stored count, not the adapter's.
                int newId = allContact.size();
                saveLog("newId: "+newId);
                if(newId<maxContactCnt){
                    //新添加联系人记录并同步到手环
                    ContactInfoItem item = new ContactInfoItem(newId, addContactNumber, addContactName);
                    iBraceletplusHelper.insertContactInfo(item);
                    alContact.add(item);
                    mAdapterContact.notifyDataSetChanged();

                    updateAddContact();

                    // The stamp has one-second resolution; two changes in the same second give
                    // equal values, which syncAllContact handles by adding one.
                    long lastCrc = System.currentTimeMillis()/1000;
                    saveLog("lastCrc: "+lastCrc);
                    iBraceletplusHelper.addRunningData("P_LATEST_CONTACT_CRC", String.valueOf(lastCrc));
                    syncAllContact();
                }else{
                    Toast.makeText(this,"Exceed max contactor unit.",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 删除联系人回调事件
     */
    private ContactAdapter.DeleteItemListener onDeleteItem = new ContactAdapter.DeleteItemListener() {

        @Override
        public void onDelete(int index) {
            // index is used as the contact id both for the stored row and for removeByContactId on
            // the adapter; syncAllContact then renumbers the remaining items from 0.
            long lastCrc = System.currentTimeMillis()/1000;
            saveLog("on delete item lastCrc:" + lastCrc);
            iBraceletplusHelper.addRunningData("P_LATEST_CONTACT_CRC", String.valueOf(lastCrc));
            iBraceletplusHelper.deleteContactItem(index);
            mAdapterContact.removeByContactId(index);
            mAdapterContact.notifyDataSetChanged();
            updateAddContact();

            syncAllContact();
        }
    };

    /**
     * 拖拽排序联系人回调事件
     */
    private DragSortListView.DropListener onDrop=new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Dropping an item back at its own position changes nothing, so no stamp or sync
            // happens.
            if (from != to) {
                // The item is read before removal so it can be reinserted at the target position;
                // moveCheckState keeps the list's choice states aligned with the move.
                ContactInfoItem item = (ContactInfoItem) mAdapterContact.getItem(from);
                mAdapterContact.remove(from);
                mAdapterContact.insert(item, to);

                lvContact.moveCheckState(from, to);

                long lastCrc = System.currentTimeMillis()/1000;

                saveLog("on drop item lastCrc:" + lastCrc);
                iBraceletplusHelper.addRunningData("P_LATEST_CONTACT_CRC", String.valueOf(lastCrc));

                syncAllContact();
            }
        }
    };

    /**
     * 同步当前联系人列表
     */
    private void syncAllContact() {
        // Example: lastRecordCrc 500 and a stored stamp of 500 from the same second give 501,
        // which is written back. After this step the two values always differ, so the rewrite
        // below runs on every call.
        long newCrc = Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_CONTACT_CRC", "0"));
        if (newCrc == lastRecordCrc) {
            newCrc = lastRecordCrc + 1;
            iBraceletplusHelper.addRunningData("P_LATEST_CONTACT_CRC", String.valueOf(newCrc));
        }
        saveLog("addContact onResult newCrc " + newCrc + ", lastRecordCrc " + lastRecordCrc);
        if (lastRecordCrc != newCrc) {
            // All stored rows are deleted, then the adapter's items are reinserted in display
            // order with ids reset to their positions; an item dragged from position 2 to 0 is
            // stored with id 0.
            iBraceletplusHelper.deleteContactInfoData();
            int count = mAdapterContact.getCount();
            for (int index = 0; index < count; index++) {
                ContactInfoItem item = (ContactInfoItem) mAdapterContact.getItem(index);
                saveLog((index+1) + ": " + item.getContactName());
                item.setContactId(index);
                iBraceletplusHelper.insertContactInfo(item);
            }
            Intent packageIntent = new Intent("rayinviewACTION_NOTIFY_CONTACT_CHANGED");
            sendBroadcastWithPackage(packageIntent);
            // Records the synced stamp so the next change in the same second is bumped past it.
            lastRecordCrc = newCrc;
        }
    }

    /**
     * 根据URI获取号码和名字
     * @param uri
     * @return 第一个元素是名字，第二个元素是号码；找不到时返回null
     */
    private String[] getPhoneContacts(Uri uri) {
        // Only the first cursor row is read; index 0 gets the display name and index 1 the number.
        String[] contacts = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                //取得联系人姓名
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                contacts[0] = cursor.getString(nameFieldColumnIndex);
                saveLog("getPhoneContacts contacts: " + contacts[0]);
                //取得电话号码
                int phoneFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                contacts[1] = cursor.getString(phoneFieldColumnIndex);
                saveLog("getPhoneContacts contactsUsername: " + contacts[1]);

                return contacts;
            } else {
                saveLog("getPhoneContacts can not find uri.");
                return null;
            }
        } finally {
            // Runs on both returns above, so the cursor is closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Logs the name and number of every phone row. A failure on one row is logged and the loop
     * moves to the next; any other exception, including from the query, is printed and ends the
     * scan.
     */
    private void readContacts() {
        Cursor cursor = null;
        try {
            // 查询联系人数据
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    // 获取联系人姓名
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // 获取联系人的电话号码
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    saveLog("readContacts displayName: " + name + " , number: " + number);
                } catch (Exception e) {
                    saveLog("readContacts exception occurred.");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 格式化手机号
     * @param phone
     * @return
     */
    private String formatPhoneNum(String phone){
        // Removes each literal "+86" and every non-digit; "+86 (12) 3-4" becomes "1234", and input
        // with no digits becomes "".
        Pattern p = Pattern.compile("(\\+86)|[^0-9]");
        Matcher m = p.matcher(phone);
        phone = m.replaceAll("");
        return phone;
    }
}
