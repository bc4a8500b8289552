/*
 * Binds ContactActivity's drag-sort list and add-contact icon from a view tree, and clears them
 * again in unbind. The one-argument constructor uses the activity's decor view. Clicks on the icon
 * go through a debouncing listener to onAddContact. unbind throws if called a second time.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.dslv.DragSortListView;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  private View ivAddContactView;

  public ContactActivity_ViewBinding(ContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    target.lvContact = Utils.findRequiredViewAsType(source, R.id.lvContact, "field 'lvContact'", DragSortListView.class);
    // The icon is both a field and a click target, so it is looked up once, cast for the field,
    // and the raw view kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ivAddContact, "field 'ivAddContact' and method 'onAddContact'");
    target.ivAddContact = Utils.castView(view, R.id.ivAddContact, "field 'ivAddContact'", ImageView.class);
    ivAddContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddContact();
      }
    });
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContact = null;
    target.ivAddContact = null;

    ivAddContactView.setOnClickListener(null);
    ivAddContactView = null;
  }
}
