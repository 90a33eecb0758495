/*
 * Implements the chat DAO on a Room database, storing chats in `active_chats` and their messages
 * in `messages`, linked by `active_chat_id`. The constructor builds reusable insert, update and
 * delete statements that the write methods bind and run, each inside a transaction that commits
 * only if nothing throws. Reads run one-off queries: some return a value directly,
 * `getListActiveChats` returns LiveData that re-runs its query when either table changes, and the
 * `fetch` and `isChatExist` methods return Singles that run their query when subscribed.
 * `fetchChatInit` reads one chat row and then fills that chat's message list with a second query
 * in the same transaction, through `fetchRelationshipMessagesAsMessage`.
 */
package com.jalrano.app.data.local.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.jalrano.app.data.local.entity.ActiveChat;
import com.jalrano.app.data.local.entity.Message;
import com.jalrano.app.data.model.chat.ActiveChatListItemModel;
import com.jalrano.app.data.model.chat.Chat;
import com.jalrano.app.data.model.chat.ChatInit;
import com.jalrano.app.data.model.chat.JoiningChat;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Concrete DAO whose fields hold one database handle plus prepared statement holders built once in
 * the constructor and reused by every call. Write methods follow begin, mark successful, end in
 * finally, so an exception skips the success mark and `endTransaction` rolls the work back. Query
 * methods that bind a parameter pass a null argument as SQL NULL, and `column = NULL` is never
 * true, so a null key or title matches no row.
 */
@SuppressWarnings("unchecked")
public class ChatMessageDao_Impl extends ChatMessageDao {
  /**
   * Database that every statement, query and transaction in this class runs against; also supplies
   * the invalidation tracker used by the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Inserts `Message` rows, skipping any row that conflicts with a table constraint.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessage;

  /**
   * Inserts `ActiveChat` rows, replacing an existing row on conflict.
   */
  private final EntityInsertionAdapter __insertionAdapterOfActiveChat;

