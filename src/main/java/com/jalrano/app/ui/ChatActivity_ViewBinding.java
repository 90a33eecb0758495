/*
 * Wires ChatActivity's view fields and click handlers to a view tree, and undoes that wiring in
 * unbind. The constructor finds each required id, casts it to the field's type and assigns it to
 * the activity. Clickable views get a DebouncingOnClickListener: the send button forwards to
 * onViewClicked(), all others to onViewClicked(View). Each clickable view is also kept here so
 * unbind can remove its listener; unbind may run only once.
 */
package com.jalrano.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already cleared.
   */
  private ChatActivity target;

  /**
   * These views are kept only so unbind can remove the listeners set on them.
   */
  private View btnSendMessageView;
  private View destroyView;
  private View lifetimeView;
  private View usersView;
  private View filesView;
  private View exitView;
  private View clearView;
  private View shareView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails at once, with the description string in the
    // error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvChatMessages = Utils.findRequiredViewAsType(source, R.id.rvChatMessages, "field 'rvChatMessages'", RecyclerView.class);
    target.etSendMessage = Utils.findRequiredViewAsType(source, R.id.etSendMessage, "field 'etSendMessage'", EditText.class);
    // Ids that both fill a field and take a click are found first, then cast, so the same View can
    // be stored for unbind.
    view = Utils.findRequiredView(source, R.id.btnSendMessage, "field 'btnSendMessage' and method 'onViewClicked'");
    target.btnSendMessage = Utils.castView(view, R.id.btnSendMessage, "field 'btnSendMessage'", ImageView.class);
    btnSendMessageView = view;
    // The debouncing listener ignores clicks that come in rapid succession, so a double tap sends
    // one message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The send button calls the no-argument overload, which reads the text field itself.
        target.onViewClicked();
      }
    });
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.numberFiles = Utils.findRequiredViewAsType(source, R.id.numberFiles, "field 'numberFiles'", TextView.class);
    target.numberUsers = Utils.findRequiredViewAsType(source, R.id.numberUsers, "field 'numberUsers'", TextView.class);
    view = Utils.findRequiredView(source, R.id.destroy, "field 'destroy' and method 'onViewClicked'");
    target.destroy = Utils.castView(view, R.id.destroy, "field 'destroy'", LinearLayout.class);
    destroyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The other clickable views call onViewClicked(View), which switches on the view's id.
        target.onViewClicked(p0);
      }
    });
    target.alert = Utils.findRequiredViewAsType(source, R.id.alert, "field 'alert'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lifetime, "field 'lifetime' and method 'onViewClicked'");
    target.lifetime = Utils.castView(view, R.id.lifetime, "field 'lifetime'", RelativeLayout.class);
    lifetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeLeft = Utils.findRequiredViewAsType(source, R.id.time_left, "field 'timeLeft'", TextView.class);
    // Users, files, exit, clear and share are only click targets; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.users, "method 'onViewClicked'");
    usersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.files, "method 'onViewClicked'");
    filesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'onViewClicked'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws instead of failing later on the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.toolbar = null;
    target.rvChatMessages = null;
    target.etSendMessage = null;
    target.btnSendMessage = null;
    target.navView = null;
    target.drawer = null;
    target.numberFiles = null;
    target.numberUsers = null;
    target.destroy = null;
    target.alert = null;
    target.lifetime = null;
    target.timeLeft = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    btnSendMessageView.setOnClickListener(null);
    btnSendMessageView = null;
    destroyView.setOnClickListener(null);
    destroyView = null;
    lifetimeView.setOnClickListener(null);
    lifetimeView = null;
    usersView.setOnClickListener(null);
    usersView = null;
    filesView.setOnClickListener(null);
    filesView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
