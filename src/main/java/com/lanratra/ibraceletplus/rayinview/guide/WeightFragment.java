/*
 * Inflates the weight ruler layout and binds its number display and ruler; the Unbinder kept from
 * onCreateView releases those bindings in onDestroyView, so they live only as long as the view.
 */
package com.lanratra.ibraceletplus.rayinview.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.rayinview.BaseFragment;
import com.lanratra.ibraceletplus.rayinview.R;

import yanzhikai.ruler.BooheeRuler;
import yanzhikai.ruler.KgNumberLayout;

/**
 * Guide step showing the body-weight ruler.
 */
public class WeightFragment extends BaseFragment {

    @BindView(R.id.knlWeight)
    KgNumberLayout knlWeight;
    @BindView(R.id.brWeight)
    BooheeRuler brWeight;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_weight, container, false);
        // Kept so onDestroyView can release exactly these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the view goes away, so the fields hold no views from a destroyed layout.
        unbinder.unbind();
        super.onDestroyView();
    }
}
