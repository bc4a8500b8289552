package com.lanratra.ibraceletplus.rayinview.ai;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    private View tvSpeakView;
    private View btSendView;

    public ChatActivity_ViewBinding(ChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
        target.svMessages = Utils.findRequiredViewAsType(source, R.id.svMessages, "field 'svMessages'", ScrollView.class);
        target.llMessages = Utils.findRequiredViewAsType(source, R.id.llMessages, "field 'llMessages'", LinearLayout.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvSpeak, "field 'tvSpeak' and method 'OnClickTvSpeak'");
        target.tvSpeak = Utils.castView(view, R.id.tvSpeak, "field 'tvSpeak'", TextView.class);
        tvSpeakView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTvSpeak(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btSend, "method 'OnClickBtSend'");
        btSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBtSend(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBackgroundTitleBar = null;
        target.svMessages = null;
        target.llMessages = null;
        target.etInput = null;
        target.tvSpeak = null;

        tvSpeakView.setOnClickListener(null);
        tvSpeakView = null;
        btSendView.setOnClickListener(null);
        btSendView = null;
    }
}
