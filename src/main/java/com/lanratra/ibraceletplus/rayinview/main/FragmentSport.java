/*
 * Shows the signed-in member's run totals (number of records and summed distance) for one sport
 * type at a time, picked from a row of mode tabs, and starts a run through a location-permission
 * check. onCreateView reuses one cached view, binds it, loads the distance unit and member id in
 * initData, then initView wires the tabs and calls initSport. initSport rebuilds the per-type
 * arrays from every stored run record, while a tab click only re-reads those arrays. The start
 * button checks and requests location permissions before opening SportHintActivity, and
 * onActivityResult recomputes the totals after an OK result.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lanratra.ibraceletplus.rayinview.BaseFragment;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.sport.RunHistoryActivity;
import com.lanratra.ibraceletplus.rayinview.sport.SportHintActivity;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentSport extends BaseFragment {
    private String TAG = "FragmentSport";

    private DupMainActivity dupMainActivity;

    private View view;

    private Unbinder unbinder;

    @BindView(R.id.llArrow)
    LinearLayout llArrow;

    @BindView(R.id.llMode)
    LinearLayout llMode;

    @BindView(R.id.tvDistance)
    TextView tvDistance;

    @BindView(R.id.tvUnit)
    TextView tvUnit;

    @BindView(R.id.tvCount)
    TextView tvCount;

    /**
     * Shared database helper that supplies both the settings read in initData and the run records
     * summed in initSport.
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    // Sport types shown by the mode tabs, in tab order
    private int[] modes = {1, 0, 2, 8, 9};
    /**
     * Starts on the first tab's sport type, so the totals shown before any tab click are for type
     * 1.
     */
    private int mode = modes[0];
    /**
     * Size of the per-type arrays; each record's type is used directly as an index, so types must
     * lie in 0..10, and every entry in modes does.
     */
    private int lengthMode = 11;
    /**
     * unit "0" means kilometres and any other value means miles; mid is the member id that filters
     * the run records.
     */
    private String unit = "", mid = "";
    /**
     * Raw distance summed per sport type, indexed by type; it is divided by 1000 only when shown.
     */
    private float[] distance = new float[lengthMode];
    private int[] count = new int[lengthMode];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and kept across onCreateView calls, so the tab listeners and
        // layout survive view re-creation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabhost_sport, null);
        }

        // A reused view may still be attached to its previous container, and a View can have only
        // one parent, so it is detached before being returned.
        ViewGroup viewgroup = (ViewGroup) view.getParent();
        if (viewgroup != null) {
            viewgroup.removeView(view);
        }

        // Binding is repeated on every onCreateView because onDestroyView unbinds, which clears
        // the bound fields.
        unbinder = ButterKnife.bind(this, view);
        setStatusMain();
        // initData must run before initView, because initView ends in initSport, which needs mid
        // and unit.
        initData();
        initView();

        return view;
    }

    private void initData() {
        dupMainActivity = (DupMainActivity) getActivity();
        // A missing setting defaults to "0", which selects kilometres.
        unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        mid = iBraceletplusHelper.getRunningData("memberid", "");
    }

    /**
     * Recomputes every type's totals from scratch and shows the selected type. Example: two type-1
     * records of 1500 and 2500 give count[1] = 2 and distance[1] = 4000, which is shown as "4.00"
     * in km mode.
     */
    public void initSport() {
        ArrayList<RunRecordItem> recordItems = iBraceletplusHelper.queryRunRecord(mid, -1);
        // Fresh arrays keep repeated calls, such as one after a finished run, from adding to the
        // previous totals.
        distance = new float[lengthMode];
        count = new int[lengthMode];

        for (int i = 0; i < recordItems.size(); i++) {
            int itemMode = recordItems.get(i).getType();
            // A record type outside 0..10 throws ArrayIndexOutOfBoundsException and stops the
            // whole refresh.
            count[itemMode]++;
            distance[itemMode] += recordItems.get(i).getTotaldistance();
        }

        // The arrays are converted in place, so tab clicks later show miles without converting
        // again.
        if (!unit.equals("0")){
            tvUnit.setText(getString(R.string.unit_mile));
            for (int i = 0; i < distance.length; i++) {
                distance[i] *= CommonAttributes.KM2MILE;
            }
        } else {
            tvUnit.setText(getString(R.string.unit_km));
        }

        // "0.00" always gives two decimals, so an empty type shows "0.00".
        tvDistance.setText(new DecimalFormat("0.00").format(distance[mode]/1000));
        tvCount.setText(String.valueOf(count[mode]));
    }

    /**
     * From Android Q onward the start needs both fine and background location, and below Q it
     * needs only fine location. Without them, an explanation dialog appears first and its OK
     * button triggers the request. Cancel does nothing.
     */
    @OnClick(R.id.bStart)
    void OnClickbStart(View v) {
        boolean granted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            granted = CheckUtil.hasPermission(getActivity(), "", Manifest.permission.ACCESS_FINE_LOCATION, 0) && CheckUtil.hasPermission(getActivity(), "", Manifest.permission.ACCESS_BACKGROUND_LOCATION, 0);
        } else {
            granted = CheckUtil.hasPermission(getActivity(), "", Manifest.permission.ACCESS_FINE_LOCATION, 0);
        }

        if (!granted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(R.string.permission_location_backgroud).setNegativeButton(R.string.action_cancel, null)
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Any exception from the request is caught and dropped, so nothing is
                            // shown to the user.
                            try {
                                requestLocationPermission();
                            } catch (Exception e) {

                            }
                        }
                    })
                    .show();
        } else {
            try {
                requestLocationPermission();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Always asks for fine and background location together, and starts the run only when every
     * requested permission is granted.
     */
    private void requestLocationPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            toast(getString(R.string.permission_not_all_granted));
                            return;
                        }

                        // The current tab's sport type is passed on, so the run is recorded under
                        // that type.
                        Intent intent = new Intent(getActivity(), SportHintActivity.class);
                        intent.putExtra("mode", mode);
                        // Started through the host activity, so the result reaches the activity's
                        // onActivityResult with REQUEST_RUN rather than being delivered straight
                        // to this fragment.
                        getActivity().startActivityForResult(intent, CommonAttributes.REQUEST_RUN);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When a permission is permanently denied, a toast is shown and the app's
                        // system permission settings page opens.
                        if (never) {
                            toast(getString(R.string.permission_all_denied_forever));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            toast(getString(R.string.permission_all_denied));
                        }
                    }
                });
    }

    @OnClick(R.id.ivHistory)
    void OnClickivHistory() {
        Intent intent = new Intent(getActivity(), RunHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Each tab finds its own index by matching its text against all tab texts, and the last match
     * wins if two are equal. It then whitens every arrow, marks the arrow at that index blue and
     * maps the index to a sport type through modes. llMode children must be TextViews, llArrow
     * must hold an ImageView at each index, and there can be at most five tabs.
     */
    private void initView() {
        for (int i = 0; i < llMode.getChildCount(); i++) {
            TextView txtView = (TextView) llMode.getChildAt(i);
            txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView mView = (TextView) view;
                    int index = 0;
                    for (int j = 0; j < llMode.getChildCount(); j++) {
                        TextView tv = (TextView) llMode.getChildAt(j);
                        if (tv.getText().equals(mView.getText())) {
                            index = j;
                        }
                        ImageView iv = (ImageView) llArrow.getChildAt(j);
                        iv.setImageResource(R.color.white);
                    }

                    ImageView iv = (ImageView) llArrow.getChildAt(index);
                    iv.setImageResource(R.mipmap.arrow_blue);
                    mode = modes[index];
                    // The totals computed by the last initSport are reused here, so a tab switch
                    // does not query the database.
                    tvDistance.setText(new DecimalFormat("0.00").format(distance[mode]/1000));
                    tvCount.setText(String.valueOf(count[mode]));
                }
            });
        }

        // Run after the listeners are wired, so the default mode's totals fill the screen on first
        // display.
        initSport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, while the cached view itself is kept for the next
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any OK result refreshes the totals.
        if (resultCode == Activity.RESULT_OK) {
            initSport();
        }
    }
}
