/*
 * Connects a CreationChatFragment to the views of its layout. The constructor looks up each
 * required view by id, stores it in the fragment's matching field, and wires listeners that
 * forward edits, clicks and check changes to fragment methods. Every text field reports only
 * afterTextChanged, so the fragment sees each edit once it has been applied. Views that carry a
 * listener are also kept here next to that listener, because unbind must detach the same instance
 * it attached. The constructor must run before the fragment touches any bound field, and unbind
 * may run only once, since a second call throws.
 */
package com.jalrano.app.ui.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

/**
 * The fragment keeps this Unbinder so it can release its view references when its view is torn
 * down.
 */
public class CreationChatFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null as its already-cleared
   * marker.
   */
  private CreationChatFragment target;

  /**
   * Each listener-carrying view is kept beside its watcher because removeTextChangedListener needs
   * the exact watcher object that was added. Hint and container views get no listener, so they are
   * not stored here.
   */
  private View chatHeaderView;
  private TextWatcher chatHeaderWatcher;
  private View nickView;
  private TextWatcher nickWatcher;
  private View passAView;
  private TextWatcher passAWatcher;
  private View repeatPassAView;
  private TextWatcher repeatPassAWatcher;
  private View numberUsersView;
  private TextWatcher numberUsersWatcher;
  private View passUView;
  private TextWatcher passUWatcher;
  private View repeatPassUView;
  private TextWatcher repeatPassUWatcher;
  private View goOnView;
  private View usersPassModeView;
  private View chatLifetimeView;
  private TextWatcher chatLifetimeWatcher;

  /**
   * Must run on the main thread because it registers listeners on live views. Each lookup throws
   * if the id is missing from source or the view has another type, and the description string
   * names the field and method in that error, so a layout change fails here rather than later.
   */
  @UiThread
  public CreationChatFragment_ViewBinding(final CreationChatFragment target, View source) {
    this.target = target;

    // Reused for every lookup that also needs a listener, so each xxxView field must be copied
    // from it before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.chatHeader, "field 'chatHeader' and method 'afterChatHeaderChanged'");
    target.chatHeader = Utils.castView(view, R.id.chatHeader, "field 'chatHeader'", EditText.class);
    chatHeaderView = view;
    // Only afterTextChanged does work; the other two callbacks are required by the interface and
    // stay empty.
    chatHeaderWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Passes the live Editable. If the fragment changes it inside this callback, Android calls
        // afterTextChanged again, so the fragment has to stop such loops itself.
        target.afterChatHeaderChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(chatHeaderWatcher);
    target.chatHeaderHint = Utils.findRequiredViewAsType(source, R.id.chatHeaderHint, "field 'chatHeaderHint'", TextView.class);
    target.chatHeaderLL = Utils.findRequiredViewAsType(source, R.id.chatHeaderLL, "field 'chatHeaderLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.nick, "field 'nick' and method 'afterNickChanged'");
    target.nick = Utils.castView(view, R.id.nick, "field 'nick'", EditText.class);
    nickView = view;
    nickWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterNickChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(nickWatcher);
    target.nickHint = Utils.findRequiredViewAsType(source, R.id.nickHint, "field 'nickHint'", TextView.class);
    target.nickLL = Utils.findRequiredViewAsType(source, R.id.nickLL, "field 'nickLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.passA, "field 'passA' and method 'afterAdminPassChanged'");
    target.passA = Utils.castView(view, R.id.passA, "field 'passA'", EditText.class);
    passAView = view;
    passAWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterAdminPassChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passAWatcher);
    target.passAHint = Utils.findRequiredViewAsType(source, R.id.passAHint, "field 'passAHint'", TextView.class);
    target.passALL = Utils.findRequiredViewAsType(source, R.id.passALL, "field 'passALL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.repeatPassA, "field 'repeatPassA' and method 'afterAdminRepeatPassChanged'");
    target.repeatPassA = Utils.castView(view, R.id.repeatPassA, "field 'repeatPassA'", EditText.class);
    repeatPassAView = view;
    repeatPassAWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterAdminRepeatPassChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(repeatPassAWatcher);
    target.repeatPassAHint = Utils.findRequiredViewAsType(source, R.id.repeatPassAHint, "field 'repeatPassAHint'", TextView.class);
    target.repeatPassALL = Utils.findRequiredViewAsType(source, R.id.repeatPassALL, "field 'repeatPassALL'", LinearLayout.class);
    // The spinner is bound without a listener, so the fragment must read it or listen to it on its
    // own.
    target.themeSpinner = Utils.findRequiredViewAsType(source, R.id.themeSpinner, "field 'themeSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.numberUsers, "field 'numberUsers' and method 'afterNumberUsersChanged'");
    target.numberUsers = Utils.castView(view, R.id.numberUsers, "field 'numberUsers'", EditText.class);
    numberUsersView = view;
    numberUsersWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterNumberUsersChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(numberUsersWatcher);
    target.numberUsersHint = Utils.findRequiredViewAsType(source, R.id.numberUsersHint, "field 'numberUsersHint'", TextView.class);
    target.numberUsersLL = Utils.findRequiredViewAsType(source, R.id.numberUsersLL, "field 'numberUsersLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.passU, "field 'passU' and method 'afterUsersPassChanged'");
    target.passU = Utils.castView(view, R.id.passU, "field 'passU'", EditText.class);
    passUView = view;
    passUWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterUsersPassChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passUWatcher);
    target.passUHint = Utils.findRequiredViewAsType(source, R.id.passUHint, "field 'passUHint'", TextView.class);
    target.passULL = Utils.findRequiredViewAsType(source, R.id.passULL, "field 'passULL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.repeatPassU, "field 'repeatPassU' and method 'afterUsersRepeatPassChanged'");
    target.repeatPassU = Utils.castView(view, R.id.repeatPassU, "field 'repeatPassU'", EditText.class);
    repeatPassUView = view;
    repeatPassUWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterUsersRepeatPassChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(repeatPassUWatcher);
    target.repeatPassUHint = Utils.findRequiredViewAsType(source, R.id.repeatPassUHint, "field 'repeatPassUHint'", TextView.class);
    target.repeatPassULL = Utils.findRequiredViewAsType(source, R.id.repeatPassULL, "field 'repeatPassULL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.goOn, "field 'goOn' and method 'onViewClicked'");
    target.goOn = Utils.castView(view, R.id.goOn, "field 'goOn'", Button.class);
    goOnView = view;
    // DebouncingOnClickListener drops further clicks that arrive before its re-enable runs on the
    // main thread. A quick double tap on goOn therefore calls onViewClicked once, with the clicked
    // view passed through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.usersPassMode, "field 'usersPassMode' and method 'onUsersPassModeChecked'");
    target.usersPassMode = Utils.castView(view, R.id.usersPassMode, "field 'usersPassMode'", CheckBox.class);
    usersPassModeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state reaches the fragment, and the button reference is dropped.
        // This fires for setChecked calls as well as taps, whenever the state actually changes.
        target.onUsersPassModeChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatLifetime, "field 'chatLifetime' and method 'afterChatLifetimeChanged'");
    target.chatLifetime = Utils.castView(view, R.id.chatLifetime, "field 'chatLifetime'", EditText.class);
    chatLifetimeView = view;
    chatLifetimeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterChatLifetimeChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(chatLifetimeWatcher);
    target.chatLifetimeHint = Utils.findRequiredViewAsType(source, R.id.chatLifetimeHint, "field 'chatLifetimeHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreationChatFragment target = this.target;
    // target is cleared before any other work. A repeated call therefore fails here with
    // IllegalStateException instead of running the removals on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first so it no longer holds views from a destroyed layout.
    // Listeners are detached afterwards through this class's own view fields, which do not depend
    // on the fragment's.
    target.chatHeader = null;
    target.chatHeaderHint = null;
    target.chatHeaderLL = null;
    target.nick = null;
    target.nickHint = null;
    target.nickLL = null;
    target.passA = null;
    target.passAHint = null;
    target.passALL = null;
    target.repeatPassA = null;
    target.repeatPassAHint = null;
    target.repeatPassALL = null;
    target.themeSpinner = null;
    target.numberUsers = null;
    target.numberUsersHint = null;
    target.numberUsersLL = null;
    target.passU = null;
    target.passUHint = null;
    target.passULL = null;
    target.repeatPassU = null;
    target.repeatPassUHint = null;
    target.repeatPassULL = null;
    target.goOn = null;
    target.usersPassMode = null;
    target.chatLifetime = null;
    target.chatLifetimeHint = null;

    ((TextView) chatHeaderView).removeTextChangedListener(chatHeaderWatcher);
    // The watcher reference is dropped only after the removal above. Clearing it first would leave
    // the listener attached with no way to remove it.
    chatHeaderWatcher = null;
    chatHeaderView = null;
    ((TextView) nickView).removeTextChangedListener(nickWatcher);
    nickWatcher = null;
    nickView = null;
    ((TextView) passAView).removeTextChangedListener(passAWatcher);
    passAWatcher = null;
    passAView = null;
    ((TextView) repeatPassAView).removeTextChangedListener(repeatPassAWatcher);
    repeatPassAWatcher = null;
    repeatPassAView = null;
    ((TextView) numberUsersView).removeTextChangedListener(numberUsersWatcher);
    numberUsersWatcher = null;
    numberUsersView = null;
    ((TextView) passUView).removeTextChangedListener(passUWatcher);
    passUWatcher = null;
    passUView = null;
    ((TextView) repeatPassUView).removeTextChangedListener(repeatPassUWatcher);
    repeatPassUWatcher = null;
    repeatPassUView = null;
    // Click and checked-change listeners are cleared by setting null, since each of those views
    // holds a single such listener. Text watchers sit in a list and must be removed by instance.
    goOnView.setOnClickListener(null);
    goOnView = null;
    ((CompoundButton) usersPassModeView).setOnCheckedChangeListener(null);
    usersPassModeView = null;
    ((TextView) chatLifetimeView).removeTextChangedListener(chatLifetimeWatcher);
    chatLifetimeWatcher = null;
    chatLifetimeView = null;
  }
}
