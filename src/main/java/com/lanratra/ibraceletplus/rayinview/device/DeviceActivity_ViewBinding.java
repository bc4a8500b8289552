/*
 * Binds the device screen's name, version, MAC, battery, sync and title-bar views into the
 * activity's fields and routes clicks on the unbind card to OnClickCvUnbindDevice. unbind() clears
 * those fields and detaches the listener, and may run only once per binder.
 */
package com.lanratra.ibraceletplus.rayinview.device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.widget.BatteryView;

public class DeviceActivity_ViewBinding implements Unbinder {
  private DeviceActivity target;

  /**
   * Holds the unbind card, which has no activity field, so unbind() can remove its listener.
   */
  private View view7f090119;

  @UiThread
  public DeviceActivity_ViewBinding(DeviceActivity target) {
    // Searches the whole window's view tree for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceActivity_ViewBinding(final DeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception when the id is absent or the view has a different class,
    // so layout mismatches surface at bind time.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'", TextView.class);
    target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.tvDeviceMac, "field 'tvDeviceMac'", TextView.class);
    target.bvBattery = Utils.findRequiredViewAsType(source, R.id.bvBattery, "field 'bvBattery'", BatteryView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
    target.tvDeviceSync = Utils.findRequiredViewAsType(source, R.id.tvDeviceSync, "field 'tvDeviceSync'", TextView.class);
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cvUnbindDevice, "method 'OnClickCvUnbindDevice'");
    view7f090119 = view;
    // Debouncing drops a click that arrives while an earlier one is being handled, so the unbind
    // sequence, with its delayed bond removal, does not start twice from a rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCvUnbindDevice(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceActivity target = this.target;
    // A second call throws, because target became null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceVersion = null;
    target.tvDeviceMac = null;
    target.bvBattery = null;
    target.tvBattery = null;
    target.tvDeviceSync = null;
    target.llBackgroundTitleBar = null;

    // Removing the listener drops the anonymous class that captures the activity.
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
  }
}
