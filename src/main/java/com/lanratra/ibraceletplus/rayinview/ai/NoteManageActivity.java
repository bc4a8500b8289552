package com.lanratra.ibraceletplus.rayinview.ai;

import android.os.Bundle;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

/**
 * Notes screen opened from the AI hub; nothing present reads or hands on anything from it.
 */
public class NoteManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_manage);
    }
}
