/*
 * Wires SetMessageFragment's annotated fields and handler methods to the views of its inflated
 * layout. The constructor looks up each required view by id, casts it into the matching fragment
 * field, and attaches listeners that call the fragment: text watchers forward only
 * afterTextChanged, clicks go through DebouncingOnClickListener, and checkbox changes forward
 * isChecked. Every view that gets a listener is also kept in one of the view fields so unbind can
 * detach exactly that listener. unbind clears the fragment's fields and the listeners and can run
 * once; a second call throws IllegalStateException.
 */
package com.jalrano.app.ui.fragment.message;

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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class SetMessageFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null means the bindings are already cleared.
   */
  private SetMessageFragment target;

  /**
   * view2131230907 is the messageHeader view and view2131230904 the messageBody view, each kept
   * with its watcher so unbind can remove that same watcher object.
   */
  private View view2131230907;
  private TextWatcher view2131230907TextWatcher;
  private View view2131230904;
  private TextWatcher view2131230904TextWatcher;
  private View view2131230850;
  private View view2131230860;
  private View view2131230758;
  private View view2131230774;
  private View view2131230897;
  private View view2131230802;

  @UiThread
  public SetMessageFragment_ViewBinding(final SetMessageFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception whose message names this field and method if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.messageHeader, "field 'messageHeader' and method 'afterMessageHeaderChanged'");
    target.messageHeader = Utils.castView(view, R.id.messageHeader, "field 'messageHeader'", EditText.class);
    view2131230907 = view;
    // Only afterTextChanged forwards, matching the fragment's AFTER_TEXT_CHANGED callback; the
    // other two methods are empty.
    view2131230907TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterMessageHeaderChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view2131230907TextWatcher);
    target.messageHeaderHint = Utils.findRequiredViewAsType(source, R.id.messageHeaderHint, "field 'messageHeaderHint'", TextView.class);
    target.messageHeaderLL = Utils.findRequiredViewAsType(source, R.id.messageHeaderLL, "field 'messageHeaderLL'", LinearLayout.class);
    target.keyET = Utils.findRequiredViewAsType(source, R.id.key, "field 'keyET'", EditText.class);
    target.keyLL = Utils.findRequiredViewAsType(source, R.id.keyLL, "field 'keyLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.messageBody, "field 'messageBody' and method 'afterMessageBodyChanged'");
    target.messageBody = Utils.castView(view, R.id.messageBody, "field 'messageBody'", EditText.class);
    view2131230904 = view;
    view2131230904TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterMessageBodyChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view2131230904TextWatcher);
    target.messageBodyHint = Utils.findRequiredViewAsType(source, R.id.messageBodyHint, "field 'messageBodyHint'", TextView.class);
    target.messageBodyLL = Utils.findRequiredViewAsType(source, R.id.messageBodyLL, "field 'messageBodyLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fileName, "field 'fileName' and method 'onFileNameClicked'");
    target.fileName = Utils.castView(view, R.id.fileName, "field 'fileName'", TextView.class);
    view2131230850 = view;
    // The debouncing listener drops a further click that arrives before the one being handled has
    // finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFileNameClicked();
      }
    });
    target.fileHint = Utils.findRequiredViewAsType(source, R.id.fileHint, "field 'fileHint'", TextView.class);
    target.progressLL = Utils.findRequiredViewAsType(source, R.id.progressLL, "field 'progressLL'", LinearLayout.class);
    target.uploadFileLL = Utils.findRequiredViewAsType(source, R.id.uploadFileLL, "field 'uploadFileLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.goOn, "field 'goOn' and method 'onGoOnClicked'");
    target.goOn = Utils.castView(view, R.id.goOn, "field 'goOn'", Button.class);
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so onGoOnClicked can disable that button.
        target.onGoOnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.attachment, "field 'attachment' and method 'onAttachmentChacked'");
    target.attachment = Utils.castView(view, R.id.attachment, "field 'attachment'", CheckBox.class);
    view2131230758 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onAttachmentChacked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lite_key, "field 'liteKey' and method 'onLiteKeyChacked'");
    target.liteKey = Utils.castView(view, R.id.lite_key, "field 'liteKey'", CheckBox.class);
    view2131230897 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onLiteKeyChacked(isChecked);
      }
    });
    target.msgLifetime = Utils.findRequiredViewAsType(source, R.id.msg_lifetime, "field 'msgLifetime'", TextView.class);
    target.link = Utils.findRequiredViewAsType(source, R.id.link, "field 'link'", EditText.class);
    target.linkLL = Utils.findRequiredViewAsType(source, R.id.linkLL, "field 'linkLL'", LinearLayout.class);
    // copyLink has no fragment field; its view is kept only so unbind can remove its click
    // listener.
    view = Utils.findRequiredView(source, R.id.copyLink, "method 'onViewClicked'");
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetMessageFragment target = this.target;
    // The guard makes unbind run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a second call throws even if this one fails partway.
    this.target = null;

    // Nulling the fields releases the views; any fragment code that reads one of them after unbind
    // will get null.
    target.messageHeader = null;
    target.messageHeaderHint = null;
    target.messageHeaderLL = null;
    target.keyET = null;
    target.keyLL = null;
    target.messageBody = null;
    target.messageBodyHint = null;
    target.messageBodyLL = null;
    target.fileName = null;
    target.fileHint = null;
    target.progressLL = null;
    target.uploadFileLL = null;
    target.goOn = null;
    target.attachment = null;
    target.cancel = null;
    target.liteKey = null;
    target.msgLifetime = null;
    target.link = null;
    target.linkLL = null;

    ((TextView) view2131230907).removeTextChangedListener(view2131230907TextWatcher);
    // The watcher has already been removed from its view, so text changes after unbind no longer
    // reach the fragment.
    view2131230907TextWatcher = null;
    view2131230907 = null;
    ((TextView) view2131230904).removeTextChangedListener(view2131230904TextWatcher);
    view2131230904TextWatcher = null;
    view2131230904 = null;
    // With click and checked listeners removed, taps on the old views no longer call the
    // fragment's handlers.
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
    ((CompoundButton) view2131230758).setOnCheckedChangeListener(null);
    view2131230758 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    ((CompoundButton) view2131230897).setOnCheckedChangeListener(null);
    view2131230897 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
  }
}
