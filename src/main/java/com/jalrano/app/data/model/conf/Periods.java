/*
 * Groups the chat and message period configs; neither has a default, so each getter returns null
 * until its setter runs.
 */
package com.jalrano.app.data.model.conf;

public class Periods {
    private ChatPeriodConfig chat;
    private MsgPeriodConfig msg;

    public ChatPeriodConfig getChat() {
        return chat;
    }

    public void setChat(ChatPeriodConfig chat) {
        this.chat = chat;
    }

    public MsgPeriodConfig getMsg() {
        return msg;
    }

    public void setMsg(MsgPeriodConfig msg) {
        this.msg = msg;
    }
}
