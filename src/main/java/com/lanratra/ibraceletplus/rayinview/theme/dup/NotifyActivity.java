/*
 * Adds one switch per notification key to a vertical layout, labelled from a string array by index
 * and set from the saved value. Each toggle stores the new value in both the running data and
 * sharedPreferences. It then calls checkNotificationPermission and broadcasts a settings change.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;

/**
 * One switch per app notification key that SampleBleService forwards to the device (names in R.array.notify_apps,
 * same order). A change is stored in both stores, as FragmentSetting stores Enable_New_Sms.
 */
public class NotifyActivity extends BaseActivity {

    @BindView(R.id.llNotify)
    LinearLayout llNotify;

    /**
     * Order must match R.array.notify_apps, because a switch's label and key share the same index.
     */
    private final String[] notifyKeys = {"Enable_New_Sms", "P_ENABLE_NEW_WECHAT",
            "P_ENABLE_NEW_MOBILEQQ", "P_ENABLE_NEW_FACEBOOK",
            "P_ENABLE_NEW_SKYPE", "P_ENABLE_NEW_TWITTER",
            "P_ENABLE_NEW_WHATSAPP", "P_ENABLE_NEW_LINE",
            "P_ENABLE_NEW_KAKAOTALK", CommonAttributes.NOTIFICATION_PACKAGE_DINGDING,
            CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG,
            CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM,
            CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN,
            CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT,
            CommonAttributes.NOTIFICATION_PACKAGE_WEIBO,
            CommonAttributes.NOTIFICATION_PACKAGE_TUMBLR,
            CommonAttributes.NOTIFICATION_PACKAGE_NATEON,
            CommonAttributes.NOTIFICATION_PACKAGE_VIBER,
            CommonAttributes.NOTIFICATION_PACKAGE_TELEGRAM,
            CommonAttributes.NOTIFICATION_PACKAGE_VKONTAKTE,
            CommonAttributes.NOTIFICATION_PACKAGE_PINTEREST,
            CommonAttributes.NOTIFICATION_PACKAGE_GMAIL};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);

        // Must hold at least as many names as there are keys, or the loop fails on names[i].
        String[] names = getResources().getStringArray(R.array.notify_apps);
        for (int i = 0; i < notifyKeys.length; i++) {
            // Final copy so the listener of each switch keeps its own key.
            final String notify = notifyKeys[i];
            Switch sNotify = new Switch(this);
            sNotify.setText(names[i]);
            // Padding is in pixels: 24 above and below each row.
            sNotify.setPadding(0, 24, 0, 24);
            // A key never saved reads as "false", so its switch starts off; setChecked runs before
            // the listener is set, so loading does not save or broadcast.
            sNotify.setChecked(Boolean.parseBoolean(iBraceletplusHelper.getRunningData(notify, "false")));
            sNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // The value is saved as the string "true" or "false" in both stores.
                    iBraceletplusHelper.addRunningData(notify, String.valueOf(checked));
                    sharedPreferences.put(notify, String.valueOf(checked));

                    checkNotificationPermission();
                    // Sent after saving, so a receiver reading the stores sees the new value.
                    sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_SETTING_CHANGED"));
                }
            });
            llNotify.addView(sNotify);
        }
    }
}
