/*
 * Connects NewPostActivity to its layout. Each bound view is looked up under the source root and
 * assigned to the activity's field. The body text watcher and the listeners for the start-time
 * row, the start-now checkbox, submit and clear are wired to the activity's handler methods. Views
 * that carry listeners are kept in fields so unbind() can detach exactly those listeners after
 * clearing the activity's references. A lookup throws if a required view is missing or has the
 * wrong type.
 */
package com.jalrano.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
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

public class NewPostActivity_ViewBinding implements Unbinder {
  private NewPostActivity target;

  /**
   * Kept alongside its watcher, because removing a TextWatcher needs the same instance that was
   * added.
   */
  private View postBodyETView;

  private TextWatcher postBodyETTextWatcher;

  private View startTimeLLView;

  private View startModeView;

  private View goOnView;

  private View clearView;

  @UiThread
  public NewPostActivity_ViewBinding(NewPostActivity target) {
    // Without an explicit root the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPostActivity_ViewBinding(final NewPostActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description string is used only in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.postBodyET, "field 'postBodyET' and method 'afterBodyChanged'");
    target.postBodyET = Utils.castView(view, R.id.postBodyET, "field 'postBodyET'", EditText.class);
    postBodyETView = view;
    // Only afterTextChanged forwards to the activity, so the handler sees the final text after
    // each edit, including programmatic setText calls.
    postBodyETTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterBodyChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(postBodyETTextWatcher);
    target.postBodyHint = Utils.findRequiredViewAsType(source, R.id.postBodyHint, "field 'postBodyHint'", TextView.class);
    target.startTimeTV = Utils.findRequiredViewAsType(source, R.id.startTimeTV, "field 'startTimeTV'", TextView.class);
    target.startTimeHint = Utils.findRequiredViewAsType(source, R.id.startTimeHint, "field 'startTimeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.startTimeLl, "field 'startTimeLL' and method 'onStartTimeTVClicked'");
    target.startTimeLL = Utils.castView(view, R.id.startTimeLl, "field 'startTimeLL'", LinearLayout.class);
    startTimeLLView = view;
    // The debouncing listener ignores further clicks until the first has been handled, so a fast
    // double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartTimeTVClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.startMode, "field 'startMode' and method 'onStartModeChecked'");
    target.startMode = Utils.castView(view, R.id.startMode, "field 'startMode'", CheckBox.class);
    startModeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Forwards only the new checked state. It also fires when the activity calls setChecked with
      // a different value.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onStartModeChecked(p1);
      }
    });
    target.timeSpinner = Utils.findRequiredViewAsType(source, R.id.timeSpinner, "field 'timeSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.goOn, "field 'goOn' and method 'onGoOnClicked'");
    target.goOn = Utils.castView(view, R.id.goOn, "field 'goOn'", Button.class);
    goOnView = view;
    // Also debounced, so a quick double tap on submit calls onGoOnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoOnClicked();
      }
    });
    target.progressLL = Utils.findRequiredViewAsType(source, R.id.progressLL, "field 'progressLL'", LinearLayout.class);
    target.idInfoTV = Utils.findRequiredViewAsType(source, R.id.id_info_TV, "field 'idInfoTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", Button.class);
    clearView = view;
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
    NewPostActivity target = this.target;
    // Calling unbind twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first. Each listener is then detached from the views saved
    // above, so those views stop calling back into the activity.
    target.toolbar = null;
    target.postBodyET = null;
    target.postBodyHint = null;
    target.startTimeTV = null;
    target.startTimeHint = null;
    target.startTimeLL = null;
    target.startMode = null;
    target.timeSpinner = null;
    target.goOn = null;
    target.progressLL = null;
    target.idInfoTV = null;
    target.clear = null;

    ((TextView) postBodyETView).removeTextChangedListener(postBodyETTextWatcher);
    postBodyETTextWatcher = null;
    postBodyETView = null;
    startTimeLLView.setOnClickListener(null);
    startTimeLLView = null;
    ((CompoundButton) startModeView).setOnCheckedChangeListener(null);
    startModeView = null;
    goOnView.setOnClickListener(null);
    goOnView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
