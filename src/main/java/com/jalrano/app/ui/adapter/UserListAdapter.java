package com.jalrano.app.ui.adapter;

import android.content.Context;

import com.jalrano.app.utils.Utils;

import java.util.List;

/**
 * The nicks of a chat's members, which the server sends Base64-encoded.
 */
public class UserListAdapter extends TextListAdapter<String> {

    public UserListAdapter(List<String> users, Context context) {
        if (users != null) data = users;
    }

    @Override
    protected String getText(String nick) {
        return Utils.base64ToString(nick);
    }
}
