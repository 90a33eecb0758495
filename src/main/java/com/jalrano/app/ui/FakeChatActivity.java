package com.jalrano.app.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalrano.app.R;

/**
 * The decoy a wrong PIN opens: the chat screen's layout with no chat behind it.
 */
public class FakeChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.app_name);
    }
}
