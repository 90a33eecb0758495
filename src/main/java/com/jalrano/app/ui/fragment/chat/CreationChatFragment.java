/*
 * A fragment showing a chat-creation form that checks each field as the user types and shows a
 * hint view beside any invalid one. Each text or checkbox callback updates its own hints and then
 * calls validation, which shows the submit button only when every relevant hint is gone. Clicking
 * it packs the form into a CreationChat for the view model. Views are bound and the EventBus
 * subscription made in onCreateView, the view model is fetched in onActivityCreated, and both are
 * released in onDestroyView. Bus events show creation errors and enable or disable the button with
 * connectivity.
 */
package com.jalrano.app.ui.fragment.chat;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.data.model.chat.CreationChat;
import com.jalrano.app.data.model.chat.Theme;
import com.jalrano.app.data.model.conf.MainConfig;
import com.jalrano.app.data.socket.RealTimeEvent;
import com.jalrano.app.ui.adapter.ThemeAdapter;
import com.jalrano.app.utils.Utils;
import com.jalrano.app.utils.ViewUtils;
import com.jalrano.app.viewmodel.ChatInitViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreationChatFragment extends Fragment {

    /**
     * Assigned in onActivityCreated; the text callbacks for user count and lifetime read its
     * config, so they must not run before then.
     */
    private ChatInitViewModel mViewModel;

    /**
     * Input fields whose contents become the CreationChat built in onViewClicked.
     */
    @BindView(R.id.chatHeader) EditText chatHeader;
    @BindView(R.id.nick) EditText nick;
    @BindView(R.id.passA) EditText passA;
    @BindView(R.id.repeatPassA) EditText repeatPassA;
    @BindView(R.id.passU) EditText passU;
    @BindView(R.id.repeatPassU) EditText repeatPassU;
    @BindView(R.id.numberUsers) EditText numberUsers;
    @BindView(R.id.usersPassMode) CheckBox usersPassMode;
    @BindView(R.id.themeSpinner) Spinner themeSpinner;

    /**
     * Row containers; the repeat-password rows are hidden until their first password has text, and
     * the user password rows hide when usersPassMode is checked.
     */
    @BindView(R.id.chatHeaderLL) LinearLayout chatHeaderLL;
    @BindView(R.id.nickLL) LinearLayout nickLL;
    @BindView(R.id.passALL) LinearLayout passALL;
    @BindView(R.id.repeatPassALL) LinearLayout repeatPassALL;
    @BindView(R.id.passULL) LinearLayout passULL;
    @BindView(R.id.repeatPassULL) LinearLayout repeatPassULL;
    @BindView(R.id.numberUsersLL) LinearLayout numberUsersLL;

    /**
     * Hint views double as validity flags: validation reads only their visibility, so VISIBLE
     * means the field is invalid.
     */
    @BindView(R.id.chatHeaderHint) TextView chatHeaderHint;
    @BindView(R.id.nickHint) TextView nickHint;
    @BindView(R.id.passAHint) TextView passAHint;
    @BindView(R.id.repeatPassAHint) TextView repeatPassAHint;
    @BindView(R.id.passUHint) TextView passUHint;
    @BindView(R.id.repeatPassUHint) TextView repeatPassUHint;
    @BindView(R.id.numberUsersHint) TextView numberUsersHint;
    @BindView(R.id.chatLifetimeHint) TextView chatLifetimeHint;
    /**
     * Its visibility follows validation and its enabled state follows connectivity events and
     * clicks.
     */
    @BindView(R.id.goOn) Button goOn;
    @BindView(R.id.chatLifetime) EditText chatLifetime;

    private Unbinder unbinder;


    public static CreationChatFragment newInstance() {
        return new CreationChatFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_chat_fragment, container, false);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);

        // Theme names and colors come from getThemeList, so the spinner's selected item is always
        // a Theme, which onViewClicked casts.
        ThemeAdapter adapter = new ThemeAdapter(getActivity(), R.layout.spinner_item, R.id.themeName,
                getThemeList());
        themeSpinner.setAdapter(adapter);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Called once the view model exists, it fills in the user-count limit and the default lifetime
     * from the server config.
     */
    private void setLimits() {

        Log.e("CONF", "call: setLimits");
        MainConfig config = mViewModel.getMainConfig();
        // The hint reads the string resource followed by the maximum, for example "... 50" if
        // getChatUsersMax returns 50.
        numberUsersHint.setText(String.format("%s %d", getString(R.string.must_be_from),
                mViewModel.getMainConfig().getChatUsersMax()));
        // The config holds milliseconds and the field takes minutes: a default of 3,600,000 ms
        // shows as 60. Setting this text also fires afterChatLifetimeChanged.
        chatLifetime.setText(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(config.getPeriods().getChat().getDef())));
    }

    /**
     * Runs on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewEvent(RealTimeEvent event) {
        switch (event.getEvent()) {
            case RealTimeEvent.EVENT_ERROR_CREATE_CHAT:
                // For a creation error the payload is taken to be the message text.
                Toast.makeText(getActivity(), (String) event.getData(), Toast.LENGTH_LONG).show();
                break;
            case RealTimeEvent.EVENT_CONNECTIVITY:
                // For connectivity the payload is a Boolean; the button is enabled only while the
                // connection is active.
                boolean active = (boolean) event.getData();
                if (active) goOn.setEnabled(true);
                else goOn.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh list on each call; each Theme pairs the name later sent to the server with a
     * color resource.
     */
    private List<Theme> getThemeList() {
        List<Theme> list = new ArrayList<>();
        list.add(new Theme("white", R.color.white));
        list.add(new Theme("snow", R.color.snow));
        list.add(new Theme("honeydew", R.color.honeydew));
        list.add(new Theme("mintcream", R.color.mintcream));
        list.add(new Theme("azure", R.color.azure));
        list.add(new Theme("silver", R.color.silver));
        return list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before setLimits, since setting the lifetime text there triggers a callback
        // that reads mViewModel.
        mViewModel = ViewModelProviders.of(this).get(ChatInitViewModel.class);

        setLimits();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Without this the bus would keep a reference to the fragment after its views are unbound.
        EventBus.getDefault().unregister(this);
    }

    @OnTextChanged(value = R.id.chatHeader, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterChatHeaderChanged(Editable editable) {
        // An empty title shows the hint, which also blocks the submit button through validation.
        if (Utils.stringIsEmpty(editable.toString()))
            chatHeaderHint.setVisibility(View.VISIBLE);
        else
            chatHeaderHint.setVisibility(View.GONE);

        // Every callback ends here so the submit button follows the latest state of all fields.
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
     * Shows the repeat row only once a password is typed, and compares both fields because either
     * one may change.
     */
    @OnTextChanged(value = R.id.passA, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterAdminPassChanged(Editable editable) {
        if (Utils.stringIsEmpty(editable.toString())) {
            passAHint.setVisibility(View.VISIBLE);
            repeatPassALL.setVisibility(View.GONE);
        } else {
            passAHint.setVisibility(View.GONE);
            repeatPassALL.setVisibility(View.VISIBLE);
        }

        // When both fields are empty they match and the mismatch hint hides, but passAHint stays
        // visible and still blocks submission.
        if (editable.toString().equals(repeatPassA.getText().toString()))
            repeatPassAHint.setVisibility(View.GONE);
        else
            repeatPassAHint.setVisibility(View.VISIBLE);

        validation();
    }

    /**
     * Mirror of afterAdminPassChanged for the repeat field: only the match is checked here.
     */
    @OnTextChanged(value = R.id.repeatPassA, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterAdminRepeatPassChanged(Editable editable) {
        if (passA.getText().toString().equals(editable.toString()))
            repeatPassAHint.setVisibility(View.GONE);
        else
            repeatPassAHint.setVisibility(View.VISIBLE);

        validation();
    }

    @OnTextChanged(value = R.id.numberUsers, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterNumberUsersChanged(Editable editable) {
        if (!Utils.stringIsEmpty(editable.toString())) {
            // Starts at 0 so text that cannot be parsed as an int, such as a value too large,
            // lands below 2 and counts as invalid.
            int users = 0;
            try {
                users = Integer.parseInt(editable.toString());
            } catch (NumberFormatException ignored) {
            }
            // Valid counts run from 2 to the config maximum inclusive: with a maximum of 10, "1"
            // and "11" show the hint while "2" and "10" hide it.
            if (users > mViewModel.getMainConfig().getChatUsersMax() || users < 2)
                numberUsersHint.setVisibility(View.VISIBLE);
            else
                numberUsersHint.setVisibility(View.GONE);
        } else
            numberUsersHint.setVisibility(View.VISIBLE);

        validation();
    }

    /**
     * No empty-field hint for the user password; only the repeat row and the match are updated.
     */
    @OnTextChanged(value = R.id.passU, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterUsersPassChanged(Editable editable) {
        if (Utils.stringIsEmpty(editable.toString()))
            repeatPassULL.setVisibility(View.GONE);
        else
            repeatPassULL.setVisibility(View.VISIBLE);

        if (editable.toString().equals(repeatPassU.getText().toString()))
            repeatPassUHint.setVisibility(View.GONE);
        else
            repeatPassUHint.setVisibility(View.VISIBLE);

        validation();
    }

    @OnTextChanged(value = R.id.repeatPassU, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterUsersRepeatPassChanged(Editable editable) {
        if (passU.getText().toString().equals(editable.toString()))
            repeatPassUHint.setVisibility(View.GONE);
        else
            repeatPassUHint.setVisibility(View.VISIBLE);

        validation();
    }

    /**
     * Hint visibility comes from validLifetime, which also sets the hint text for the reason it
     * fails.
     */
    @OnTextChanged(value = R.id.chatLifetime, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterChatLifetimeChanged(Editable editable) {
        if (validLifetime(editable.toString()))
            chatLifetimeHint.setVisibility(View.GONE);
        else
            chatLifetimeHint.setVisibility(View.VISIBLE);

        validation();
    }

    /**
     * Returns whether the entry in minutes is within the configured maximum and, when not, sets
     * the hint text to explain why.
     */
    private boolean validLifetime(String time) {
        if (Utils.stringIsEmpty(time)) {
            chatLifetimeHint.setText(getString(R.string.must_be_correct));
            return false;
        }
        // Too many digits for a long count as greater than the maximum.
        long timeInput = Long.MAX_VALUE;
        try {
            timeInput = Long.parseLong(time);
        } catch (NumberFormatException ignored) {
        }
        long maxTime = mViewModel.getMainConfig().getPeriods().getChat().getMax();
        // The maximum is converted from milliseconds to whole minutes: 86,400,000 ms gives 1440,
        // so "1440" passes and "1441" fails.
        if (timeInput > TimeUnit.MILLISECONDS.toMinutes(maxTime)) {
            chatLifetimeHint.setText(String.format("%s %d", getString(R.string.must_not_be_greater_than),
                    TimeUnit.MILLISECONDS.toMinutes(maxTime)));
            return false;
        } else {
            return true;
        }
    }

    /**
     * When checked, the user password rows are hidden and their hint no longer counts in
     * validation.
     */
    @OnCheckedChanged(R.id.usersPassMode)
    void onUsersPassModeChecked(boolean checked) {
        if (checked) {
            repeatPassULL.setVisibility(View.GONE);
            passULL.setVisibility(View.GONE);
        } else {
            passULL.setVisibility(View.VISIBLE);
            // On unchecking, the repeat row comes back only if a user password was already typed.
            if (Utils.stringIsEmpty(passU.getText().toString()))
                repeatPassULL.setVisibility(View.GONE);
            else
                repeatPassULL.setVisibility(View.VISIBLE);
        }
        validation();
    }

    /**
     * Shows goOn only when every hint is GONE; the user password match is skipped while
     * usersPassMode is checked.
     */
    private void validation() {
        if (
                chatHeaderHint.getVisibility() == View.GONE &&
                nickHint.getVisibility() == View.GONE &&
                passAHint.getVisibility() == View.GONE &&
                repeatPassAHint.getVisibility() == View.GONE &&
                chatLifetimeHint.getVisibility() == View.GONE &&
                numberUsersHint.getVisibility() == View.GONE &&
                (repeatPassUHint.getVisibility() == View.GONE ||
                        usersPassMode.isChecked())
        ) {
            goOn.setVisibility(View.VISIBLE);
        } else
            goOn.setVisibility(View.GONE);
    }

    @OnClick(R.id.goOn)
    public void onViewClicked(final View view) {
        // Disables the button right away so repeated taps cannot send several requests, then
        // passes it to ViewUtils.enableViewInFewSeconds.
        view.setEnabled(false);
        ViewUtils.enableViewInFewSeconds(view);

        // Falls back to 2, the lowest accepted count, if the field cannot be parsed.
        int numberUsersInt = 2;

        try {
            numberUsersInt = Integer.parseInt(numberUsers.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        Theme selectedTheme = (Theme) themeSpinner.getSelectedItem();
        // Converts minutes back to the milliseconds used by the config: "30" becomes 1,800,000.
        long lifeTime = TimeUnit.MINUTES.toMillis(Long.parseLong(chatLifetime.getText().toString()));
        // When usersPassMode is checked the user password is sent empty and the flag is sent as
        // true.
        CreationChat chat = new CreationChat(chatHeader.getText().toString(),
                nick.getText().toString(),
                passA.getText().toString(),
                usersPassMode.isChecked() ? "" : passU.getText().toString(),
                usersPassMode.isChecked(),
                numberUsersInt,
                selectedTheme.getName(),
                lifeTime
        );
        // The outcome comes back over the bus; a failure arrives as EVENT_ERROR_CREATE_CHAT in
        // onNewEvent.
        mViewModel.createChat(chat);
    }
}
