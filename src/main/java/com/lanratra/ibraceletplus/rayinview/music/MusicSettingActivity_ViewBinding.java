/*
 * Wires MusicSettingActivity's title bar field and two click handlers to views under a root view,
 * and undoes it in unbind. A missing id throws during construction. The stored views let unbind
 * detach their listeners.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class MusicSettingActivity_ViewBinding implements Unbinder {
  private MusicSettingActivity target;

  private View tvMusicEnvView;

  private View tvMusicEQView;

  public MusicSettingActivity_ViewBinding(MusicSettingActivity target) {
    // Uses the decor view as the search root, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  public MusicSettingActivity_ViewBinding(final MusicSettingActivity target, View source) {
    this.target = target;

    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvMusicEnv, "method 'OnClickTvMusicEnv'");
    tvMusicEnvView = view;
    // Debouncing ignores a repeat click that arrives while one is still being handled, so a double
    // tap opens EQActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvMusicEnv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMusicEQ, "method 'OnClickTvMusicEQ'");
    tvMusicEQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvMusicEQ(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MusicSettingActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackgroundTitleBar = null;

    // Removing the listeners drops the anonymous classes that reference the activity.
    tvMusicEnvView.setOnClickListener(null);
    tvMusicEnvView = null;
    tvMusicEQView.setOnClickListener(null);
    tvMusicEQView = null;
  }
}
