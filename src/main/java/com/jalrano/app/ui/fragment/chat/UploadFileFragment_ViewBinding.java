/*
 * Binds UploadFileFragment's four views from the layout, sending debounced clicks on goOn to
 * onViewClicked and clicks on fileName to onSelctedFileClick. The two clickable views are also
 * kept in fields, so unbind can remove their listeners after nulling the fragment's fields. unbind
 * may run only once.
 */
package com.jalrano.app.ui.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class UploadFileFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings are already gone.
     */
    private UploadFileFragment target;

    private View view7f08008c;
    private View view7f080082;

    @UiThread
    public UploadFileFragment_ViewBinding(final UploadFileFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.goOn, "field 'goOn' and method 'onViewClicked'");
        target.goOn = Utils.castView(view, R.id.goOn, "field 'goOn'", Button.class);
        view7f08008c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        // fileName is both the list of chosen names and the click target that opens the picker.
        view = Utils.findRequiredView(source, R.id.fileName, "field 'fileName' and method 'onSelctedFileClick'");
        target.fileName = Utils.castView(view, R.id.fileName, "field 'fileName'", TextView.class);
        view7f080082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSelctedFileClick();
            }
        });
        target.fileHint = Utils.findRequiredViewAsType(source, R.id.fileHint, "field 'fileHint'", TextView.class);
        target.progressLL = Utils.findRequiredViewAsType(source, R.id.progressLL, "field 'progressLL'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadFileFragment target = this.target;
        // A second unbind throws rather than touching views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goOn = null;
        target.fileName = null;
        target.fileHint = null;
        target.progressLL = null;

        // Listeners are removed through the stored views, since the fragment's goOn and fileName
        // fields were nulled just above.
        view7f08008c.setOnClickListener(null);
        view7f08008c = null;
        view7f080082.setOnClickListener(null);
        view7f080082 = null;
    }
}
