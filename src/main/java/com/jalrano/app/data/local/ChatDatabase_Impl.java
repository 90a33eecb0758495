/*
 * Room's concrete database for ChatDatabase. Its open helper creates the active_chats and messages
 * tables, checks the stored schema against the expected one after migrations, and turns on foreign
 * keys each time the database opens. The identity hash written into room_master_table and passed
 * to RoomOpenHelper lets Room detect a schema mismatch on open. clearAllTables empties both tables
 * inside a transaction and then compacts the file, and chatMessageDao lazily builds one shared
 * DAO.
 */
package com.jalrano.app.data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import com.jalrano.app.data.local.dao.ChatMessageDao;
import com.jalrano.app.data.local.dao.ChatMessageDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class ChatDatabase_Impl extends ChatDatabase {
  // Built on first request and reused afterwards. Volatile for the double-checked locking in
  // chatMessageDao.
  private volatile ChatMessageDao _chatMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 3 matches the @Database version in ChatDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `active_chats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `auto` INTEGER NOT NULL, `role` TEXT, `theme` TEXT, `key` TEXT, `title` TEXT, `nick` TEXT, `pass` TEXT)");
        // Each message belongs to one active chat. Deleting that chat removes its messages through
        // ON DELETE CASCADE, which takes effect only because onOpen enables foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flag` TEXT, `from` TEXT, `msg` TEXT, `time` REAL NOT NULL, `scope` TEXT, `group` TEXT, `active_chat_id` INTEGER NOT NULL, FOREIGN KEY(`active_chat_id`) REFERENCES `active_chats`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the foreign key column so that lookups by chat and cascade deletes avoid
        // scanning every message.
        _db.execSQL("CREATE  INDEX `index_messages_active_chat_id` ON `messages` (`active_chat_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with id 42 records the schema identity hash, which Room checks against the
        // expected one when the database opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5507d363643ff07db4686e418833ed55\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room discards the old schema, as the destructive fallback in ChatDatabase
        // does.
        _db.execSQL("DROP TABLE IF EXISTS `active_chats`");
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards to the callbacks registered on the database builder, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off for each connection, so it is switched on at
        // every open.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Lets observed queries be notified when active_chats or messages change.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. It builds the expected schema of each table and throws
      // IllegalStateException if what the database reports differs. Column arguments are name,
      // type, not-null flag and primary key position, so id is the first key column.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsActiveChats = new HashMap<String, TableInfo.Column>(8);
        _columnsActiveChats.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsActiveChats.put("auto", new TableInfo.Column("auto", "INTEGER", true, 0));
        _columnsActiveChats.put("role", new TableInfo.Column("role", "TEXT", false, 0));
        _columnsActiveChats.put("theme", new TableInfo.Column("theme", "TEXT", false, 0));
        _columnsActiveChats.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsActiveChats.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsActiveChats.put("nick", new TableInfo.Column("nick", "TEXT", false, 0));
        _columnsActiveChats.put("pass", new TableInfo.Column("pass", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActiveChats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActiveChats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActiveChats = new TableInfo("active_chats", _columnsActiveChats, _foreignKeysActiveChats, _indicesActiveChats);
        final TableInfo _existingActiveChats = TableInfo.read(_db, "active_chats");
        if (! _infoActiveChats.equals(_existingActiveChats)) {
          throw new IllegalStateException("Migration didn't properly handle active_chats(com.jalrano.app.data.local.entity.ActiveChat).\n"
                  + " Expected:\n" + _infoActiveChats + "\n"
                  + " Found:\n" + _existingActiveChats);
        }
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(8);
        _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMessages.put("flag", new TableInfo.Column("flag", "TEXT", false, 0));
        _columnsMessages.put("from", new TableInfo.Column("from", "TEXT", false, 0));
        _columnsMessages.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsMessages.put("time", new TableInfo.Column("time", "REAL", true, 0));
        _columnsMessages.put("scope", new TableInfo.Column("scope", "TEXT", false, 0));
        _columnsMessages.put("group", new TableInfo.Column("group", "TEXT", false, 0));
        _columnsMessages.put("active_chat_id", new TableInfo.Column("active_chat_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns, matching the CREATE TABLE clause.
        _foreignKeysMessages.add(new TableInfo.ForeignKey("active_chats", "CASCADE", "NO ACTION", Arrays.asList("active_chat_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(1);
        _indicesMessages.add(new TableInfo.Index("index_messages_active_chat_id", false, Arrays.asList("active_chat_id")));
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          throw new IllegalStateException("Migration didn't properly handle messages(com.jalrano.app.data.local.entity.Message).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
      }
    }, "5507d363643ff07db4686e418833ed55", "27ac6b704819de454b4c63a6f54e0713");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these two tables are tracked for changes.
    return new InvalidationTracker(this, "active_chats","messages");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and the vacuum block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // defer_foreign_keys is used only from Lollipop on; older releases turn foreign keys off for
    // the duration instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring the checks to commit means the delete order below cannot raise a foreign key
        // violation partway through the transaction.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `active_chats`");
      _db.execSQL("DELETE FROM `messages`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Copies the write-ahead log into the database file before compacting.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if one is still open on this
      // connection. When it runs, it shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatMessageDao chatMessageDao() {
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      // Synchronizes on the database so that two threads racing past the null check still share
      // one DAO.
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }
}
