/*
 * Provides one lazily built Room database, named from Constants.APP_NAME, that holds active chats
 * and their messages and is reached through ChatMessageDao.
 */
package com.jalrano.app.data.local;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.jalrano.app.common.Constants;
import com.jalrano.app.data.local.dao.ChatMessageDao;
import com.jalrano.app.data.local.entity.ActiveChat;
import com.jalrano.app.data.local.entity.Message;

@Database(entities = {ActiveChat.class, Message.class}, version = 3)
public abstract class ChatDatabase extends RoomDatabase {

    // Volatile so that the double-checked locking in getDatabase publishes a fully built instance
    // to other threads.
    private static volatile ChatDatabase INSTANCE;

    public abstract ChatMessageDao chatMessageDao();

    public static ChatDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (ChatDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is kept so the singleton holds no activity. With no
                    // migrations supplied, a schema version change drops and recreates the tables
                    // and loses the stored rows.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            ChatDatabase.class, Constants.APP_NAME + "_db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
