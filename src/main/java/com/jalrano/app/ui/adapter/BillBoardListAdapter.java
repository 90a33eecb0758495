/*
 * Shows bill board posts as one-line rows through TextListAdapter, one row per post text.
 */
package com.jalrano.app.ui.adapter;

import android.content.Context;

import com.jalrano.app.data.model.bb.Post;

import java.util.List;

public class BillBoardListAdapter extends TextListAdapter<Post> {

    public BillBoardListAdapter(Context context) {
    }

    /**
     * Keeps the given list by reference and redraws every row; there is no per-item diff.
     */
    public void setData(List<Post> posts) {
        data = posts;
        notifyDataSetChanged();
    }

    @Override
    protected String getText(Post post) {
        return post.getText();
    }
}
