/*
 * Lets the user enter a chat lifetime in minutes and checks it against the configured chat maximum
 * after every edit. On confirmation it converts the value to milliseconds and passes it to the
 * shared ChatViewModel. The goOn button is visible only while the input is valid; otherwise the
 * hint text explains the problem. Views are bound in onCreateView and released in onDestroyView
 * through the stored Unbinder.
 */
package com.jalrano.app.ui.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.utils.Utils;
import com.jalrano.app.viewmodel.ChatViewModel;

import java.util.concurrent.TimeUnit;

public class ChatLifetimeDialog extends DialogFragment {

    @BindView(R.id.chatLifetime)
    EditText chatLifetime;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.goOn)
    Button goOn;
    @BindView(R.id.chatLifetimeHint)
    TextView chatLifetimeHint;

    Unbinder unbinder;
    ChatViewModel mViewModel;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The window's title is removed and its background made transparent, so only the inflated
        // layout's own shape shows.
        View rootView = inflater.inflate(R.layout.chat_lifetime_fragment, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        unbinder = ButterKnife.bind(this, rootView);
        // Scoping to the activity gives this dialog the same ChatViewModel instance as the
        // activity, including its loaded config.
        mViewModel = ViewModelProviders.of(getActivity()).get(ChatViewModel.class);

        observeUsersList();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void observeUsersList() {

    }


    /**
     * Runs after each edit. Valid input hides the hint and shows goOn; invalid input shows the
     * hint that validLifetime has just filled in and hides goOn.
     */
    @OnTextChanged(value = R.id.chatLifetime, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterLifetimeChanged(Editable s) {
        if (validLifetime(s.toString())) {
            chatLifetimeHint.setVisibility(View.GONE);
            goOn.setVisibility(View.VISIBLE);
        } else {
            chatLifetimeHint.setVisibility(View.VISIBLE);
            goOn.setVisibility(View.GONE);
        }
    }


    /**
     * Writes the failure reason into the hint view as a side effect. The config maximum is in
     * milliseconds and the input in minutes, so the maximum is converted down: with a maximum of
     * 3600000 ms, 60 passes and 61 fails with a hint ending in 60.
     */
    private boolean validLifetime(String period) {
        if (Utils.stringIsEmpty(period)) {
            chatLifetimeHint.setText(getString(R.string.must_be_correct));
            return false;
        } else {
            long inputPeriod = Long.parseLong(period);
            long maxPeriod = mViewModel.getMainConfig().getPeriods().getChat().getMax();
            // toMinutes truncates, so a maximum of 90000 ms allows at most 1 minute.
            if (inputPeriod > TimeUnit.MILLISECONDS.toMinutes(maxPeriod)) {
                chatLifetimeHint.setText(String.format("%s %d",getString(R.string.must_not_be_greater_than), TimeUnit.MILLISECONDS.toMinutes(maxPeriod)));
                return false;
            }
        }
        return true;
    }


    @OnClick(R.id.close)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick(R.id.goOn)
    public void onGoOnClicked() {
        String inputPeriod = chatLifetime.getText().toString();
        // Reverses the unit conversion used in validation: an input of 60 minutes becomes 3600000
        // ms.
        long period = Long.parseLong(inputPeriod);
        long lifetime = TimeUnit.MINUTES.toMillis(period);
        mViewModel.updateChatLifetime(lifetime);
        dismiss();
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        dismiss();
    }
}
