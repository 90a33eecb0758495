/*
 * Binds PrivacyActivity's continue button to its field and click handler, and binds the consent
 * checkbox to onUsersPrivacyChecked without storing the checkbox on the activity. Both views are
 * kept here so unbind() can remove their listeners after dropping the activity reference. A lookup
 * throws if either view is missing or has the wrong type.
 */
package com.jalrano.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View goOnView;

  private View privacyChBoxView;

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goOn, "field 'goOn' and method 'onViewClicked'");
    target.goOn = Utils.castView(view, R.id.goOn, "field 'goOn'", Button.class);
    goOnView = view;
    // The debouncing listener ignores repeat taps until the first has been handled, so a fast
    // double tap saves consent and starts MainActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Looked up only to attach its listener, yet a missing checkbox still makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.privacy_ChBox, "method 'onUsersPrivacyChecked'");
    privacyChBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onUsersPrivacyChecked(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goOn = null;

    goOnView.setOnClickListener(null);
    goOnView = null;
    ((CompoundButton) privacyChBoxView).setOnCheckedChangeListener(null);
    privacyChBoxView = null;
  }
}
