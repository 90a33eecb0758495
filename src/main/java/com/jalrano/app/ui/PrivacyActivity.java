/*
 * Shows a privacy-consent screen until consent is saved. If Prefs records that consent was already
 * given, the activity goes straight to MainActivity without inflating a layout. Otherwise the user
 * must tick the checkbox, which reveals and enables the continue button, and pressing it saves
 * consent before moving on.
 */
package com.jalrano.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.github.orangegangsters.lollipin.lib.PinCompatActivity;
import com.jalrano.app.R;
import com.jalrano.app.data.local.Prefs;

public class PrivacyActivity extends PinCompatActivity {
    @BindView(R.id.goOn)
    Button goOn;
    Prefs prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = Prefs.getInstance(this);
        if (!prefs.getPrivacy()) {
            setContentView(R.layout.activity_privacy);
            // Views are bound only in this branch; the other branch finishes before any bound view
            // is used.
            ButterKnife.bind(this);
        } else {
            start();
        }

    }

    @OnCheckedChanged(R.id.privacy_ChBox)
    void onUsersPrivacyChecked(boolean checked) {
        goOn.setEnabled(checked);
        goOn.setVisibility(checked ? View.VISIBLE : View.GONE);

    }


    private void start(){
        startActivity(new Intent(this,MainActivity.class));
        // finish() removes this screen, so back from MainActivity does not return here.
        finish();
    }

    @OnClick(R.id.goOn)
    public void onViewClicked() {
        prefs.setPrivacy();
        start();
    }
}
