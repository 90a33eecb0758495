/*
 * Binds BillBoardFragment's four view fields and its fab click handler to a view tree, and clears
 * them again. The constructor looks up each required id in source, casts it to the field's type
 * and stores it on the target. It then routes fab clicks through a debouncing listener to
 * onViewClicked. unbind can succeed once only: a second call throws because target has already
 * been nulled.
 */
package com.jalrano.app.ui.fragment.bb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class BillBoardFragment_ViewBinding implements Unbinder {
  private BillBoardFragment target;

  private View fabClickView;

  @UiThread
  public BillBoardFragment_ViewBinding(final BillBoardFragment target, View source) {
    this.target = target;

    View view;
    target.bbListRV = Utils.findRequiredViewAsType(source, R.id.bbListRV, "field 'bbListRV'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onViewClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // Kept here so unbind can still detach the listener after target.fab has been nulled.
    fabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillBoardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bbListRV = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
    target.fab = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    fabClickView.setOnClickListener(null);
    fabClickView = null;
  }
}
