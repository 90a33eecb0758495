/*
 * Shows the current chat's users in a vertical list inside a title-less dialog. It observes the
 * activity-scoped ChatViewModel's chat info. Each time a non-null value arrives, it builds a fresh
 * UserListAdapter from that value's users and sets it on the RecyclerView. Tapping the close view
 * dismisses the dialog.
 */
package com.jalrano.app.ui.dialog;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.data.model.chat.ChatInfo;
import com.jalrano.app.ui.adapter.UserListAdapter;
import com.jalrano.app.viewmodel.ChatViewModel;

public class UserListDialog extends DialogFragment {


    @BindView(R.id.rvUsers)
    RecyclerView rvUsers;

    Unbinder unbinder;
    ChatViewModel mViewModel;
    UserListAdapter userListAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.users_list_diaog, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        unbinder = ButterKnife.bind(this, rootView);
        // The RecyclerView cannot lay out items without a layout manager; LinearLayoutManager
        // gives a vertical list.
        rvUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The activity scope shares the chat info already held for the activity instead of
        // creating a separate view model.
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
        // With the dialog as lifecycle owner, updates arrive only while it is at least started,
        // and the observer is removed when the dialog is destroyed. LiveData also delivers its
        // current value as soon as the observer becomes active, so the list fills on opening if
        // chat info is already loaded.
        mViewModel.getChatInfoLiveData().observe(this, new Observer<ChatInfo>() {
            @Override
            public void onChanged(@Nullable ChatInfo chatInfo) {
                // A null value leaves whatever adapter is already set in place.
                if (chatInfo != null) {
                    // Each update builds a new adapter rather than changing the old one, so the
                    // whole list is redrawn.
                    userListAdapter = new UserListAdapter(chatInfo.getUsers(), getActivity());
                    rvUsers.setAdapter(userListAdapter);
                }
            }
        });

    }

    @OnClick(R.id.close)
    public void onViewClicked() {
        dismiss();
    }
}
