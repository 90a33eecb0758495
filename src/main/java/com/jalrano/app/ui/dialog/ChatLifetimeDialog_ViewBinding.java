/*
 * Binds ChatLifetimeDialog's annotated fields to views found under the given root and routes text
 * changes and clicks to the dialog's handler methods. Each view that gets a listener is kept in a
 * field, so unbind can detach the listener as well as clear the dialog's references. One instance
 * serves one binding, and calling unbind a second time throws.
 */
package com.jalrano.app.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class ChatLifetimeDialog_ViewBinding implements Unbinder {

  /**
   * Nulled by unbind, which is how a cleared binding is recognised.
   */
  private ChatLifetimeDialog target;

  private View chatLifetimeView;
  private TextWatcher chatLifetimeTextWatcher;
  private View cancelView;
  private View goOnView;
  private View closeView;

  @UiThread
  public ChatLifetimeDialog_ViewBinding(ChatLifetimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error. The found view is also kept in view so the watcher
    // can be attached to it.
    target.chatLifetime = Utils.castView(
      view = Utils.findRequiredView(source, R.id.chatLifetime, "field 'chatLifetime' and method 'afterLifetimeChanged'"),
      R.id.chatLifetime,
      "field 'chatLifetime'",
      EditText.class
    );
    chatLifetimeView = view;
    // Only afterTextChanged forwards to the dialog, matching its AFTER_TEXT_CHANGED callback; the
    // other two methods are left empty.
    chatLifetimeTextWatcher = new TextWatcher() {

      public void afterTextChanged(
        Editable p0
      ) {
        target.afterLifetimeChanged(p0);
      }

      public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }
    };
    ((TextView) view).addTextChangedListener(chatLifetimeTextWatcher);
    target.chatLifetimeHint = Utils.findRequiredViewAsType(source, R.id.chatLifetimeHint, "field 'chatLifetimeHint'", TextView.class);
    target.goOn = Utils.castView(
      view = Utils.findRequiredView(source, R.id.goOn, "field 'goOn' and method 'onGoOnClicked'"),
      R.id.goOn,
      "field 'goOn'",
      Button.class
    );
    goOnView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, which keeps
    // one tap from running onGoOnClicked more than once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onGoOnClicked();
        }
      }
    );
    target.cancel = Utils.castView(
      view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClicked'"),
      R.id.cancel,
      "field 'cancel'",
      Button.class
    );
    cancelView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCancelClicked();
        }
      }
    );
    // close has no field on the dialog, only a click handler, so just its view is kept here for
    // unbind.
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
    ChatLifetimeDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatLifetime = null;
    target.chatLifetimeHint = null;
    target.goOn = null;
    target.cancel = null;

    ((TextView) chatLifetimeView).removeTextChangedListener(chatLifetimeTextWatcher);
    // Cleared only after the watcher has been removed from the view above, because removal needs
    // the same instance.
    chatLifetimeTextWatcher = null;
    chatLifetimeView = null;
    // Listeners are detached before the view references are dropped, so these views can no longer
    // call into the dialog.
    goOnView.setOnClickListener(null);
    goOnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
