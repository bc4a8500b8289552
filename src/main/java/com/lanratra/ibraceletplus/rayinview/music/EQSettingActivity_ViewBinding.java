/*
 * Connects EQSettingActivity's title bar, name field and ten equalizer bars to their layout views,
 * and wires the confirm and cancel buttons to the activity's click methods. All binding happens in
 * the constructor; unbind clears the activity's fields, detaches both button listeners and makes
 * any later unbind call throw.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class EQSettingActivity_ViewBinding implements Unbinder {
  private EQSettingActivity target;

  private View view7f09009d;

  private View view7f09009c;

  public EQSettingActivity_ViewBinding(EQSettingActivity target) {
    // Binding against the decor view means the ids are looked up in the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public EQSettingActivity_ViewBinding(final EQSettingActivity target, View source) {
    this.target = target;

    View view;
    // Any missing id or type mismatch here stops binding with an error naming the field, before
    // the activity's initView can use the bars.
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.band1 = Utils.findRequiredViewAsType(source, R.id.band1, "field 'band1'", EqualizerBarView.class);
    target.band2 = Utils.findRequiredViewAsType(source, R.id.band2, "field 'band2'", EqualizerBarView.class);
    target.band3 = Utils.findRequiredViewAsType(source, R.id.band3, "field 'band3'", EqualizerBarView.class);
    target.band4 = Utils.findRequiredViewAsType(source, R.id.band4, "field 'band4'", EqualizerBarView.class);
    target.band5 = Utils.findRequiredViewAsType(source, R.id.band5, "field 'band5'", EqualizerBarView.class);
    target.band6 = Utils.findRequiredViewAsType(source, R.id.band6, "field 'band6'", EqualizerBarView.class);
    target.band7 = Utils.findRequiredViewAsType(source, R.id.band7, "field 'band7'", EqualizerBarView.class);
    target.band8 = Utils.findRequiredViewAsType(source, R.id.band8, "field 'band8'", EqualizerBarView.class);
    target.band9 = Utils.findRequiredViewAsType(source, R.id.band9, "field 'band9'", EqualizerBarView.class);
    target.band10 = Utils.findRequiredViewAsType(source, R.id.band10, "field 'band10'", EqualizerBarView.class);
    // Both buttons get DebouncingOnClickListener, so a rapid double tap on confirm does not run
    // the save and send twice in a row.
    view = Utils.findRequiredView(source, R.id.btConfirm, "method 'OnClickBtConfirm'");
    view7f09009d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBtConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btCancel, "method 'OnClickBtCancel'");
    view7f09009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBtCancel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target before clearing fields makes unbind one-shot: a repeated call hits the null
    // check and throws IllegalStateException.
    EQSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackgroundTitleBar = null;
    target.etName = null;
    target.band1 = null;
    target.band2 = null;
    target.band3 = null;
    target.band4 = null;
    target.band5 = null;
    target.band6 = null;
    target.band7 = null;
    target.band8 = null;
    target.band9 = null;
    target.band10 = null;

    // Clearing the button listeners drops the anonymous objects that reference the activity.
    view7f09009d.setOnClickListener(null);
    view7f09009d = null;
    view7f09009c.setOnClickListener(null);
    view7f09009c = null;
  }
}
