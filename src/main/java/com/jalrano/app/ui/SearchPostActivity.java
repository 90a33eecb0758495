/*
 * Sends a post key to SearchPostViewModel and shows what comes back in a text view. The button
 * only starts the search; the live event observer paints every state, so the result is shown even
 * though the click handler returns before the answer arrives.
 */
package com.jalrano.app.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.github.orangegangsters.lollipin.lib.PinCompatActivity;
import com.jalrano.app.R;
import com.jalrano.app.data.model.bb.BillBoardData;
import com.jalrano.app.utils.Utils;
import com.jalrano.app.viewmodel.SearchPostViewModel;

/**
 * Finds a bill board post by its key and shows it, or the server's error.
 */
public class SearchPostActivity extends PinCompatActivity {

    private EditText postKeyET;
    private TextView postTV;
    private SearchPostViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_post);
        postKeyET = findViewById(R.id.postKeyET);
        postTV = findViewById(R.id.postTV);
        mViewModel = ViewModelProviders.of(this).get(SearchPostViewModel.class);
        findViewById(R.id.search).setOnClickListener(v -> {
            // Empty input sends nothing; the key is trimmed before the search, so spaces around a
            // pasted key are dropped.
            if (!Utils.stringIsEmpty(postKeyET.getText().toString()))
                mViewModel.searchPostByKey(postKeyET.getText().toString().trim());
        });
        mViewModel.getSearchPostLiveEvent().observe(this, resource -> {
            if (resource == null) return;
            switch (resource.status) {
                case LOADING:
                    // Clears the previous result so an old post is not shown while a new search
                    // runs.
                    postTV.setText("");
                    break;
                case SUCCESS:
                    BillBoardData data = resource.getData();
                    if (data != null)
                        postTV.setText(Utils.stringIsEmpty(data.getErr()) ? data.getRes() : data.getErr());
                    break;
                case ERROR:
                    // The request itself failed; the text comes from the Resource, not from the
                    // server's err field.
                    postTV.setText(resource.getMessage());
                    break;
            }
        });
    }
}
