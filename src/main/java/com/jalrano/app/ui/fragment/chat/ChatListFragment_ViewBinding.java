/*
 * Connects ChatListFragment's fifteen view fields and five click handlers to a view tree and
 * releases them on unbind. The constructor resolves each id in source as a required view of the
 * field's type and assigns it to the target. A clickable view also gets a debouncing listener that
 * forwards to the fragment's matching handler, and it is stored in its own field here. unbind
 * nulls the target's fields first and then detaches these listeners through the stored references,
 * which is why they are kept separately. A second unbind throws because target is already null.
 */
package com.jalrano.app.ui.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;
import com.jalrano.app.widget.RecyclerViewEmptySupport;

public class ChatListFragment_ViewBinding implements Unbinder {
  private ChatListFragment target;

  /**
   * Kept apart from target.addFab because unbind nulls the target's fields before it removes the
   * listeners.
   */
  private View addFabClickView;

  private View fabLayoutCreateClickView;

  private View fabLayoutJoinClickView;

  private View fabLayoutQuickClickView;

  private View fabBGLayoutClickView;

  @UiThread
  public ChatListFragment_ViewBinding(final ChatListFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup: found once, cast into the target field and remembered for
    // unbind.
    View view;
    target.chatListRV = Utils.findRequiredViewAsType(source, R.id.chatListRV, "field 'chatListRV'", RecyclerViewEmptySupport.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'addFab' and method 'onViewClicked'");
    target.addFab = Utils.castView(view, R.id.fab, "field 'addFab'", FloatingActionButton.class);
    addFabClickView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks, so a fast double tap does
    // not toggle the menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    // The inner button gets no listener; clicks are handled on the enclosing layout that follows.
    target.fabCreate = Utils.findRequiredViewAsType(source, R.id.fab_create, "field 'fabCreate'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fab_layout_create, "field 'fabLayoutCreate' and method 'onFabLayoutCreateClicked'");
    target.fabLayoutCreate = Utils.castView(view, R.id.fab_layout_create, "field 'fabLayoutCreate'", LinearLayout.class);
    fabLayoutCreateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabLayoutCreateClicked();
      }
    });
    target.fabJoin = Utils.findRequiredViewAsType(source, R.id.fab_join, "field 'fabJoin'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fab_layout_join, "field 'fabLayoutJoin' and method 'onFabLayoutJoinClicked'");
    target.fabLayoutJoin = Utils.castView(view, R.id.fab_layout_join, "field 'fabLayoutJoin'", LinearLayout.class);
    fabLayoutJoinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabLayoutJoinClicked();
      }
    });
    target.fabQuick = Utils.findRequiredViewAsType(source, R.id.fab_quick, "field 'fabQuick'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fab_layout_quick, "field 'fabLayoutQuick' and method 'onFabLayoutQuickClicked'");
    target.fabLayoutQuick = Utils.castView(view, R.id.fab_layout_quick, "field 'fabLayoutQuick'", LinearLayout.class);
    fabLayoutQuickClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabLayoutQuickClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabBGLayout, "field 'fabBGLayout' and method 'onFabBGLayoutClicked'");
    // Declared as a plain View in the fragment, so no cast is needed.
    target.fabBGLayout = view;
    fabBGLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabBGLayoutClicked();
      }
    });
    target.textCreate = Utils.findRequiredViewAsType(source, R.id.text_create, "field 'textCreate'", TextView.class);
    target.textJoin = Utils.findRequiredViewAsType(source, R.id.text_join, "field 'textJoin'", TextView.class);
    target.textQuick = Utils.findRequiredViewAsType(source, R.id.text_quick, "field 'textQuick'", TextView.class);
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'iconImg'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListFragment target = this.target;
    // The fragment calls unbind once per created view in onDestroyView; any further call ends
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatListRV = null;
    target.addFab = null;
    target.emptyView = null;
    target.fabCreate = null;
    target.fabLayoutCreate = null;
    target.fabJoin = null;
    target.fabLayoutJoin = null;
    target.fabQuick = null;
    target.fabLayoutQuick = null;
    target.fabBGLayout = null;
    target.textCreate = null;
    target.textJoin = null;
    target.textQuick = null;
    target.iconImg = null;
    target.progressBar = null;

    // Clearing each listener removes the view's reference to the fragment that the anonymous
    // listener captured.
    addFabClickView.setOnClickListener(null);
    addFabClickView = null;
    fabLayoutCreateClickView.setOnClickListener(null);
    fabLayoutCreateClickView = null;
    fabLayoutJoinClickView.setOnClickListener(null);
    fabLayoutJoinClickView = null;
    fabLayoutQuickClickView.setOnClickListener(null);
    fabLayoutQuickClickView = null;
    fabBGLayoutClickView.setOnClickListener(null);
    fabBGLayoutClickView = null;
  }
}
