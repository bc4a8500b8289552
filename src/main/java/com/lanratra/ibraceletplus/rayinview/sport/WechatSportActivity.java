/*
 * Shows the activity_wechat_sport layout and nothing more; it has no fields, handlers or data of
 * its own.
 */
package com.lanratra.ibraceletplus.rayinview.sport;

import android.os.Bundle;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

public class WechatSportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_sport);
    }
}
