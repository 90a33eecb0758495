/*
 * Binds FileListDialog's tabs and viewpager fields from the root view and sends clicks on the
 * close view to onViewClicked. unbind clears those fields and the listener, and a second unbind
 * throws IllegalStateException.
 */
package com.jalrano.app.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class FileListDialog_ViewBinding implements Unbinder {

  private FileListDialog target;

  private View closeView;

  @UiThread
  public FileListDialog_ViewBinding(FileListDialog target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // close is only a click target, so its view is kept here for unbind instead of being stored on
    // the dialog.
    closeView = view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      }
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListDialog target = this.target;
    // target is nulled on the first unbind, which is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewpager = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
