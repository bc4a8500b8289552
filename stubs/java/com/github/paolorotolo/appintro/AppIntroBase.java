// Stand-in for AppIntro's AppIntroBase: the base activity type, on androidx AppCompatActivity.
package com.github.paolorotolo.appintro;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AppIntroBase extends AppCompatActivity {
}
