/*
 * Shows one chat and keeps it in step with server events. onCreate reads the chat key from the
 * "ChatInit" extra and asks ChatViewModel to fetch the chat's init data. On success, the data is
 * stored, the message list, theme and owner controls are set up, and chat info is requested; that
 * info drives the user and file counts and a countdown to the chat's end. While the activity
 * exists it is registered on EventBus, and real-time events add messages, toggle a connectivity
 * alert, refetch, clear the list or close the screen. The connectivity field written by those
 * events decides whether destroy, clear and lifetime may run.
 */
package com.jalrano.app.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.orangegangsters.lollipin.lib.PinCompatActivity;
import com.jalrano.app.R;
import com.jalrano.app.data.local.entity.Message;
import com.jalrano.app.data.model.chat.ChatInit;
import com.jalrano.app.data.socket.RealTimeEvent;
import com.jalrano.app.ui.adapter.ChatMessagesAdapter;
import com.jalrano.app.ui.dialog.ChatLifetimeDialog;
import com.jalrano.app.ui.dialog.FileListDialog;
import com.jalrano.app.ui.dialog.UserListDialog;
import com.jalrano.app.utils.TimeUtils;
import com.jalrano.app.utils.Utils;
import com.jalrano.app.viewmodel.ChatViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends PinCompatActivity{

    private static final String TAG = "ChatActivity";

    ChatViewModel mViewModel;

    ChatMessagesAdapter mChatMessagesAdapter;

    /**
     * Only one timer runs at a time: it is cancelled before it is replaced and again in onDestroy,
     * so no tick reaches views after the activity is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Starts true, so the network-only actions work before any event arrives. Only
     * EVENT_CONNECTIVITY writes it.
     */
    private Boolean connectivity = true;

    /**
     * These fields are package-private so ChatActivity_ViewBinding, called through
     * ButterKnife.bind in onCreate, can assign them directly.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvChatMessages)
    RecyclerView rvChatMessages;
    @BindView(R.id.etSendMessage)
    EditText etSendMessage;
    @BindView(R.id.btnSendMessage)
    ImageView btnSendMessage;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.numberFiles)
    TextView numberFiles;
    @BindView(R.id.numberUsers)
    TextView numberUsers;
    @BindView(R.id.destroy)
    LinearLayout destroy;
    @BindView(R.id.alert)
    LinearLayout alert;
    @BindView(R.id.lifetime)
    RelativeLayout lifetime;
    @BindView(R.id.time_left)
    TextView timeLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Must run after setContentView and before setSupportActionBar, since toolbar is null
        // until the binding fills it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // ViewModelProviders hands back the same ChatViewModel across configuration changes, so
        // fetched state survives a rotation.
        mViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        String chatKey = getIntent().getStringExtra("ChatInit");

        mViewModel.fetchChatInit(chatKey);

        // LiveData passes its latest value to a new observer once the lifecycle is active, so a
        // result set before these calls is not lost.
        observeChatInfo();
        observeChatInit();

        // Registered after the views are bound, because every branch of onNewEvent uses them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching views that are being torn down, and lets the
        // bus drop its reference to this activity.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Goes through onBackPressed, so an open drawer is closed before the screen is left.
            case R.id.action_back:
                onBackPressed();
                return true;
                default:
                    return super.onOptionsItemSelected(item);
        }
    }

    private void observeChatInfo(){
        mViewModel.getChatInfoLiveData().observe(this, chatInfo -> {
            if (chatInfo != null){
                // Shown again on every update, because onFinish of an earlier timer may have
                // hidden it.
                timeLeft.setVisibility(View.VISIBLE);
                numberUsers.setText(String.valueOf(chatInfo.getNumberUsers()));
                numberFiles.setText(String.valueOf(chatInfo.getNumberFiles()));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Duration is the chat's end time minus now, in ms, ticking once a second. If dead
                // is 90,000 ms ahead, ticks report about 90,000, 89,000 and so on, formatted by
                // TimeUtils. If dead is already past, the duration is zero or less and
                // CountDownTimer calls onFinish right away, which hides the label.
                countDownTimer = new CountDownTimer(chatInfo.getDead()-System.currentTimeMillis(), 1000) {
                    public void onTick(long millisUntilFinished) {
                        timeLeft.setText(TimeUtils.getDurationFromMiliSeconds(millisUntilFinished));
                    }

                    public void onFinish() {
                        timeLeft.setVisibility(View.GONE);
                    }
                }.start();
            }
        });
    }

    private void observeChatInit(){
        mViewModel.getChatInitLiveData().observe(this, resource -> {
            if (resource != null) {
                switch (resource.status) {
                    case SUCCESS:
                        if (resource.getData() != null) {
                            // Every successful fetch, including refetches started by
                            // EVENT_CHAT_INIT, stores the data, rebuilds the adapter and requests
                            // fresh chat info, which then reaches observeChatInfo.
                            mViewModel.setChatInit(resource.getData());
                            setupChat(resource.getData());
                            mViewModel.getChatInfo();
                        }
                        Log.e(TAG, "call: observeChatInit => SUCCESS");
                        break;
                    case LOADING:
                        Log.e(TAG, "call: observeChatInit => LOADING");
                        break;
                    case ERROR:
                        Log.e(TAG, "call: observeChatInit => ERROR");
                        break;
                }
            }
        });
    }

    private void setupChat(ChatInit chatInit){
        Log.e(TAG, "call: setupChat NICK => "+chatInit.getChat().getDecodedNick() );
        setTitle(chatInit.getChat().getDecodedTitle());
        // The "owner" role reveals the destroy and lifetime controls; this method never hides
        // them.
        if (chatInit.getRole().equals("owner")){
            destroy.setVisibility(View.VISIBLE);
            lifetime.setVisibility(View.VISIBLE);
        }
        setupChatTheme(chatInit.getTheme());
        // The decoded nick goes to the adapter along with the initial message list.
        mChatMessagesAdapter = new ChatMessagesAdapter(chatInit.getList(), chatInit.getChat().getDecodedNick(),
                this);
        rvChatMessages.setLayoutManager(new LinearLayoutManager(this));
        rvChatMessages.setAdapter(mChatMessagesAdapter);
        // The target index is count − 1, the last message; with 25 messages that is position 24.
        new Handler().postDelayed(() ->
                rvChatMessages.scrollToPosition(mChatMessagesAdapter.getItemCount() - 1), 100);
    }

    private void showAlert() {
        alert.setVisibility(View.VISIBLE);
        // Starts 100 px above its resting place and slides down over 1000 ms.
        alert.setTranslationY(-100);
        alert.animate().translationY(0).setDuration(1000);
    }

    private void hideAlert() {
        // Hidden at once, without animation. Because showAlert only runs while the alert is GONE,
        // repeated offline events do not restart the slide.
        alert.setVisibility(View.GONE);
    }

    private void setupChatTheme(String themeName) {
        // White is the fallback for "white" and for any name not listed.
        int colorID = R.color.white;

        switch (themeName) {
            case "snow":
                colorID = R.color.snow;
                break;
            case "honeydew":
                colorID = R.color.honeydew;
                break;
            case "mintcream":
                colorID = R.color.mintcream;
                break;
            case "azure":
                colorID = R.color.azure;
                break;
            case "silver":
                colorID = R.color.silver;
                break;
            case "white":
                break;
            default:
                break;
        }
        // Looks up the chosen color resource and paints the message list background with it.
        rvChatMessages.setBackgroundColor(getResources().getColor(colorID));
    }

    /**
     * Runs on the main thread because every branch touches views. "new message" and "chat cleared"
     * use the adapter created in setupChat, and are skipped until it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewEvent(RealTimeEvent event) {
        switch (event.getEvent()) {
            case RealTimeEvent.EVENT_NEW_MESSAGE:
                Log.e(TAG, "call: EVENT_NEW_MESSAGE");
                Message message = (Message) event.getData();
                // The cast above runs first; the message is dropped if setupChat has not yet
                // created the adapter.
                if (mChatMessagesAdapter == null) break;
                mChatMessagesAdapter.addNewMessage(message);
                rvChatMessages.scrollToPosition(mChatMessagesAdapter.getItemCount() - 1);
                break;
            case RealTimeEvent.EVENT_CONNECTIVITY:
                // Stored for the network checks in onViewClicked; the alert shows and the send
                // button is disabled only on a change to offline while no alert is visible.
                connectivity = (Boolean) event.getData();
                if (!connectivity && alert.getVisibility() == View.GONE) {
                    showAlert();
                    btnSendMessage.setEnabled(false);
                }
                break;
            case RealTimeEvent.EVENT_CHAT_INIT:
                Log.e(TAG, "call: EVENT_CHAT_INIT");
                hideAlert();
                // A chat-init event counts as back online: it hides the alert and re-enables
                // sending.
                btnSendMessage.setEnabled(true);
                String key = (String) event.getData();
                // A key for another chat is ignored; a null key or this chat's key triggers a
                // refetch, which repeats the SUCCESS path in observeChatInit.
                if (key == null || key.equals(mViewModel.getChatKey())) {
                    mViewModel.fetchChatInit(key);
                }
                break;
            case RealTimeEvent.EVENT_CHAT_CLEARED:
                Log.e(TAG, "call: EVENT_CHAT_CLEARED");
                if (mChatMessagesAdapter != null) mChatMessagesAdapter.clear();
                break;
            case RealTimeEvent.EVENT_ERROR_IN_CHAT:
                Log.e(TAG, "call: EVENT_ERROR");
                String title = (String) event.getData();
                // The event carries a Base64 title, so the current title is encoded the same way
                // before comparing; only a match closes this screen.
                if (title.equals(Utils.stringToBase64(mViewModel.getChatTitle()))) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.btnSendMessage)
    public void onViewClicked() {
        String text = etSendMessage.getText().toString();
        // Blank input is ignored; the field is emptied only after a send has been requested.
        if (!Utils.stringIsEmpty(text)) {
            mViewModel.sendMessage(text);
            etSendMessage.setText("");
        }
    }

    @OnClick({R.id.users, R.id.files, R.id.exit, R.id.destroy, R.id.lifetime, R.id.clear,
    R.id.share})
    public void onViewClicked(View view) {
        // Users and files open dialogs; exit tells the view model and closes. Destroy, clear and
        // lifetime need connectivity, otherwise a toast is shown; share sends plain text with the
        // chat title.
        switch (view.getId()) {
            case R.id.users:
                new UserListDialog().show(getSupportFragmentManager(), "UserListDialog");
                break;
            case R.id.files:
                new FileListDialog().show(getSupportFragmentManager(), "FileListDialog");
                break;
            case R.id.exit:
                mViewModel.exitChat();
                finish();
                break;
            case R.id.destroy:
                if (connectivity) {
                    mViewModel.destroyChat();
                    finish();
                } else {
                    Toast.makeText(this, "Requires a network connection", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.clear:
                if (connectivity) {
                    mViewModel.clearChat();
                }else{
                    Toast.makeText(this, "Requires a network connection", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.lifetime:
                if (connectivity) {
                    new ChatLifetimeDialog().show(getSupportFragmentManager(), "ChatLifetimeDialog");
                }else{
                    Toast.makeText(this, "Requires a network connection", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "jalrano" + "\n" +
                        "Chat name: "+ getTitle());
                sendIntent.setType("text/plain");
                // ACTION_SEND is started without a chooser, so the system decides which app
                // handles it.
                startActivity(sendIntent);
                break;
        }
    }
}
