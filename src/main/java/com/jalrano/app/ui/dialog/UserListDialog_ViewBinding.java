/*
 * Binds UserListDialog's rvUsers field and sends clicks on the close view to onViewClicked. unbind
 * nulls the field, detaches the listener, and throws if it is called a second time.
 */
package com.jalrano.app.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class UserListDialog_ViewBinding implements Unbinder {

  private UserListDialog target;

  private View closeView;

  @UiThread
  public UserListDialog_ViewBinding(UserListDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView.
    target.rvUsers = Utils.findRequiredViewAsType(source, R.id.rvUsers, "field 'rvUsers'", RecyclerView.class);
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
    UserListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUsers = null;

    // Detaching the listener stops a click after unbind from calling into the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
