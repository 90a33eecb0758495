/*
 * Fills MessageFragment's viewPager and tabLayout fields from the inflated view, and clears them
 * again when unbind is called.
 */
package com.jalrano.app.ui.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrano.app.R;

/**
 * Binds the viewpager and tabs of MessageFragment. unbind() clears the fields.
 */
public class MessageFragment_ViewBinding implements Unbinder {

  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, so a layout without these ids fails here
    // rather than later.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the fragment does not hold views after its view is gone.
    target.viewPager = null;
    target.tabLayout = null;
  }
}
