/*
 * Binds JoiningChatFragment's views from the inflated layout and wires its callbacks. After-text
 * watchers on chatHeader and nick call afterChatHeaderChanged and afterNickChanged, and debounced
 * click listeners on goOn and cancel call onGoOnClicked and onCancelClicked. The constructor looks
 * up each view by id through Utils.findRequiredView or findRequiredViewAsType, which fail if a
 * view is missing or of the wrong type. Views that carry a listener are also kept in fields.
 * unbind nulls every bound field on the fragment, detaches the watchers and listeners through
 * those kept references, and may run only once.
 */
package com.jalrano.app.ui.fragment.chat;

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

public class JoiningChatFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private JoiningChatFragment target;

    private View view7f080040;
    /**
     * Each view is stored next to its watcher so unbind can remove the exact watcher object that
     * was added.
     */
    private TextWatcher view7f080040TextWatcher;
    private View view7f0800d2;
    private TextWatcher view7f0800d2TextWatcher;
    private View view7f08008c;
    private View view7f080036;

    @UiThread
    public JoiningChatFragment_ViewBinding(final JoiningChatFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.chatHeader, "field 'chatHeader' and method 'afterChatHeaderChanged'");
        target.chatHeader = Utils.castView(view, R.id.chatHeader, "field 'chatHeader'", EditText.class);
        view7f080040 = view;
        // Only afterTextChanged forwards to the fragment; the other two callbacks do nothing.
        view7f080040TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterChatHeaderChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(view7f080040TextWatcher);
        // The hint and layout views only get assigned; they have no listeners, so no reference to
        // them is kept here.
        target.chatHeaderHint = Utils.findRequiredViewAsType(source, R.id.chatHeaderHint, "field 'chatHeaderHint'", TextView.class);
        target.chatHeaderLL = Utils.findRequiredViewAsType(source, R.id.chatHeaderLL, "field 'chatHeaderLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.nick, "field 'nick' and method 'afterNickChanged'");
        target.nick = Utils.castView(view, R.id.nick, "field 'nick'", EditText.class);
        view7f0800d2 = view;
        view7f0800d2TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterNickChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(view7f0800d2TextWatcher);
        target.nickHint = Utils.findRequiredViewAsType(source, R.id.nickHint, "field 'nickHint'", TextView.class);
        target.nickLL = Utils.findRequiredViewAsType(source, R.id.nickLL, "field 'nickLL'", LinearLayout.class);
        // pass gets no watcher, so edits to it never run the fragment's validation.
        target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", EditText.class);
        target.passHint = Utils.findRequiredViewAsType(source, R.id.passHint, "field 'passHint'", TextView.class);
        target.passLL = Utils.findRequiredViewAsType(source, R.id.passLL, "field 'passLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.goOn, "field 'goOn' and method 'onGoOnClicked'");
        target.goOn = Utils.castView(view, R.id.goOn, "field 'goOn'", Button.class);
        view7f08008c = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so one tap sends one call to onGoOnClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGoOnClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClicked'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
        view7f080036 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JoiningChatFragment target = this.target;
        // A second unbind finds target already null and throws instead of detaching listeners
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding no longer refers to the fragment once unbinding starts.
        this.target = null;

        target.chatHeader = null;
        target.chatHeaderHint = null;
        target.chatHeaderLL = null;
        target.nick = null;
        target.nickHint = null;
        target.nickLL = null;
        target.pass = null;
        target.passHint = null;
        target.passLL = null;
        target.goOn = null;
        target.cancel = null;

        ((TextView) view7f080040).removeTextChangedListener(view7f080040TextWatcher);
        // The watcher above is removed through the stored view, because the fragment's chatHeader
        // field is already null at this point; both references are then dropped.
        view7f080040TextWatcher = null;
        view7f080040 = null;
        ((TextView) view7f0800d2).removeTextChangedListener(view7f0800d2TextWatcher);
        view7f0800d2TextWatcher = null;
        view7f0800d2 = null;
        // Click listeners are removed the same way, through the stored views rather than the
        // nulled fragment fields.
        view7f08008c.setOnClickListener(null);
        view7f08008c = null;
        view7f080036.setOnClickListener(null);
        view7f080036 = null;
    }
}
