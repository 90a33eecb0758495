/*
 * Connects a DownloadFileFragment to its layout by filling the list, name label and archive card
 * fields, and sends archive-card clicks to onArchiveClicked. unbind clears those fields and the
 * click listener, and throws if it is called a second time.
 */
package com.jalrano.app.ui.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrano.app.R;

public class DownloadFileFragment_ViewBinding implements Unbinder {
  private DownloadFileFragment target;

  private View archiveCardView;

  /**
   * Runs on the main thread and throws if any id is missing from source or has an unexpected view
   * type.
   */
  @UiThread
  public DownloadFileFragment_ViewBinding(final DownloadFileFragment target, View source) {
    this.target = target;

    View view;
    target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rvFiles, "field 'rvFiles'", RecyclerView.class);
    target.archiveNameTV = Utils.findRequiredViewAsType(source, R.id.archive_name_TV, "field 'archiveNameTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.archive_Card, "field 'archiveCard' and method 'onArchiveClicked'");
    target.archiveCard = Utils.castView(view, R.id.archive_Card, "field 'archiveCard'", CardView.class);
    archiveCardView = view;
    // Debounced, so a fast double tap on the card calls onArchiveClicked once and starts one
    // download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArchiveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFileFragment target = this.target;
    // The null target marks bindings as already released; it is cleared before any other work so a
    // repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFiles = null;
    target.archiveNameTV = null;
    target.archiveCard = null;

    // The listener is removed through the stored view because target.archiveCard was nulled just
    // above.
    archiveCardView.setOnClickListener(null);
    archiveCardView = null;
  }
}
