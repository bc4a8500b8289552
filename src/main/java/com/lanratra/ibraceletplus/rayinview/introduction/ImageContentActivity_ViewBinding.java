/*
 * Looks up the six views the image content screen needs under a root view, stores them in the
 * activity's fields, and sets them back to null on unbind. ButterKnife's findRequiredViewAsType
 * throws if an id is missing or the view has another type.
 */
package com.lanratra.ibraceletplus.rayinview.introduction;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class ImageContentActivity_ViewBinding implements Unbinder {
    private ImageContentActivity target;

    public ImageContentActivity_ViewBinding(ImageContentActivity target) {
        // Uses the window's decor view as the root, so this form only finds the views once the
        // activity has set its content view.
        this(target, target.getWindow().getDecorView());
    }

    public ImageContentActivity_ViewBinding(ImageContentActivity target, View source) {
        this.target = target;

        target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
        target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent, "field 'ivContent'", ImageView.class);
        target.wbHelp = Utils.findRequiredViewAsType(source, R.id.wbHelp, "field 'wbHelp'", WebView.class);
        target.svImage = Utils.findRequiredViewAsType(source, R.id.svImage, "field 'svImage'", ScrollView.class);
        target.svHtml = Utils.findRequiredViewAsType(source, R.id.svHtml, "field 'svHtml'", ScrollView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ImageContentActivity target = this.target;
        // The first unbind nulls the target, so calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBackgroundTitleBar = null;
        target.ivContent = null;
        target.wbHelp = null;
        target.svImage = null;
        target.svHtml = null;
        target.tvTitle = null;
    }
}
