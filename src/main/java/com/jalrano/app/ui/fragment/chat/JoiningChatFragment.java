/*
 * Collects a chat header, a nickname and an optional password, asks ChatInitViewModel whether the
 * header is already in use, and then asks the same view model to join the chat. ButterKnife binds
 * the views and routes text changes and clicks to this fragment. The text callbacks keep the hint
 * labels and the goOn button in step with the two required fields. A goOn click sends the encoded
 * header to checkingExistenceChat; the answer comes back through the existence live event observed
 * in onActivityCreated, which builds the JoiningChat. EventBus events on the main thread enable
 * goOn from connectivity state and show join errors.
 */
package com.jalrano.app.ui.fragment.chat;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.data.model.chat.JoiningChat;
import com.jalrano.app.data.socket.RealTimeEvent;
import com.jalrano.app.utils.Utils;
import com.jalrano.app.utils.ViewUtils;
import com.jalrano.app.viewmodel.ChatInitViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoiningChatFragment extends Fragment {

    /**
     * Scoped to this fragment through ViewModelProviders.of(this) and set in onActivityCreated, so
     * it is null before that call.
     */
    private ChatInitViewModel mViewModel;
    /**
     * Holds the binding from onCreateView; after unbind in onDestroyView every bound view field is
     * null and must not be touched.
     */
    private Unbinder unbinder;
    @BindView(R.id.chatHeader)
    EditText chatHeader;
    @BindView(R.id.chatHeaderHint)
    TextView chatHeaderHint;
    @BindView(R.id.chatHeaderLL)
    LinearLayout chatHeaderLL;
    @BindView(R.id.nick)
    EditText nick;
    @BindView(R.id.nickHint)
    TextView nickHint;
    @BindView(R.id.nickLL)
    LinearLayout nickLL;
    @BindView(R.id.pass)
    EditText pass;
    @BindView(R.id.passHint)
    TextView passHint;
    @BindView(R.id.passLL)
    LinearLayout passLL;
    @BindView(R.id.goOn)
    Button goOn;
    @BindView(R.id.cancel)
    Button cancel;

    public static JoiningChatFragment newInstance() {
        return new JoiningChatFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.join_chat_fragment, container, false);

        unbinder = ButterKnife.bind(JoiningChatFragment.this, view);
        // Registering here and unregistering in onDestroyView ties EventBus delivery to the view,
        // so onNewEvent runs only while the bound views exist.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewModel = ViewModelProviders.of(this).get(ChatInitViewModel.class);

        // Observing with the view lifecycle owner stops delivery once the view is destroyed. Only
        // a value of false leads to a join; any other value shows the duplicate-header toast.
        mViewModel.getChatExistenceLiveEvent().observe(getViewLifecycleOwner(), liveEvent -> {
            if (liveEvent != null && !liveEvent) {
                // The fields are read when the answer arrives, not when goOn was clicked, so edits
                // made while the check is pending are what gets sent.
                JoiningChat chat = new JoiningChat(chatHeader.getText().toString(),
                        nick.getText().toString(),
                        pass.getText().toString(),
                        false,
                        "white");

                mViewModel.joinChat(chat);
            } else {
                Toast.makeText(getActivity(),
                        "You already have a chat with this header!",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets the handler touch views. Event types other than the two handled here
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewEvent(RealTimeEvent event) {
        switch (event.getEvent()) {
            case RealTimeEvent.EVENT_CONNECTIVITY:
                if (((boolean) event.getData()))
                    goOn.setEnabled(true);
                else
                    goOn.setEnabled(false);
                break;
            case RealTimeEvent.EVENT_ERROR_JOIN_CHAT:
                String error = (String) event.getData();
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @OnTextChanged(value = R.id.chatHeader, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterChatHeaderChanged(Editable editable) {
        // The hint is shown only while the header is empty, as judged by Utils.stringIsEmpty.
        if (Utils.stringIsEmpty(editable.toString()))
            chatHeaderHint.setVisibility(View.VISIBLE);
        else
            chatHeaderHint.setVisibility(View.GONE);

        validation();
    }

    @OnTextChanged(value = R.id.nick, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterNickChanged(Editable editable) {
        if (Utils.stringIsEmpty(editable.toString()))
            nickHint.setVisibility(View.VISIBLE);
        else
            nickHint.setVisibility(View.GONE);

        validation();
    }

    /**
     * goOn is shown only when both nick and header are non-empty, and cancel is shown either way;
     * pass plays no part. Example: header "news" with nick "" hides goOn.
     */
    private void validation() {
        if (!Utils.stringIsEmpty(nick.getText().toString()) &&
                !Utils.stringIsEmpty(chatHeader.getText().toString())) {
            cancel.setVisibility(View.VISIBLE);
            goOn.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.VISIBLE);
            goOn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.goOn)
    public void onGoOnClicked(View view) {
        // The button is disabled at once and handed to ViewUtils.enableViewInFewSeconds, so rapid
        // taps do not send several existence checks.
        view.setEnabled(false);
        ViewUtils.enableViewInFewSeconds(view);

        // This repeats the check from validation right at the call. Only the header, passed
        // through Utils.stringToBase64, goes to the view model; the reply arrives through the
        // observer.
        if (Utils.stringIsEmpty(nick.getText().toString()) ||
                Utils.stringIsEmpty(chatHeader.getText().toString())) {
            Toast.makeText(getActivity(), "fill in the required fields", Toast.LENGTH_LONG).show();
        } else {
            mViewModel.checkingExistenceChat(Utils.stringToBase64(chatHeader.getText().toString()));
        }
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        chatHeader.setText("");
        nick.setText("");
        pass.setText("");
        // Each setText("") above fires the after-text callbacks, whose validation call makes
        // cancel visible again. Hiding it here, last, is what leaves it gone.
        cancel.setVisibility(View.GONE);
    }
}
