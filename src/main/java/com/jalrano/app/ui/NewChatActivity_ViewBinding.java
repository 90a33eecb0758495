/*
 * Attaches the toolbar and alert views from the activity's layout to the activity's fields, and
 * clears them again on unbind. The one-argument constructor looks the views up from the window's
 * decor view, and a missing or wrongly typed view makes the lookup throw.
 */
package com.jalrano.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class NewChatActivity_ViewBinding implements Unbinder {
  private NewChatActivity target;

  @UiThread
  public NewChatActivity_ViewBinding(NewChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewChatActivity_ViewBinding(NewChatActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.alert = Utils.findRequiredViewAsType(source, R.id.alert, "field 'alert'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChatActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.alert = null;
  }
}
