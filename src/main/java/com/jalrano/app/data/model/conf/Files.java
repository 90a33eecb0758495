/*
 * Groups the chat and message file configs; both fields have no default, so each getter returns
 * null until its setter runs.
 */
package com.jalrano.app.data.model.conf;

public class Files {
    private ChatFileConfig chat;
    private MsgFileConfig msg;

    public ChatFileConfig getChat() {
        return chat;
    }

    public void setChat(ChatFileConfig chat) {
        this.chat = chat;
    }

    public MsgFileConfig getMsg() {
        return msg;
    }

    public void setMsg(MsgFileConfig msg) {
        this.msg = msg;
    }
}
