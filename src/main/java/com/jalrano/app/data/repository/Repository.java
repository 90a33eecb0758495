/*
 * Connects the screens to the app's data sources: a socket event handler, a Retrofit chat API, a
 * local chat database and shared preferences. Most chat commands go straight to the event handler,
 * and some also delete local rows on an I/O thread. Socket replies come back through the
 * on-callbacks, which parse the JSON, write to the database, post RealTimeEvent objects on the
 * default EventBus, call the registered listeners or raise a notification. The activeChatKey
 * field, set by fetchChatInit and cleared by onChatActivityClose, decides whether an incoming
 * message goes to the open chat screen, to a notification, or both. Billboard requests report
 * loading, success or error through LiveData holders that the screens observe.
 */
package com.jalrano.app.data.repository;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.jalrano.app.App;
import com.jalrano.app.R;
import com.jalrano.app.common.AppState;
import com.jalrano.app.data.local.ChatDatabase;
import com.jalrano.app.data.local.Prefs;
import com.jalrano.app.data.local.dao.ChatMessageDao;
import com.jalrano.app.data.local.entity.Message;
import com.jalrano.app.data.model.bb.BillBoardData;
import com.jalrano.app.data.model.bb.BillBoardListData;
import com.jalrano.app.data.model.bb.BillBoardListResponse;
import com.jalrano.app.data.model.bb.BillBoardRequest;
import com.jalrano.app.data.model.bb.PostBillBoardResponse;
import com.jalrano.app.data.model.bb.SearchBillBoardResponse;
import com.jalrano.app.data.model.chat.ActiveChatListItemModel;
import com.jalrano.app.data.model.chat.ChatInfo;
import com.jalrano.app.data.model.chat.ChatInit;
import com.jalrano.app.data.model.chat.CreationChat;
import com.jalrano.app.data.model.chat.JoiningChat;
import com.jalrano.app.data.model.chat.MessageToSend;
import com.jalrano.app.data.model.chat.UploadResponce;
import com.jalrano.app.data.model.conf.MainConfig;
import com.jalrano.app.data.model.message.MessageResponce;
import com.jalrano.app.data.model.message.ReceivedMessage;
import com.jalrano.app.data.remote.ChatApi;
import com.jalrano.app.data.remote.RetrofiteService;
import com.jalrano.app.data.socket.EventHandler;
import com.jalrano.app.data.socket.RealTimeEvent;
import com.jalrano.app.ui.ChatActivity;
import com.jalrano.app.utils.SingleLiveEvent;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Repository  implements IRepository{

  /**
   * Shared instance, created on the first getInstance call and kept after that.
   */
  private static Repository INSTANCE = null;

  private final EventHandler mEventService;
  private ChatApi chatApi;
  private ChatMessageDao chatMessageDao;
  private Prefs prefs;
  /**
   * Both listeners may be null; every use below checks for null first.
   */
  private ChatInitListener mChatInitListener;
  private ChatEventListener mChatEventListener;

  /**
   * Holds the chat the chat screen shows; fetchChatInit fills it.
   */
  private MutableLiveData<Resource<ChatInit>> chatInitLiveData = new MutableLiveData<>();
  private MutableLiveData<Resource<BillBoardListData>> billBoardListLiveData = new MutableLiveData<>();
  /**
   * Search and add-post results use SingleLiveEvent holders, unlike the list and chat init, which
   * use plain MutableLiveData.
   */
  private SingleLiveEvent<Resource<BillBoardData>> searchPostLiveEvent = new SingleLiveEvent<>();
  private SingleLiveEvent<Resource<BillBoardData>> addPostLiveEvent = new SingleLiveEvent<>();
  private SingleLiveEvent<Boolean> chatExistenceLiveEvent = new SingleLiveEvent<>();

  /**
   * Key of the chat whose screen is open, or null; onChatEvent reads it to route new messages and
   * to choose notifications.
   */
  private String activeChatKey;

  /**
   * Registers this object with the event handler as its socket event listener, then opens the DAO
   * and preferences through App.getContext().
   */
  private Repository(@NonNull EventHandler eventHandler) {
    mEventService = eventHandler;
    chatApi = RetrofiteService.cteateService(ChatApi.class);
    mEventService.setSocketEventListener(this);
    chatMessageDao = ChatDatabase.getDatabase(App.getContext()).chatMessageDao();
    prefs = Prefs.getInstance(App.getContext());
  }


  /**
   * Later calls return the first instance, and their eventHandler argument is not used.
   */
  public static Repository getInstance(@NonNull EventHandler eventHandler) {
    if (INSTANCE == null) {
      INSTANCE = new Repository(eventHandler);
    }
    return INSTANCE;
  }

  public Prefs getPrefs() {
    return prefs;
  }

  /**
   * Returns the config that onConfig last stored.
   */
  public MainConfig getMainConfig() {
    return prefs.getMainConfig();
  }

  @Override
  public void connect() throws URISyntaxException {
    mEventService.connect();
  }

  @Override
  public void disconnect() {
    mEventService.disconnect();
  }

  @Override
  public void createChat(CreationChat creationChat) {
    mEventService.createChat(creationChat);
  }

  /**
   * Returns the Retrofit call without running it; the caller decides whether to enqueue or execute
   * it.
   */
  public Call<UploadResponce> uploadFile(RequestBody chatKey, List<MultipartBody.Part> files) {
    return chatApi.uploadFile(chatKey, files);
  }

  /**
   * Multipart variant sent over HTTP instead of the socket; the call is returned without being
   * run.
   */
  public Call<MessageResponce> registerMessage(RequestBody title,
      RequestBody msg, List<MultipartBody.Part> files, boolean lite) {
    return chatApi.setMessage(title, msg, files, lite);
  }

  @Override
  public void registerMessage(String title, String msg, boolean lite) {
    mEventService.registerMessage(title, msg, lite);
  }

  @Override
  public void receiveMessage(String title, String key) {
    mEventService.receiveMessage(title, key);
  }

  @Override
  public void exitChat(String chatKey) {
    // The local delete is scheduled at once and does not wait for any server reply.
    mEventService.exitChat(chatKey);
    deleteChatByKey(chatKey);
  }

  @Override
  public void autoChat() {
    mEventService.autoChat();
  }

  @Override
  public void removeFile(String chatKey, int index) {
    mEventService.removeFile(chatKey, index);
  }

  @Override
  public void clearChat(String chatKey) {
    mEventService.clearChat(chatKey);
    // Only the chat's messages are deleted here, off the main thread; exitChat and destroyChat
    // delete the whole chat instead.
    Completable.fromAction(() -> chatMessageDao.deleteChatMessages(chatKey))
        .subscribeOn(Schedulers.io())
        .subscribe();
  }

  @Override
  public void uploadChat(String chatKey) {
    mEventService.uploadChat(chatKey);
  }

  @Override
  public void destroyChat(String chatKey) {
    mEventService.destroyChat(chatKey);
    // Same pattern as exitChat: the server is told first, then the local chat is dropped on an I/O
    // thread.
    deleteChatByKey(chatKey);
  }

  @Override
  public void updateChatLifetime(String chatKey, long time) {
    mEventService.updateChatLifetime(chatKey, time);
  }

  @Override
  public void reconnect() {
    mEventService.reconnect();
  }


  @Override
  public void reconnectChat(JoiningChat... joiningChats) {
    mEventService.reconnectChat(joiningChats);
  }

  @Override
  public void getChatInfo(String chatKey) {
    mEventService.getChatInfo(chatKey);
  }

  @Override
  public void sendMessage(MessageToSend message) {
    mEventService.sendMessage(message);
  }

  @Override
  public void joinChat(JoiningChat joiningChat) {
    mEventService.joinChat(joiningChat);
  }

  @Override
  public void onConnect(Object... args) {
    // Reports to subscribers that the socket is online.
    EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_CONNECTIVITY, true));
    // On each connection an exit is sent for every stored chat key, but the local rows stay;
    // onConfig later rejoins the stored chats.
    chatMessageDao.fetchChatKeys()
        .subscribeOn(Schedulers.io())
        .flatMapCompletable(chatKeys -> {
          // A null or empty key list sends nothing.
          if (chatKeys != null && chatKeys.size() > 0) {
            for (String key : chatKeys)
              mEventService.exitChat(key);
          }
          return Completable.complete();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  @Override
  public void onDisconnect(Object... args) {
    // Disconnect, connect error and timeout all post the same offline event, so subscribers cannot
    // tell them apart.
    EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_CONNECTIVITY, false));
  }

  @Override
  public void onConnectError(Object... args) {
    EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_CONNECTIVITY, false));
  }

  @Override
  public void onConnectTimeout(Object... args) {
    EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_CONNECTIVITY, false));
  }

  @Override
  public void onChatEvent(Object... args) {
    // The payload must be a JSONObject in args[0]; a missing status or stage field throws
    // JSONException, which is printed, and the rest of the event is dropped.
    JSONObject data = (JSONObject) args[0];
    try {
      int status = data.getInt("status");
      switch (data.getString("stage")) {
        // The create stage only reports failures: 403 means a chat with this header already
        // exists, and any other status, whatever its value, gets the generic message. Both go to
        // the init listener if set, and to EventBus.
        case "create":
          if (status == 403) {
            if (mChatInitListener != null)
              mChatInitListener.onChatInitFailure("Chat with this header already exists");
            EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_ERROR_CREATE_CHAT, "Chat with this header already exists"));
          } else {
            if (mChatInitListener != null)
              mChatInitListener.onChatInitFailure("Something went wrong");
            EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_ERROR_CREATE_CHAT, "Something went wrong"));
          }
          break;
        case "join":
          // scope carries the chat title, used both for the local delete and for the error events.
          String chatTitle = data.getString("scope");
          // Any non-200 join first deletes the chat by title and posts EVENT_ERROR_IN_CHAT; the
          // status switch below then adds its own specific error.
          if (status != 200) {
            deleteChatByTitle(chatTitle);
            EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_ERROR_IN_CHAT, chatTitle));
          }
          switch (status) {
            case 200:
              String type = data.getString("type");
              // Only the reconnect and check types are handled; a 200 join of any other type does
              // nothing.
              switch (type) {
                case "reconnect":
                  EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_RECONNECT));
                  break;
                case "check":
                  // msg is an array of users now in the chat and the maximum number of users. For
                  // example [3, 5] has room, so the screen is told to reload and the stored
                  // joining data is sent again; [5, 5] deletes the local chat and reports that
                  // there is no place.
                  JSONArray msg = data.getJSONArray("msg");
                  int usersInChat = msg.getInt(0);
                  int usersMax = msg.getInt(1);
                  if (usersInChat < usersMax) {
                    EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_RELOAD_CHAT));
                    joinChatByTitle(chatTitle);
                  } else {
                    deleteChatByKey(chatTitle);
                    postJoinError("There is no place in chat", chatTitle);
                  }
                  break;
              }
              break;
            // Each error status tells the init listener, then calls postJoinError, which chooses
            // between an in-chat error and a join error depending on whether the chat is stored.
            case 401:
              if (mChatInitListener != null)
                mChatInitListener.onChatInitFailure("Wrong password");
              postJoinError("Wrong password", chatTitle);
              break;
            case 403:
              if (mChatInitListener != null)
                mChatInitListener.onChatInitFailure("There is no place in chat");
              postJoinError("There is no place in chat", chatTitle);
              break;
            case 409:
              if (mChatInitListener != null)
                mChatInitListener.onChatInitFailure("User with that nickname is already in the chat");
              postJoinError("User with that nickname is already in the chat", chatTitle);
              break;
            default:
              if (mChatInitListener != null)
                mChatInitListener.onChatInitFailure("Wrong chat header or password");
              postJoinError("Wrong chat header or password", chatTitle);
              break;
          }
          break;
        case "chat":
          // For a msg event, first decide whether to notify, then forward the message to the open
          // screen if it matches, then store it.
          if (status == 200 && data.getString("type").equals("msg")) {
            Message message = new Gson().fromJson(data.toString(), Message.class);

            // && binds tighter than ||, so three cases notify. First, the app is stopped while a
            // chat key is set. Second, the app is started but another chat is open, for example
            // activeChatKey "a" and scope "b". Third, App.isChatActive() is true and no chat key
            // is set. A message for the open chat while started never notifies.
            if (App.getAppState().equals(AppState.STOP) && activeChatKey != null // If chat fragment not active then notify
                || App.getAppState().equals(AppState.START) && activeChatKey != null && !activeChatKey.equals(message.getScope()) // If chat fragment not active then notify
                || App.isChatActive() && activeChatKey == null ) { //If chat list is active
              showNotification(message.getDecodedMsg(), message.getScope(), message.getDecodedFrom());
            } // notification


            // Only messages whose scope equals activeChatKey reach the open screen; every msg is
            // still stored below.
            if (activeChatKey != null && activeChatKey.equals(message.getScope()))
              EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_NEW_MESSAGE, message));

            // This insert runs on the thread that delivered the event, with no RxJava scheduler
            // around it.
            chatMessageDao.insertNewMessage(message);
          }
          // Each type check reads type again, and at most one can match a given event. init
          // carries the full chat with its messages in msg.
          if (status == 200 && data.getString("type").equals("init")) {
            ChatInit chatInit = new Gson().fromJson(data.getJSONObject("msg").toString(), ChatInit.class);
            insertChatWithMessages(chatInit);
          }
          if (status == 200 && data.getString("type").equals("clear")) {
            EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_CHAT_CLEARED));
          }
          // prm carries chat parameters, parsed into ChatInfo and given to the chat event listener
          // if one is set.
          if (status == 200 && data.getString("type").equals("prm")) {
            ChatInfo chatInfo = new Gson().fromJson(data.getJSONObject("msg").toString(), ChatInfo.class);
            if (mChatEventListener != null)
              mChatEventListener.onChatInfo(chatInfo);
          }
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onMessageEvent(Object... args) {
    JSONObject data = (JSONObject) args[0];
    try {
      int status = data.getInt("status");
      switch (data.getString("stage")) {
        // A 200 reply posts the key the server gave the registered message; other statuses are
        // ignored.
        case "set":
          if (status == 200)
            EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_MESSAGE_REGISTRED, data.getString("key")));
          break;
        case "get":
          // A 200 reply turns the whole payload into a ReceivedMessage; any other status posts a
          // receive error.
          if (status == 200) {
            ReceivedMessage receivedMessage = new Gson().fromJson(data.toString(), ReceivedMessage.class);
            EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_MESSAGE_RECEIVED, receivedMessage));
          } else {
            EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_ERROR_MESSAGE_RECEIVE));
          }
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onConfig(Object... args) {
    JSONObject data = (JSONObject) args[0];
    // The raw JSON text is saved as the main config, which getMainConfig reads back.
    prefs.setMainConfig(data.toString());
    EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_CHAT_CONFIG));

    // After a one-second delay, all stored joining chats are rejoined in a single reconnectChat
    // call; an empty array sends nothing.
    chatMessageDao.fetchJoiningChats()
        .delay(1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .flatMapCompletable(joiningChats -> {
          if (joiningChats.length > 0)
            mEventService.reconnectChat(joiningChats);
          return Completable.complete();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  @Override
  public void onChatCleared(Object... args) {
    EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_CHAT_CLEARED));
  }

  @Override
  public void setChatInitListener(ChatInitListener chatInitListener) {
    mChatInitListener = chatInitListener;
  }

  @Override
  public void setChatEventListener(ChatEventListener chatEventListener) {
    mChatEventListener = chatEventListener;
  }

  public void showNotification(String message, String chatKey, String from) {

    messageSound();

    // The channel id is the chat key, so from Android O each chat gets its own notification
    // channel.
    NotificationCompat.Builder notificationBuilder =
        new NotificationCompat.Builder(App.getContext(), chatKey);

    Intent resultIntent = new Intent(App.getContext(), ChatActivity.class);
    // The chat key travels under the ChatInit extra for ChatActivity to open.
    resultIntent.putExtra("ChatInit", chatKey);
    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new notification
    // overwrites the extra, and a tap opens the latest chat key.
    PendingIntent resultPendingIntent =
        PendingIntent.getActivity(App.getContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
    notificationBuilder.setContentIntent(resultPendingIntent);
    notificationBuilder.setWhen(System.currentTimeMillis());
    notificationBuilder.setContentTitle(from);
    notificationBuilder.setContentText(message);
    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
    notificationBuilder.setChannelId(chatKey);
    notificationBuilder.setAutoCancel(true);

    NotificationManager notificationManager =
        (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

    // Notification channels exist only from Android O; creating a channel whose id already exists
    // leaves it as it was.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      // The user-visible name of the channel.
      CharSequence name = "jalrano";
      // Create the channel object with the chat key as its ID.
      NotificationChannel chan = new NotificationChannel(chatKey, name, importance);
      notificationManager.createNotificationChannel(chan);
      notificationBuilder.setChannelId(chatKey);

    }
    // Every notification uses id 0, so each new one replaces the one shown before.
    notificationManager.notify(0, notificationBuilder.build());

  }

  /**
   * Plays the bundled message sound. The default notification sound is used only if building the
   * resource URI throws, and if that fails too the method returns silently.
   */
  private void messageSound() {
    Uri notification = null;
    try {
      notification = Uri.parse("android.resource://" + App.getInstanse().
          getApplicationContext().getPackageName() + "/" + R.raw.message_sound);
    } catch (Exception e) {
      try {
        e.printStackTrace();
        notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      } catch (Exception ex) {
        ex.printStackTrace();
        return;
      }
    }
    try {
      // Any error while getting or playing the ringtone is printed and swallowed.
      Ringtone r = RingtoneManager.getRingtone(App.getContext(), notification);
      r.play();
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * LiveData comes straight from the DAO and is not cached here.
   */
  public LiveData<List<ActiveChatListItemModel>> getListActiveChats() {
    return chatMessageDao.getListActiveChats();
  }

  public void exitAllChats() {
    // Sends an exit for every stored key, then deletes all chats locally in the same I/O step,
    // even when the key list is empty.
    chatMessageDao.fetchChatKeys()
        .subscribeOn(Schedulers.io())
        .flatMapCompletable(chatKeys -> {
          if (chatKeys != null && chatKeys.size() > 0) {
            for (String key : chatKeys)
              mEventService.exitChat(key);
          }
          chatMessageDao.deleteAllChats();
          return Completable.complete();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  public MutableLiveData<Resource<ChatInit>> getChatInitLiveData() {
    return chatInitLiveData;
  }

  /**
   * LOADING is set first, at once, so a chat screen that starts observing never gets the previous
   * chat. activeChatKey changes only on success; on error it keeps its previous value.
   */
  public void fetchChatInit(String chatKey) {
    // setValue must be called on the main thread, so fetchChatInit has to be called from it; the
    // callbacks below use postValue.
    chatInitLiveData.setValue(Resource.loading(null));
    chatMessageDao.fetchChatInit(chatKey)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver<ChatInit>() {
          @Override
          public void onSuccess(ChatInit chatInit) {
            chatInitLiveData.postValue(Resource.success(chatInit));
            activeChatKey = chatKey;
          }

          @Override
          public void onError(Throwable e) {
            chatInitLiveData.postValue(Resource.error("Unable to fetch data from database", null));
          }
        });
  }

  /**
   * Fire-and-forget delete on an I/O thread; callers do not wait for it to finish.
   */
  private void deleteChatByKey(String chatKey) {
    Completable.fromAction(() -> chatMessageDao.deleteChatByKey(chatKey))
        .subscribeOn(Schedulers.io())
        .subscribe();
  }

  /**
   * Same as deleteChatByKey but matches by title, as join replies carry the title in scope.
   */
  private void deleteChatByTitle(String chatTitle) {
    Completable.fromAction(() -> chatMessageDao.deleteChatByTitle(chatTitle))
        .subscribeOn(Schedulers.io())
        .subscribe();
  }

  public void onChatActivityClose() {
    // With the key null, onChatEvent forwards no message to a chat screen and notifies only while
    // App.isChatActive() is true.
    activeChatKey = null;
  }

  private void insertChatWithMessages(ChatInit chatInit) {

    Completable.fromAction(() -> {
      // The DAO result says whether messages were inserted. Inserted with auto posts
      // EVENT_CHAT_INIT_AUTO, inserted without auto posts EVENT_CHAT_INIT_FIRST_TIME, and nothing
      // inserted posts EVENT_CHAT_INIT. All three are posted from the I/O thread.
      boolean isMessagesInserted = chatMessageDao.insertChatWithMessages(chatInit);
      if (isMessagesInserted && chatInit.isAuto()) { // and auto
        EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_CHAT_INIT_AUTO, chatInit.getKey()));
      } else if (isMessagesInserted && !chatInit.isAuto()) { // not auto
        EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_CHAT_INIT_FIRST_TIME, chatInit.getKey()));
      } else {
        EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_CHAT_INIT, chatInit.getKey()));
      }
    })
        .subscribeOn(Schedulers.io()).subscribe();

  }

  /**
   * A stored chat gets EVENT_ERROR_IN_CHAT with the key, an unknown chat gets
   * EVENT_ERROR_JOIN_CHAT with the message, and a null answer posts nothing.
   */
  private void postJoinError(String message, String chatKey) {
    chatMessageDao.isChatExist(chatKey)
        .subscribeOn(Schedulers.io())
        .flatMapCompletable(isChatExist -> {
          if (isChatExist != null) {
            if (isChatExist)
              EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_ERROR_IN_CHAT, chatKey));
            else
              EventBus.getDefault().post(new RealTimeEvent(RealTimeEvent.EVENT_ERROR_JOIN_CHAT, message));
          }
          return Completable.complete();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  /**
   * The answer goes out through chatExistenceLiveEvent, and a database error is reported as false.
   */
  public void isChatExist(String chatTitle) {
    chatMessageDao.isChatExist(chatTitle)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver<Boolean>() {
          @Override
          public void onSuccess(Boolean isChatExist) {
            chatExistenceLiveEvent.postValue(isChatExist);
          }

          @Override
          public void onError(Throwable e) {
            chatExistenceLiveEvent.postValue(false);
          }
        });
  }

  public LiveData<Boolean> getChatExistenceLiveEvent() {
    return chatExistenceLiveEvent;
  }

  /**
   * Loads the stored joining data for the title and joins again with it; a null result sends
   * nothing.
   */
  private void joinChatByTitle(String chatTitle) {
    chatMessageDao.fetchJoiningChatByTitle(chatTitle)
        .subscribeOn(Schedulers.io())
        .flatMapCompletable(joiningChat -> {
          if (joiningChat != null)
            mEventService.joinChat(joiningChat);
          return Completable.complete();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }

  /**
   * Posts loading first. Success is posted only when the HTTP call succeeds, the body is present
   * and its status field is 200; any other outcome, including a network failure, posts the same
   * generic error.
   */
  public void getBillBoardList() {
    billBoardListLiveData.postValue(Resource.loading(null));
    chatApi.getBillBoardList().enqueue(new Callback<BillBoardListResponse>() {
      @Override
      public void onResponse(@NonNull Call<BillBoardListResponse> call,
                             @NonNull Response<BillBoardListResponse> response) {
        if (response.isSuccessful()) {
          BillBoardListResponse responseBody = response.body();
          if (responseBody != null && responseBody.getStatus() == 200) {
            billBoardListLiveData.postValue(Resource.success(responseBody.getData()));
          } else {
            billBoardListLiveData.postValue(Resource.error("Something went wrong", null));
          }
        } else {
          billBoardListLiveData.postValue(Resource.error("Something went wrong", null));
        }
      }

      @Override
      public void onFailure(Call<BillBoardListResponse> call, Throwable t) {
        billBoardListLiveData.postValue(Resource.error("Something went wrong", null));
        t.printStackTrace();
      }
    });
  }

  /**
   * Same three-way result as getBillBoardList, written to searchPostLiveEvent.
   */
  public void searchPostByKey(String postKey) {
    searchPostLiveEvent.postValue(Resource.loading(null));
    chatApi.searchPostByKey(postKey).enqueue(new Callback<SearchBillBoardResponse>() {
      @Override
      public void onResponse(@NonNull Call<SearchBillBoardResponse> call,
                             @NonNull Response<SearchBillBoardResponse> response) {
        if (response.isSuccessful()) {
          SearchBillBoardResponse responseBody = response.body();
          if (responseBody != null && responseBody.getStatus() == 200) {
            searchPostLiveEvent.postValue(Resource.success(responseBody.getData()));
          } else {
            searchPostLiveEvent.postValue(Resource.error("Something went wrong", null));
          }
        } else {
          searchPostLiveEvent.postValue(Resource.error("Something went wrong", null));
        }
      }

      @Override
      public void onFailure(Call<SearchBillBoardResponse> call, Throwable t) {
        searchPostLiveEvent.postValue(Resource.error("Something went wrong", null));
        t.printStackTrace();
      }
    });
  }

  /**
   * Same checks as getBillBoardList, written to addPostLiveEvent.
   */
  public void addBillBoardPost(BillBoardRequest request) {
    addPostLiveEvent.postValue(Resource.loading(null));
    chatApi.bb(request).enqueue(new Callback<PostBillBoardResponse>() {
      @Override
      public void onResponse(@NonNull Call<PostBillBoardResponse> call,
                             @NonNull Response<PostBillBoardResponse> response) {
        if (response.isSuccessful()) {
          PostBillBoardResponse responseBody = response.body();
          if (responseBody != null && responseBody.getStatus() == 200) {
            addPostLiveEvent.postValue(Resource.success(responseBody.getData()));
          } else {
            addPostLiveEvent.postValue(Resource.error("Something went wrong", null));
          }
        } else {
          addPostLiveEvent.postValue(Resource.error("Something went wrong", null));
        }
      }

      @Override
      public void onFailure(Call<PostBillBoardResponse> call, Throwable t) {
        // Unlike the other two requests, a network failure here reports the Throwable's text
        // instead of the generic message.
        addPostLiveEvent.postValue(Resource.error(t.toString(), null));
        t.printStackTrace();
      }
    });
  }

  /**
   * Typed as LiveData, so callers get no setter through this reference, unlike
   * getChatInitLiveData, which returns the mutable holder.
   */
  public LiveData<Resource<BillBoardListData>> getBillBoardListLiveData() {
    return billBoardListLiveData;
  }

  public LiveData<Resource<BillBoardData>> getSearchPostLiveEvent() {
    return searchPostLiveEvent;
  }

  public LiveData<Resource<BillBoardData>> getAddPostLiveEvent() {
    return addPostLiveEvent;
  }
}
