/*
 * Room data-access class for two tables: chats in active_chats and their messages in messages,
 * linked by active_chat_id to the chat's row id. The write methods look up a chat's row id by key
 * with getChatIdByKey, then stamp that id onto messages before inserting them, so a message is
 * stored only once its chat exists. Read methods return RxJava Single or LiveData. The list and
 * joining queries take each chat's latest sender, text and time from its newest message.
 */
package com.jalrano.app.data.local.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;

import com.jalrano.app.data.local.entity.ActiveChat;
import com.jalrano.app.data.local.entity.Message;
import com.jalrano.app.data.model.chat.ActiveChatListItemModel;
import com.jalrano.app.data.model.chat.ChatInit;
import com.jalrano.app.data.model.chat.JoiningChat;

import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class ChatMessageDao {

    /**
     * Runs as one transaction, so the lookup, the chat write and the message inserts commit
     * together. Returns true only when no chat had this key and a new row was inserted. An
     * existing chat is updated under its old id, which keeps its stored messages linked. A null
     * message list skips the message step.
     */
    @Transaction
    public boolean insertChatWithMessages(ChatInit chatAndMessages){
        Long id = getChatIdByKey(chatAndMessages.getKey());
        boolean result = false;
        ActiveChat activeChat = chatAndMessages.getActiveChat();
        if(id != null){
            activeChat.setId(id);
            update(activeChat);
        } else {
            id = insertActiveChat(activeChat);
            result = true;
        }
        if(id != null && chatAndMessages.getList() != null){
            for (Message message:chatAndMessages.getList()) {
                message.setActiveChatId(id);
            }
            // With the IGNORE strategy, a message that clashes with a stored row on a key is
            // skipped rather than failing the batch.
            insertAllMessages(chatAndMessages.getList());
        }
        return result;
    }

    @Transaction
    public void insertNewMessage(Message message){
        // The message's scope is used as the chat key; if no chat has that key, the message is
        // dropped without error.
        Long id = getChatIdByKey(message.getScope());
        if(id != null){
            message.setActiveChatId(id);
            insertMessage(message);
        }
    }

    @Query("SELECT EXISTS(SELECT 1 FROM active_chats WHERE title=:title)")
    abstract public Single<Boolean> isChatExist(String title);

    /**
     * Each correlated subquery picks one field of the chat's newest message by time. The LEFT JOIN
     * keeps chats with no messages, and their three derived columns come back null. DISTINCT folds
     * the one row per message that the join yields into one row per chat.
     */
    @Transaction
    @Query("SELECT DISTINCT active_chats.`key`, active_chats.title, " +
            "(SELECT `from` AS who_wrote_last FROM messages WHERE active_chat_id = active_chats.id ORDER BY messages.time DESC LIMIT 1 ) AS who_wrote_last, " +
            "(SELECT msg AS last_message FROM messages WHERE active_chat_id = active_chats.id ORDER BY messages.time DESC LIMIT 1 ) AS last_message, " +
            "(SELECT time FROM messages WHERE active_chat_id = active_chats.id ORDER BY messages.time DESC LIMIT 1 ) AS time " +
            "FROM active_chats LEFT JOIN messages ON active_chat_id = active_chats.id " +
            " ORDER BY time DESC")
    abstract public LiveData<List<ActiveChatListItemModel>> getListActiveChats();

    @Query("SELECT * FROM active_chats WHERE `key` =:key")
    @Transaction
    public abstract Single<ChatInit> fetchChatInit(String key);

    @Query("DELETE FROM active_chats WHERE `key` =:key")
    abstract public void deleteChatByKey(String key);

    @Query("DELETE FROM active_chats WHERE title =:title")
    abstract public void deleteChatByTitle(String title);

    @Query("SELECT `key` FROM active_chats")
    abstract public Single<List<String>> fetchChatKeys();

    @Query("DELETE FROM active_chats")
    abstract public void deleteAllChats();

    /**
     * The constant 0 column fills the result's check field, and time is null for a chat with no
     * messages.
     */
    @Query("SELECT DISTINCT `key`,title,theme,nick,pass, " +
            "(SELECT time FROM messages WHERE active_chat_id = active_chats.id ORDER BY messages.time DESC LIMIT 1 ) AS time, " +
            " 0 AS `check` "+
            "FROM active_chats LEFT JOIN messages ON active_chat_id = active_chats.id")
    public abstract Single<JoiningChat[]> fetchJoiningChats();

    @Query("SELECT DISTINCT `key`,title,theme,nick,pass, " +
            "(SELECT time FROM messages WHERE active_chat_id = active_chats.id ORDER BY messages.time DESC LIMIT 1 ) AS time, " +
            " 0 AS `check`" +
            " FROM active_chats LEFT JOIN messages ON active_chat_id = active_chats.id WHERE title=:title")
    public abstract Single<JoiningChat> fetchJoiningChatByTitle(String title);

    /**
     * Finds messages through their chat's key, so it must run before deleteChatByKey removes the
     * chat; after that the join matches nothing.
     */
    @Query("DELETE FROM messages WHERE messages.id IN("+
           "   SELECT messages.id FROM messages "+
           "   INNER JOIN active_chats ON active_chat_id=active_chats.id "+
           "   WHERE `key` =:key"+
           ")")
    abstract public void deleteChatMessages(String key);

    /**
     * Returns null when no chat has the key, which both insert methods test for.
     */
    @Query("SELECT id FROM active_chats WHERE `key` =:key")
    abstract Long getChatIdByKey(String key);

    /**
     * With REPLACE, a conflicting chat row is overwritten, and the returned row id becomes the id
     * stamped on the messages.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract Long insertActiveChat(ActiveChat activeChat);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract void insertMessage(Message message);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract void insertAllMessages(List<Message> messages);

    @Update
    abstract void update(ActiveChat... activeChats);

    @Query("SELECT * from messages LIMIT 1")
    abstract public List<Message> getAnyMessage();

}
