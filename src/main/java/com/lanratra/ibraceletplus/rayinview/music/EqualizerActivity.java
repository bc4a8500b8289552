/*
 * Shows ten equalizer bars from activity_equalizer, collects them into bandViews in order band1 to
 * band10, and gives each one a value listener whose body is empty, so drags move the bars but
 * nothing reads their values.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanratra.ibraceletplus.rayinview.R;

public class EqualizerActivity extends AppCompatActivity {

    /**
     * Index i holds the bar with id band(i+1); the loop below assumes all ten ids exist in the
     * layout.
     */
    private EqualizerBarView[] bandViews = new EqualizerBarView[10];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        // 初始化所有 band
        bandViews[0] = findViewById(R.id.band1);
        bandViews[1] = findViewById(R.id.band2);
        bandViews[2] = findViewById(R.id.band3);
        bandViews[3] = findViewById(R.id.band4);
        bandViews[4] = findViewById(R.id.band5);
        bandViews[5] = findViewById(R.id.band6);
        bandViews[6] = findViewById(R.id.band7);
        bandViews[7] = findViewById(R.id.band8);
        bandViews[8] = findViewById(R.id.band9);
        bandViews[9] = findViewById(R.id.band10);

        // 设置每个 band 的值变化监听
        for (short i = 0; i < 10; i++) {
            bandViews[i].setOnValueChangeListener(value -> {

            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    // 音频会话ID（目前固定返回 0）
    private int getAudioSessionId() {
        return 0;
    }
}
