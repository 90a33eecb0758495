/*
 * Connects GetMessageFragment's annotated fields and handlers to the views of its inflated layout.
 * The constructor looks up each view by id, casts it to the field's type and stores it in the
 * fragment. It adds text watchers that forward afterTextChanged to afterMessageHeaderChanged and
 * afterKeyChanged, and click listeners for fileName, goOn and cancel. The views that receive
 * listeners are also kept in the view fields here, so unbind can detach exactly those listeners.
 * unbind may run once per instance: it empties the fragment's view fields, then removes each
 * watcher and listener that was added.
 */
package com.jalrano.app.ui.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class GetMessageFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the bindings as
     * already released.
     */
    private GetMessageFragment target;

    /**
     * Views that hold listeners are kept so unbind can still reach them after the fragment's own
     * fields have been nulled.
     */
    private View view2131230907;
    private TextWatcher view2131230907TextWatcher;
    private View view2131230879;
    private TextWatcher view2131230879TextWatcher;
    private View view2131230850;
    private View view2131230860;
    private View view2131230774;

    @UiThread
    public GetMessageFragment_ViewBinding(final GetMessageFragment target, View source) {
        this.target = target;

        View view;
        // The description names the field and the method, so a missing view produces an error
        // saying which binding needed it instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.messageHeader, "field 'messageHeader' and method 'afterMessageHeaderChanged'");
        target.messageHeader = Utils.castView(view, R.id.messageHeader, "field 'messageHeader'", EditText.class);
        // Only views with listeners are stored; plain fields such as messageHeaderHint need no
        // cleanup beyond nulling the fragment's field.
        view2131230907 = view;
        view2131230907TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the after-change callback is forwarded; the other two are required by
            // TextWatcher and are left empty.
            @Override
            public void afterTextChanged(Editable s) {
                target.afterMessageHeaderChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131230907TextWatcher);
        // Lookup and cast happen in one call here because no listener needs the raw view kept.
        target.messageHeaderHint = Utils.findRequiredViewAsType(source, R.id.messageHeaderHint, "field 'messageHeaderHint'", TextView.class);
        target.messageHeaderLL = Utils.findRequiredViewAsType(source, R.id.messageHeaderLL, "field 'messageHeaderLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.key, "field 'keyET' and method 'afterKeyChanged'");
        target.keyET = Utils.castView(view, R.id.key, "field 'keyET'", EditText.class);
        view2131230879 = view;
        view2131230879TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterKeyChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131230879TextWatcher);
        target.keyHint = Utils.findRequiredViewAsType(source, R.id.keyHint, "field 'keyHint'", TextView.class);
        target.keyLL = Utils.findRequiredViewAsType(source, R.id.keyLL, "field 'keyLL'", LinearLayout.class);
        target.messageBody = Utils.findRequiredViewAsType(source, R.id.messageBody, "field 'messageBody'", EditText.class);
        target.messageBodyLL = Utils.findRequiredViewAsType(source, R.id.messageBodyLL, "field 'messageBodyLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.fileName, "field 'fileName' and method 'onFileNameClicked'");
        target.fileName = Utils.castView(view, R.id.fileName, "field 'fileName'", TextView.class);
        view2131230850 = view;
        // DebouncingOnClickListener drops quick repeat clicks until it re-enables itself, so a
        // fast double tap reaches onFileNameClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFileNameClicked();
            }
        });
        target.downloadFileLL = Utils.findRequiredViewAsType(source, R.id.downloadFileLL, "field 'downloadFileLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.goOn, "field 'goOn' and method 'onGoOnClicked'");
        target.goOn = Utils.castView(view, R.id.goOn, "field 'goOn'", Button.class);
        view2131230860 = view;
        // The goOn.performClick() call in GetMessageFragment also goes through this listener, so
        // the automatic submit is debounced in the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoOnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClicked'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
        view2131230774 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GetMessageFragment target = this.target;
        // A second call throws IllegalStateException, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment must not touch its view fields, which is why GetMessageFragment
        // calls unbind in onDestroyView.
        target.messageHeader = null;
        target.messageHeaderHint = null;
        target.messageHeaderLL = null;
        target.keyET = null;
        target.keyHint = null;
        target.keyLL = null;
        target.messageBody = null;
        target.messageBodyLL = null;
        target.fileName = null;
        target.downloadFileLL = null;
        target.goOn = null;
        target.cancel = null;

        ((TextView) view2131230907).removeTextChangedListener(view2131230907TextWatcher);
        // Dropping both the watcher and the view reference keeps this binding from holding the old
        // view hierarchy in memory.
        view2131230907TextWatcher = null;
        view2131230907 = null;
        ((TextView) view2131230879).removeTextChangedListener(view2131230879TextWatcher);
        view2131230879TextWatcher = null;
        view2131230879 = null;
        // Click listeners are detached as well, so a late click on the old view cannot call into
        // the fragment.
        view2131230850.setOnClickListener(null);
        view2131230850 = null;
        view2131230860.setOnClickListener(null);
        view2131230860 = null;
        view2131230774.setOnClickListener(null);
        view2131230774 = null;
    }
}