  /**
   * Updates an `ActiveChat` row found by its id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfActiveChat;

  /**
   * Shared statement holders: `acquire` hands out a compiled statement and `release` returns it so
   * the next call can reuse it instead of compiling again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChats;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChatByKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChatByTitle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChatMessages;

  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // `nullif(?, 0)` turns an id of 0 into NULL, so a message not yet saved is inserted without an
    // explicit id and takes the one the table assigns. OR IGNORE means a conflicting message is
    // silently dropped and the existing row kept.
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `messages`(`id`,`flag`,`from`,`msg`,`time`,`scope`,`group`,`active_chat_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Binding order must match the column list in `createQuery`: id, flag, from, msg, time,
        // scope, group, active_chat_id. Nullable strings bind as SQL NULL; time binds as a double
        // and the chat id as a long.
        stmt.bindLong(1, value.getId());
        if (value.getFlag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFlag());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFrom());
        }
        if (value.getMsg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsg());
        }
        stmt.bindDouble(5, value.getTime());
        if (value.getScope() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getScope());
        }
        if (value.getGroup() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroup());
        }
        stmt.bindLong(8, value.getActiveChatId());
      }
    };
    // OR REPLACE deletes a row that conflicts on a constraint and inserts the new one, so saving a
    // chat whose id already exists overwrites all of its columns. As for messages, id 0 becomes
    // NULL.
    this.__insertionAdapterOfActiveChat = new EntityInsertionAdapter<ActiveChat>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `active_chats`(`id`,`auto`,`role`,`theme`,`key`,`title`,`nick`,`pass`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActiveChat value) {
        stmt.bindLong(1, value.getId());
        // SQLite has no boolean type, so `auto` is stored as 1 for true and 0 for false;
        // `fetchChatInit` reads any non-zero value back as true.
        final int _tmp;
        _tmp = value.isAuto() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getRole() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRole());
        }
        if (value.getTheme() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTheme());
        }
        // The embedded `Chat` is flattened into the key, title, nick and pass columns; a null
        // `Chat` writes NULL to all four, which `fetchChatInit` reads back as a null `Chat`.
        final Chat _tmpChat = value.getChat();
        if (_tmpChat != null) {
          if (_tmpChat.getKey() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpChat.getKey());
          }
          if (_tmpChat.getTitle() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpChat.getTitle());
          }
          if (_tmpChat.getNick() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpChat.getNick());
          }
          if (_tmpChat.getPass() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpChat.getPass());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
      }
    };
    // OR ABORT makes a constraint violation stop this statement and throw, so the surrounding
    // transaction in `update` rolls back. The WHERE clause matches the chat's current id, bound
    // last as parameter 9.
    this.__updateAdapterOfActiveChat = new EntityDeletionOrUpdateAdapter<ActiveChat>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `active_chats` SET `id` = ?,`auto` = ?,`role` = ?,`theme` = ?,`key` = ?,`title` = ?,`nick` = ?,`pass` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActiveChat value) {
        // Parameters 1 to 8 bind exactly as in the insert adapter so both statements write the
        // same column values; `id` is set to the same value it is matched on.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.isAuto() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getRole() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRole());
        }
        if (value.getTheme() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTheme());
        }
        final Chat _tmpChat = value.getChat();
        if (_tmpChat != null) {
          if (_tmpChat.getKey() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpChat.getKey());
          }
          if (_tmpChat.getTitle() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpChat.getTitle());
          }
          if (_tmpChat.getNick() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpChat.getNick());
          }
          if (_tmpChat.getPass() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpChat.getPass());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        // Parameter 9 feeds the WHERE clause; an `ActiveChat` whose id matches no row updates
        // nothing and raises no error.
        stmt.bindLong(9, value.getId());
      }
    };
    // Clears every chat row; messages are not touched by this statement.
    this.__preparedStmtOfDeleteAllChats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM active_chats";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every chat row whose key equals the bound value; a null key removes nothing.
        final String _query = "DELETE FROM active_chats WHERE `key` =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatByTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every chat row with the given title, so several chats sharing a title are all
        // deleted.
        final String _query = "DELETE FROM active_chats WHERE title =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Finds messages through a join on their chat's key, so it only works while the chat row
        // still exists. Calling `deleteChatByKey` first would leave the join empty and the
        // messages in place; run this delete before removing the chat.
        final String _query = "DELETE FROM messages WHERE messages.id IN("
                + "   SELECT messages.id FROM messages   "
                + " INNER JOIN active_chats ON active_chat_id=active_chats.id"
                + "    WHERE `key` =?)";
        return _query;
      }
    };
  }

  @Override
  void insertMessage(Message message) {
    // Wrapping a single insert in a transaction keeps every write path of this class uniform:
    // commit on success, rollback if `insert` throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertAllMessages(List<Message> messages) {
    __db.beginTransaction();
    try {
      // All messages in the list are inserted in one transaction, so a failure part way rolls back
      // those already inserted. Conflicting messages are skipped by OR IGNORE rather than failing
      // the batch.
      __insertionAdapterOfMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  Long insertActiveChat(ActiveChat chat) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row. With OR REPLACE an existing
      // row is deleted first, so the id returned belongs to the new row.
      long _result = __insertionAdapterOfActiveChat.insertAndReturnId(chat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void update(ActiveChat... chats) {
    __db.beginTransaction();
    try {
      // Runs the update once per chat; the count of changed rows is discarded. An empty array
      // updates nothing but still commits an empty transaction.
      __updateAdapterOfActiveChat.handleMultiple(chats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean insertChatWithMessages(ChatInit chatInit) {
    __db.beginTransaction();
    try {
      // The superclass body runs inside this transaction, so every write it performs commits
      // together or, if it throws, none of them does. Its boolean result is passed back unchanged.
      boolean _result = super.insertChatWithMessages(chatInit);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertNewMessage(Message message) {
    __db.beginTransaction();
    try {
      // Same wrapping as `insertChatWithMessages`: writes done by the superclass for this message
      // are committed or rolled back as one unit.
      super.insertNewMessage(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllChats() {
    // The statement is acquired before the transaction and released in the same finally block
    // after `endTransaction`, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChats.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChats.release(_stmt);
    }
  }

  @Override
  public void deleteChatByKey(String key) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatByKey.acquire();
    __db.beginTransaction();
    try {
      // Rebinding parameter 1 on each call replaces the value left by the previous use of this
      // shared statement.
      if (key == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, key);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatByKey.release(_stmt);
    }
  }

  @Override
  public void deleteChatByTitle(String title) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatByTitle.acquire();
    __db.beginTransaction();
    try {
      if (title == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, title);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatByTitle.release(_stmt);
    }
  }

  /**
   * Binds the chat key for the join described in the constructor; an unknown or null key deletes
   * no messages.
   */
  @Override
  public void deleteChatMessages(String key) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatMessages.acquire();
    __db.beginTransaction();
    try {
      if (key == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, key);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatMessages.release(_stmt);
    }
  }

  /**
   * Runs on the calling thread without a transaction. `LIMIT 1` means the list has at most one
   * message and is empty when the table is.
   */
  @Override
  public List<Message> getAnyMessage() {
    final String _sql = "SELECT * from messages LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfGroup = _cursor.getColumnIndexOrThrow("group");
      final int _cursorIndexOfActiveChatId = _cursor.getColumnIndexOrThrow("active_chat_id");
      // The list capacity is the cursor's row count, here 0 or 1.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        final double _tmpTime;
        _tmpTime = _cursor.getDouble(_cursorIndexOfTime);
        final String _tmpScope;
        _tmpScope = _cursor.getString(_cursorIndexOfScope);
        // The constructor takes from, msg, time and scope; id, flag, group and chat id are set
        // afterwards from the same row.
        _item = new Message(_tmpFrom,_tmpMsg,_tmpTime,_tmpScope);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFlag;
        _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        _item.setFlag(_tmpFlag);
        final String _tmpGroup;
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        _item.setGroup(_tmpGroup);
        final long _tmpActiveChatId;
        _tmpActiveChatId = _cursor.getLong(_cursorIndexOfActiveChatId);
        _item.setActiveChatId(_tmpActiveChatId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the id of the first chat with this key. Returns null both when no row matches and when
   * the id column is NULL, so callers cannot tell those cases apart.
   */
  @Override
  Long getChatIdByKey(String key) {
    final String _sql = "SELECT id FROM active_chats WHERE `key` =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ActiveChatListItemModel>> getListActiveChats() {
    // One row per chat, with the sender, text and time of its newest message taken by three
    // subqueries ordered by message time. The LEFT JOIN yields one row per message of a chat, all
    // with identical selected columns, and DISTINCT collapses them: a chat with 3 messages gives 3
    // joined rows but one result row. A chat with no messages still appears, with NULL in the
    // three last-message columns; SQLite sorts NULL lowest, so such chats come last under `ORDER
    // BY time DESC`.
    final String _sql = "SELECT DISTINCT active_chats.`key`, active_chats.title"
            + ", (SELECT `from` AS who_wrote_last FROM messages WHERE active_chat_id = active_chats.id "
            + "ORDER BY messages.time DESC LIMIT 1 ) AS who_wrote_last"
            + ", (SELECT msg AS last_message FROM messages WHERE active_chat_id = active_chats.id "
            + "ORDER BY messages.time DESC LIMIT 1 ) AS last_message"
            + ", (SELECT time FROM messages WHERE active_chat_id = active_chats.id "
            + "ORDER BY messages.time DESC LIMIT 1 ) AS time"
            + " FROM active_chats LEFT JOIN messages ON active_chat_id = active_chats.id "
            + " ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement is acquired once and reused by every re-computation of this LiveData, then
    // released when the holder is finalized.
    return new ComputableLiveData<List<ActiveChatListItemModel>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ActiveChatListItemModel> compute() {
        // The observer is registered lazily on the first compute and kept in a field so later
        // computes do not add it again. It is weak, so the tracker does not keep this LiveData
        // alive; any change to either table calls `invalidate`, which runs `compute` again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("messages", "active_chats") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // A transaction keeps the read consistent with the tables it observes while the rows are
        // mapped.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfWhoWroteLast = _cursor.getColumnIndexOrThrow("who_wrote_last");
            final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final List<ActiveChatListItemModel> _result = new ArrayList<ActiveChatListItemModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ActiveChatListItemModel _item;
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpWhoWroteLast;
              _tmpWhoWroteLast = _cursor.getString(_cursorIndexOfWhoWroteLast);
              final String _tmpLastMessage;
              _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
              final double _tmpTime;
              // The Android cursor returns 0.0 for a NULL column, so a chat with no messages gets
              // time 0.0 here.
              _tmpTime = _cursor.getDouble(_cursorIndexOfTime);
              _item = new ActiveChatListItemModel(_tmpTitle,_tmpWhoWroteLast,_tmpLastMessage,_tmpTime);
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
              _item.setKey(_tmpKey);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Single<ChatInit> fetchChatInit(String key) {
    // The key is bound when the method is called, so each subscription to the returned Single
    // re-runs the same query for that key.
    final String _sql = "SELECT * FROM active_chats WHERE `key` =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    return Single.fromCallable(new Callable<ChatInit>() {
      @Override
      public ChatInit call() throws Exception {
        // One transaction covers both the chat query and the follow-up message query so the chat
        // and its messages come from the same state of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // Maps a chat id to the message list later filled by
            // `fetchRelationshipMessagesAsMessage`; it holds at most one entry here because only
            // the first row is read.
            final android.support.v4.util.ArrayMap<Long, ArrayList<Message>> _collectionList = new android.support.v4.util.ArrayMap<Long, ArrayList<Message>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAuto = _cursor.getColumnIndexOrThrow("auto");
            final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
            final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
            final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
            final int _cursorIndexOfPass = _cursor.getColumnIndexOrThrow("pass");
            final ChatInit _result;
            if(_cursor.moveToFirst()) {
              final Chat _tmpChat;
              // The embedded `Chat` is built unless all four of its columns are NULL. Example: a
              // row with key "k" and NULL title, nick and pass still gets a `Chat` with key "k"
              // and three null fields.
              if (! (_cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfNick) && _cursor.isNull(_cursorIndexOfPass))) {
                _tmpChat = new Chat();
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                _tmpChat.setKey(_tmpKey);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _tmpChat.setTitle(_tmpTitle);
                final String _tmpNick;
                _tmpNick = _cursor.getString(_cursorIndexOfNick);
                _tmpChat.setNick(_tmpNick);
                final String _tmpPass;
                _tmpPass = _cursor.getString(_cursorIndexOfPass);
                _tmpChat.setPass(_tmpPass);
              } else {
                _tmpChat = null;
              }
              _result = new ChatInit();
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _result.setId(_tmpId);
              final boolean _tmpAuto;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfAuto);
              _tmpAuto = _tmp != 0;
              _result.setAuto(_tmpAuto);
              final String _tmpRole;
              _tmpRole = _cursor.getString(_cursorIndexOfRole);
              _result.setRole(_tmpRole);
              final String _tmpTheme;
              _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
              _result.setTheme(_tmpTheme);
              // The same list object is placed in the map and set on the result, so messages added
              // by the follow-up query appear in `_result` without copying. If `id` is NULL no
              // list is set and no messages are loaded.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final Long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Message> _tmpListMessage = _collectionList.get(_tmpKey_1);
                if (_tmpListMessage == null) {
                  _tmpListMessage = new ArrayList<Message>();
                  _collectionList.put(_tmpKey_1, _tmpListMessage);
                }
                _result.setList(_tmpListMessage);
              }
              _result.setChat(_tmpChat);
            } else {
              _result = null;
            }
            // Runs even when no row matched; the map is then empty and the call returns at once.
            fetchRelationshipMessagesAsMessage(_collectionList);
            if(_result == null) {
              // No matching chat makes the Single fail with this exception. The transaction is not
              // marked successful, so `endTransaction` rolls it back; only reads were done.
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the shared query once the callable is garbage collected, after which no further
      // subscription should run it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<String>> fetchChatKeys() {
    final String _sql = "SELECT `key` FROM active_chats";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // No transaction is needed for this single query. Each row's key is added in cursor order,
        // and a NULL key is added as null.
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Boolean> isChatExist(String chatTitle) {
    // EXISTS always yields one row holding 1 or 0, mapped to true or false. A null title compares
    // as NULL and yields false.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM active_chats WHERE title=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (chatTitle == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, chatTitle);
    }
    return Single.fromCallable(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<JoiningChat[]> fetchJoiningChats() {
    // Same LEFT JOIN and DISTINCT pattern as `getListActiveChats`: one row per chat, with the time
    // of its newest message or NULL if it has none. `check` is the constant 0, so every item gets
    // `check` set to false.
    final String _sql = "SELECT DISTINCT `key`,title,theme,nick,pass"
            + ", (SELECT time FROM messages WHERE active_chat_id = active_chats.id "
            + "ORDER BY messages.time DESC LIMIT 1 ) AS time"
            + ",  0 AS `check` "
            + "FROM active_chats LEFT JOIN messages ON active_chat_id = active_chats.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<JoiningChat[]>() {
      @Override
      public JoiningChat[] call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
          final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
          final int _cursorIndexOfPass = _cursor.getColumnIndexOrThrow("pass");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfCheck = _cursor.getColumnIndexOrThrow("check");
          // The array is sized from the row count before iterating, and `_index` fills it in
          // cursor order, so it has no empty slots.
          final JoiningChat[] _result = new JoiningChat[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final JoiningChat _item;
            _item = new JoiningChat();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _item.setTheme(_tmpTheme);
            final String _tmpNick;
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
            _item.setNick(_tmpNick);
            final String _tmpPass;
            _tmpPass = _cursor.getString(_cursorIndexOfPass);
            _item.setPass(_tmpPass);
            final double _tmpTime;
            // A chat without messages has a NULL time, which the cursor returns as 0.0.
            _tmpTime = _cursor.getDouble(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final Boolean _tmpCheck;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfCheck)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfCheck);
            }
            if (_tmp == null) {
              _tmpCheck = null;
            } else {
              _tmpCheck = _tmp != 0;
            }
            _item.setCheck(_tmpCheck);
            _result[_index] = _item;
            _index ++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<JoiningChat> fetchJoiningChatByTitle(String chatTitle) {
    // Same columns as `fetchJoiningChats`, narrowed to chats whose title equals the bound value;
    // only the first matching row is used if several chats share the title.
    final String _sql = "SELECT DISTINCT `key`,title,theme,nick,pass"
            + ", (SELECT time FROM messages WHERE active_chat_id = active_chats.id "
            + "ORDER BY messages.time DESC LIMIT 1 ) AS time"
            + ",  0 AS `check` "
            + "FROM active_chats LEFT JOIN messages ON active_chat_id = active_chats.id WHERE title=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (chatTitle == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, chatTitle);
    }
    return Single.fromCallable(new Callable<JoiningChat>() {
      @Override
      public JoiningChat call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
          final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
          final int _cursorIndexOfPass = _cursor.getColumnIndexOrThrow("pass");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfCheck = _cursor.getColumnIndexOrThrow("check");
          final JoiningChat _result;
          if(_cursor.moveToFirst()) {
            _result = new JoiningChat();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            _result.setTheme(_tmpTheme);
            final String _tmpNick;
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
            _result.setNick(_tmpNick);
            final String _tmpPass;
            _tmpPass = _cursor.getString(_cursorIndexOfPass);
            _result.setPass(_tmpPass);
            final double _tmpTime;
            _tmpTime = _cursor.getDouble(_cursorIndexOfTime);
            _result.setTime(_tmpTime);
            final Boolean _tmpCheck;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfCheck)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfCheck);
            }
            if (_tmp == null) {
              _tmpCheck = null;
            } else {
              _tmpCheck = _tmp != 0;
            }
            _result.setCheck(_tmpCheck);
          } else {
            _result = null;
          }
          // No chat with this title makes the Single fail with `EmptyResultSetException` instead
          // of emitting null, which a Single cannot carry.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fills each list in the map with the messages whose `active_chat_id` is that list's key.
   * Callers must have put an empty list under every chat id they want loaded; ids with no messages
   * keep an empty list.
   */
  private void fetchRelationshipMessagesAsMessage(
          android.support.v4.util.ArrayMap<Long, ArrayList<Message>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 keys
    if (_map.size() > 999) {
      // Example: 2500 keys are copied into the inner map and flushed at 999, 999, and finally the
      // remaining 502. Each flush recurses with at most 999 keys, which takes the single-query
      // path below, and `clear` empties the map for the next chunk. The inner map shares the
      // original list objects, so filling them fills `_map`'s lists too.
      final android.support.v4.util.ArrayMap<Long, ArrayList<Message>> _tmpInnerMap = new android.support.v4.util.ArrayMap<Long, ArrayList<Message>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          fetchRelationshipMessagesAsMessage(_tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fetchRelationshipMessagesAsMessage(_tmpInnerMap);
      }
      return;
    }
    // Builds one IN clause with a `?` placeholder per key, e.g. three keys give `IN (?,?,?)`, then
    // binds the keys in key-set order starting at index 1.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`flag`,`from`,`msg`,`time`,`scope`,`group`,`active_chat_id` FROM `messages` WHERE `active_chat_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // If the chat id column is absent from the result no message can be matched to a list, so
      // the method returns and the lists stay empty.
      final int _cursorIndexOfActiveChatId = _cursor.getColumnIndex("active_chat_id");
      if (_cursorIndexOfActiveChatId == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfGroup = _cursor.getColumnIndexOrThrow("group");
      final int _cursorIndexOfActiveChatId_1 = _cursor.getColumnIndexOrThrow("active_chat_id");
      while(_cursor.moveToNext()) {
        // Rows with a NULL chat id, or an id with no list in the map, are skipped; every other row
        // is built into a `Message` and appended to its chat's list.
        if (!_cursor.isNull(_cursorIndexOfActiveChatId)) {
          final Long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfActiveChatId);
          final ArrayList<Message> _tmpListMessage = _map.get(_tmpKey);
          if (_tmpListMessage != null) {
            final Message _item_1;
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            final double _tmpTime;
            _tmpTime = _cursor.getDouble(_cursorIndexOfTime);
            final String _tmpScope;
            _tmpScope = _cursor.getString(_cursorIndexOfScope);
            _item_1 = new Message(_tmpFrom,_tmpMsg,_tmpTime,_tmpScope);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            _item_1.setFlag(_tmpFlag);
            final String _tmpGroup;
            _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
            _item_1.setGroup(_tmpGroup);
            final long _tmpActiveChatId;
            _tmpActiveChatId = _cursor.getLong(_cursorIndexOfActiveChatId_1);
            _item_1.setActiveChatId(_tmpActiveChatId);
            _tmpListMessage.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
