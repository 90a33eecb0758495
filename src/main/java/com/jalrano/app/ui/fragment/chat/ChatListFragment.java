/*
 * Lists the user's active chats from a MainViewModel shared with the host activity, and records
 * through App whether any chat is active. A floating button expands into three labelled actions.
 * Create and join open NewChatActivity with a type extra. Quick chat asks the view model for an
 * automatic chat, disables the actions and swaps the icon for a spinner. Results come as
 * RealTimeEvent posts on the default EventBus, which the fragment subscribes to only while its
 * view exists: an auto-init event opens ChatActivity with the received key, and connectivity
 * events enable or disable the actions.
 */
package com.jalrano.app.ui.fragment.chat;

import android.animation.Animator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalrano.app.App;
import com.jalrano.app.R;
import com.jalrano.app.data.socket.RealTimeEvent;
import com.jalrano.app.ui.ChatActivity;
import com.jalrano.app.ui.NewChatActivity;
import com.jalrano.app.ui.adapter.ChatListAdapter;
import com.jalrano.app.viewmodel.MainViewModel;
import com.jalrano.app.widget.RecyclerViewEmptySupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatListFragment extends Fragment {


    @BindView(R.id.chatListRV)
    RecyclerViewEmptySupport chatListRV;
    /**
     * Set in onCreateView and used in onDestroyView to null every bound view.
     */
    Unbinder unbinder;
    @BindView(R.id.fab)
    FloatingActionButton addFab;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    @BindView(R.id.fab_create)
    FloatingActionButton fabCreate;
    @BindView(R.id.fab_layout_create)
    LinearLayout fabLayoutCreate;
    @BindView(R.id.fab_join)
    FloatingActionButton fabJoin;
    @BindView(R.id.fab_layout_join)
    LinearLayout fabLayoutJoin;
    @BindView(R.id.fab_quick)
    FloatingActionButton fabQuick;
    @BindView(R.id.fab_layout_quick)
    LinearLayout fabLayoutQuick;
    @BindView(R.id.fabBGLayout)
    View fabBGLayout;
    @BindView(R.id.text_create)
    TextView textCreate;
    @BindView(R.id.text_join)
    TextView textJoin;
    @BindView(R.id.text_quick)
    TextView textQuick;
    @BindView(R.id.icon_img)
    ImageView iconImg;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    private int mColumnCount = 1;
    private ChatListAdapter chatListAdapter;
    /**
     * True while the menu is expanded; the main button toggles on it, and a finishing close
     * animation reads it to decide whether to hide the layouts.
     */
    boolean isFABOpen = false;
    private MainViewModel mMainViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        unbinder = ButterKnife.bind(this, view);



        // Tapping a row hands that chat's key to startChat, which opens the conversation.
        chatListAdapter = new ChatListAdapter(chatKey -> startChat(chatKey));
        chatListRV.setLayoutManager(new LinearLayoutManager(getContext()));
        chatListRV.setAdapter(chatListAdapter);
        chatListRV.setEmptyView(emptyView);

        // Registered here and not in onCreate so the subscription spans exactly the view's life;
        // onNewEvent touches bound views that exist only between onCreateView and onDestroyView.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Activity-scoped, so the chat list and autoChat state are shared with the host activity
        // and survive view recreation.
        mMainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        Log.e("ChatListFragment", "call: onActivityCreated");
        mMainViewModel.getListActiveChats().observe(getViewLifecycleOwner(), lists -> {
            if(lists != null) {
                chatListAdapter.setData(lists);
                // Any nonempty list marks chat as active app-wide and an empty one clears it, e.g.
                // 0 chats gives false; a null emission changes neither the adapter nor the flag.
                if(lists.size() > 0)
                    App.setChatActive(true);
                else
                    App.setChatActive(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        // Pairs with the register in onCreateView; otherwise the bus would keep calling
        // onNewEvent, which would dereference the now-null views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_chat, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.action_clear_chats) {
            mMainViewModel.exitAllChats();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread whatever thread posted it, because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewEvent(RealTimeEvent realTimeEvent) {
        switch (realTimeEvent.getEvent()) {
            case RealTimeEvent.EVENT_CHAT_INIT_AUTO:
                closeFABMenu();
                // The payload is cast by event kind, a String key here and a Boolean below; a
                // payload of any other type throws ClassCastException.
                String chatKey = (String) realTimeEvent.getData();
                Log.e("Auto ChatInit key", chatKey);
                startChat(chatKey);
                hideProgress();
                // The actions disabled by onFabLayoutQuickClicked stay disabled for a further 3000
                // ms from this event.
                new Handler().postDelayed(() -> enableFabs(true), 3000);
                break;

            case RealTimeEvent.EVENT_CONNECTIVITY:
                boolean connectionStatus = (boolean) realTimeEvent.getData();
                // On reconnect the actions are only re-enabled; on loss the spinner from a pending
                // quick chat is also hidden, and the actions stay disabled until a later
                // reconnect.
                if(connectionStatus)
                    enableFabs(true);
                else {
                    hideProgress();
                    enableFabs(false);
                }

                break;
        }
    }


    private void startChat(String chatKey) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // ChatActivity has to read the key under the same "ChatInit" extra name.
        intent.putExtra("ChatInit", chatKey);
        startActivity(intent);
    }



    /**
     * The layouts become visible before they move; their upward offsets of 55, 100 and 145 dimens
     * stack them above the main button, and the labels show only once the quick layout finishes
     * moving.
     */
    private void showFABMenu() {
        isFABOpen = true;
        fabLayoutCreate.setVisibility(View.VISIBLE);
        fabLayoutJoin.setVisibility(View.VISIBLE);
        fabLayoutQuick.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);
        // rotationBy is relative, while closeFABMenu resets with an absolute rotation(0), so one
        // open and close goes 0 to 45 to 0 degrees.
        addFab.animate().rotationBy(45);
        fabLayoutCreate.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        fabLayoutJoin.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        // The listener sits on this view's animator and stays there until replaced, as
        // closeFABMenu does by setting its own.
        fabLayoutQuick.animate().translationY(-getResources().getDimension(R.dimen.standard_145))
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        textCreate.setVisibility(View.VISIBLE);
                        textJoin.setVisibility(View.VISIBLE);
                        textQuick.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

    }

    private void closeFABMenu() {
        isFABOpen = false;
        // The labels hide as soon as the close animation starts, but the layouts hide only when it
        // ends, so they slide back into place while still visible.
        fabBGLayout.setVisibility(View.GONE);
        addFab.animate().rotation(0);
        fabLayoutCreate.animate().translationY(0);
        fabLayoutJoin.animate().translationY(0);
        fabLayoutQuick.animate().translationY(0);
        fabLayoutQuick.animate().translationY(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        textCreate.setVisibility(View.GONE);
                        textJoin.setVisibility(View.GONE);
                        textQuick.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Checked again because the menu may reopen before this animation ends;
                        // hiding then would remove the actions just shown.
                        if(!isFABOpen){
                            fabLayoutCreate.setVisibility(View.GONE);
                            fabLayoutJoin.setVisibility(View.GONE);
                            fabLayoutQuick.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @OnClick(R.id.fab)
    public void onViewClicked() {
        // Toggles on the flag rather than on visibility, since the layouts stay visible until a
        // close animation has finished.
        if(!isFABOpen)
            showFABMenu();
         else
            closeFABMenu();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        iconImg.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the three layouts change, because they are the views carrying the click handlers; the
     * inner buttons and labels are not touched.
     */
    private void enableFabs(boolean enable) {
        fabLayoutCreate.setEnabled(enable);
        fabLayoutQuick.setEnabled(enable);
        fabLayoutJoin.setEnabled(enable);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        iconImg.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fab_layout_create)
    public void onFabLayoutCreateClicked() {
        closeFABMenu();
        // The TYPE extra tells NewChatActivity whether to create or join; only this action and
        // join close the menu.
        startActivity(new Intent(getActivity(), NewChatActivity.class).putExtra(NewChatActivity.TYPE, NewChatActivity.CREATE));
    }

    @OnClick(R.id.fab_layout_join)
    public void onFabLayoutJoinClicked() {
        startActivity(new Intent(getActivity(), NewChatActivity.class).putExtra(NewChatActivity.TYPE, NewChatActivity.JOIN));
        closeFABMenu();
    }

    @OnClick(R.id.fab_layout_quick)
    public void onFabLayoutQuickClicked() {
        // Spinner and disabled actions are undone only in onNewEvent: an auto-init event hides the
        // spinner and re-enables later, and a lost connection hides it while keeping them
        // disabled.
        mMainViewModel.autoChat();
        enableFabs(false);
        showProgress();
    }

    @OnClick(R.id.fabBGLayout)
    public void onFabBGLayoutClicked() {
        // Tapping the dim background closes the menu.
        closeFABMenu();
    }
}
