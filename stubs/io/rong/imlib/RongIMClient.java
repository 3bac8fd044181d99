// Stand-in for the RongCloud IM SDK's client (not served by any registry). In memory, no server: connect accepts
// any non-empty token and reports success with the user id (the current user set by the kit, else the uid of a
// "token-<uid>" token as the platform server stand-in issues them, else the token itself). Each user has a local
// store of conversations whose messages stay where they were sent or inserted, so they show in their conversation
// and in the conversation list (pinned first, then newest), with unread counts of received counted messages, pin
// and notification settings. receiveMessage(...) stands for the server delivering a message (nothing arrives
// otherwise). Callbacks are answered at once on the calling thread.
package io.rong.imlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new LinkedHashMap<>();
    private static Context context;
    private static String appKey;
    private static String naviServer;
    private static String fileServer;
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener onReceiveMessageListener;

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private String currentUserId;
    private String pendingUserId;
    private final Map<String, Store> stores = new HashMap<>();
    private final Map<String, String[]> displayInfo = new HashMap<>();
    private int nextMessageId = 1;
    private long lastTime;

    private static class Record {
        Conversation.ConversationType type;
        String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;
    }

    private static class Store {
        final Map<String, Record> records = new LinkedHashMap<>();
        final Map<String, Boolean> top = new HashMap<>();
        final Map<String, Conversation.ConversationNotificationStatus> notify = new HashMap<>();
        final Map<String, PublicServiceProfile> followed = new LinkedHashMap<>();
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context ctx, String key) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
    }

    public static void setServerInfo(String navi, String file) {
        naviServer = navi;
        fileServer = file;
    }

    public void switchAppKey(String key) {
        disconnect();
        appKey = key;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        messageTypes.put(tag != null ? tag.value() : type.getName(), type);
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        if (types == null) return;
        for (Class<? extends MessageContent> type : types) registerMessageType(type);
    }

    /** The object name a body is sent under: its @MessageTag value, else its class name. */
    public static String getObjectName(MessageContent content) {
        if (content == null) return null;
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : content.getClass().getName();
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag != null ? tag.flag() : MessageTag.ISPERSISTED;
    }

    /** The user id that connect reports: set by the kit (RongIM.setCurrentUserInfo) before connecting. */
    public void setPendingUserId(String userId) {
        pendingUserId = userId;
    }

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    private void doConnect(String token, ConnectCallback callback) {
        if (token == null || token.trim().isEmpty()) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        synchronized (this) {
            currentUserId = pendingUserId != null ? pendingUserId : token.startsWith("token-") ? token.substring(6) : token;
            store();
        }
        if (callback != null) callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(currentUserId);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) connectionStatusListener.onChanged(newStatus);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        if (status != ConnectionStatusListener.ConnectionStatus.UNCONNECTED) {
            setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
        }
    }

    public void logout() {
        disconnect();
        currentUserId = null;
        pendingUserId = null;
    }

    // ---- the local store ----

    private Store store() {
        String user = currentUserId == null ? "" : currentUserId;
        Store s = stores.get(user);
        if (s == null) {
            s = new Store();
            stores.put(user, s);
        }
        return s;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? -1 : type.getValue()) + ":" + targetId;
    }

    private Record record(Conversation.ConversationType type, String targetId, boolean create) {
        String k = key(type, targetId);
        Record r = store().records.get(k);
        if (r == null && create) {
            r = new Record();
            r.type = type;
            r.targetId = targetId;
            store().records.put(k, r);
        }
        return r;
    }

    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** Display name and portrait of a conversation target, handed over by the kit from its user/group info. */
    public synchronized void setConversationInfo(Conversation.ConversationType type, String targetId, String title, String portraitUrl) {
        displayInfo.put(key(type, targetId), new String[]{title, portraitUrl});
    }

    private Conversation snapshot(Record r) {
        String k = key(r.type, r.targetId);
        Conversation c = Conversation.obtain(r.type, r.targetId, r.targetId);
        String[] info = displayInfo.get(k);
        if (info != null) {
            if (info[0] != null) c.setConversationTitle(info[0]);
            c.setPortraitUrl(info[1]);
        }
        Boolean top = store().top.get(k);
        c.setTop(top != null && top);
        Conversation.ConversationNotificationStatus ns = store().notify.get(k);
        c.setNotificationStatus(ns == null ? Conversation.ConversationNotificationStatus.NOTIFY : ns);
        c.setUnreadMessageCount(r.unread);
        if (!r.messages.isEmpty()) {
            Message last = r.messages.get(r.messages.size() - 1);
            c.setLatestMessage(last.getContent());
            c.setLatestMessageId(last.getMessageId());
            c.setObjectName(last.getObjectName());
            c.setSentTime(last.getSentTime());
            c.setReceivedTime(last.getReceivedTime());
            c.setSenderUserId(last.getSenderUserId());
        }
        return c;
    }

    private Message store(Message message, boolean keep) {
        synchronized (this) {
            message.setMessageId(nextMessageId++);
            long t = now();
            if (message.getSentTime() == 0) message.setSentTime(t);
            message.setReceivedTime(t);
            message.setObjectName(getObjectName(message.getContent()));
            // The UId is made up from the local message id, where the real client takes each
            // message's UId from the server once it is sent or received.
            if (message.getUId() == null) message.setUId("stand-in-" + message.getMessageId());
            if (keep) {
                Record r = record(message.getConversationType(), message.getTargetId(), true);
                r.messages.add(message);
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && (flagOf(message.getContent()) & MessageTag.ISCOUNTED) != 0
                        && (message.getReceivedStatus() == null || !message.getReceivedStatus().isRead())) {
                    r.unread++;
                }
            }
        }
        return message;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        getConversationList(callback, (Conversation.ConversationType[]) null);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            for (Record r : store().records.values()) {
                boolean wanted = types == null || types.length == 0;
                if (types != null) for (Conversation.ConversationType t : types) if (t == r.type) wanted = true;
                if (wanted) list.add(snapshot(r));
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        if (callback != null) callback.onSuccess(list);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation c;
        synchronized (this) {
            Record r = record(type, targetId, false);
            c = r == null ? null : snapshot(r);
        }
        if (callback != null) callback.onSuccess(c);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            // Dropping the record also drops the conversation's messages and unread count, unlike
            // the real client, whose removeConversation only takes the conversation off the list
            // and keeps its messages for getHistoryMessages.
            removed = store().records.remove(key(type, targetId)) != null;
        }
        if (callback != null) callback.onSuccess(removed);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            store().top.put(key(type, targetId), isTop);
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus s;
        synchronized (this) {
            s = store().notify.get(key(type, targetId));
        }
        if (callback != null) callback.onSuccess(s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (status == null) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            store().notify.put(key(type, targetId), status);
        }
        if (callback != null) callback.onSuccess(status);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int n;
        synchronized (this) {
            Record r = record(type, targetId, false);
            n = r == null ? 0 : r.unread;
        }
        if (callback != null) callback.onSuccess(n);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int n = 0;
        synchronized (this) {
            for (Record r : store().records.values()) n += r.unread;
        }
        if (callback != null) callback.onSuccess(n);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Record r = record(type, targetId, false);
            if (r != null) {
                r.unread = 0;
                for (Message m : r.messages) {
                    if (m.getReceivedStatus() != null) m.getReceivedStatus().setRead();
                }
            }
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Record r = record(type, targetId, false);
            if (r != null) {
                r.messages.clear();
                r.unread = 0;
            }
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (messageIds == null || messageIds.length == 0) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            for (Record r : store().records.values()) {
                for (int i = r.messages.size() - 1; i >= 0; i--) {
                    for (int id : messageIds) {
                        if (r.messages.get(i).getMessageId() == id) {
                            r.messages.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        if (callback != null) callback.onSuccess(true);
    }

    /** There is no server history: the local messages stay; the call only reports success. */
    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, OperationCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message found = null;
        synchronized (this) {
            for (Record r : store().records.values()) {
                for (Message m : r.messages) if (m.getMessageId() == messageId) found = m;
            }
        }
        if (callback != null) callback.onSuccess(found);
    }

    /** Up to count messages older than oldestMessageId (-1: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, null, oldestMessageId, count, callback);
    }

    /** The same, of one message type only (its object name, e.g. "RC:ImgMsg"; null: all types). */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<>();
        synchronized (this) {
            Record r = record(type, targetId, false);
            if (r != null) {
                for (int i = r.messages.size() - 1; i >= 0 && list.size() < count; i--) {
                    Message m = r.messages.get(i);
                    if (objectName != null && !objectName.equals(m.getObjectName())) continue;
                    if (oldestMessageId < 0 || m.getMessageId() < oldestMessageId) list.add(m);
                }
            }
        }
        if (callback != null) callback.onSuccess(list);
    }

    /**
     * Up to count messages of a conversation whose searchable words contain keyword (ignoring case), newest first,
     * sent before beginTime (0: from the newest).
     */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<>();
        String key = keyword == null ? "" : keyword.toLowerCase();
        synchronized (this) {
            Record r = record(type, targetId, false);
            if (r != null && !key.isEmpty()) {
                for (int i = r.messages.size() - 1; i >= 0 && (count <= 0 || list.size() < count); i--) {
                    Message m = r.messages.get(i);
                    if (beginTime > 0 && m.getSentTime() >= beginTime) continue;
                    List<String> words = m.getContent() == null ? null : m.getContent().getSearchableWord();
                    if (words == null) continue;
                    for (String w : words) {
                        if (w != null && w.toLowerCase().contains(key)) {
                            list.add(m);
                            break;
                        }
                    }
                }
            }
        }
        if (callback != null) callback.onSuccess(list);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, ResultCallback<Message> callback) {
        if (type == null || targetId == null || content == null) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        Message m = Message.obtain(targetId, type, content);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSenderUserId(senderUserId);
        m.setReceivedStatus(receivedStatus == null ? new Message.ReceivedStatus(0) : receivedStatus);
        m.setSentStatus(Message.SentStatus.RECEIVED);
        store(m, true);
        if (callback != null) callback.onSuccess(m);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getConversationType() == null || message.getTargetId() == null || message.getContent() == null) {
            if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            return;
        }
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message, (flagOf(message.getContent()) & MessageTag.ISPERSISTED) != 0);
        if (callback != null) callback.onAttached(message);
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            message.setSentStatus(Message.SentStatus.FAILED);
            EventBus.getDefault().post(message);
            if (callback != null) callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        // The message turns SENT with no server acknowledgement, so a send while CONNECTED never
        // fails after onAttached here, unlike the real client, whose sends can still fail on the
        // server side.
        message.setSentStatus(Message.SentStatus.SENT);
        EventBus.getDefault().post(message);
        if (callback != null) callback.onSuccess(message);
    }

    /** Media bodies keep their local uri as their remote one: there is no file server to upload to. */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        // Progress is reported once, as 100, before the send starts, where the real client reports
        // progress as the media is uploaded.
        if (callback != null && message != null) callback.onProgress(message, 100);
        sendMessage(message, pushContent, pushData, callback);
    }

    /**
     * Stands for the server delivering a message from another user: stores it (when its type is stored), counts
     * it as unread (when its type is counted), hands it to the receive listener and posts it on the SDK's bus.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message m = Message.obtain(targetId, type, content);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSenderUserId(senderUserId);
        m.setSentStatus(Message.SentStatus.RECEIVED);
        m.setReceivedStatus(new Message.ReceivedStatus(0));
        store(m, (flagOf(content) & MessageTag.ISPERSISTED) != 0);
        if (onReceiveMessageListener != null) onReceiveMessageListener.onReceived(m, 0);
        EventBus.getDefault().post(m);
        return m;
    }

    // ---- public service accounts: following is kept per user ----

    public void getPublicServiceList(ResultCallback<PublicServiceProfileList> callback) {
        ArrayList<PublicServiceProfile> list;
        synchronized (this) {
            list = new ArrayList<>(store().followed.values());
        }
        if (callback != null) callback.onSuccess(new PublicServiceProfileList(list));
    }

    public void getPublicServiceProfile(Conversation.PublicServiceType type, String id, ResultCallback<PublicServiceProfile> callback) {
        PublicServiceProfile p;
        synchronized (this) {
            p = store().followed.get(id);
            if (p == null) {
                String[] info = displayInfo.get(key(Conversation.ConversationType.APP_PUBLIC_SERVICE, id));
                // An id that is not followed gets a profile made up from the display info, or with
                // the id as its name, where the real client fetches the profile from the server.
                p = new PublicServiceProfile(type, id, info != null && info[0] != null ? info[0] : id, null, false);
            }
        }
        if (callback != null) callback.onSuccess(p);
    }

    public void subscribePublicService(Conversation.PublicServiceType type, String id, OperationCallback callback) {
        if (id == null) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            String[] info = displayInfo.get(key(Conversation.ConversationType.APP_PUBLIC_SERVICE, id));
            store().followed.put(id, new PublicServiceProfile(type, id, info != null && info[0] != null ? info[0] : id, null, true));
        }
        if (callback != null) callback.onSuccess();
    }

    public void unsubscribePublicService(Conversation.PublicServiceType type, String id, OperationCallback callback) {
        synchronized (this) {
            store().followed.remove(id);
        }
        if (callback != null) callback.onSuccess();
    }

    private CustomServiceHumanEvaluateListener humanEvaluateListener;

    /** There is no customer service in the stand-in; the listener is only kept. */
    public void setCustomServiceHumanEvaluateListener(CustomServiceHumanEvaluateListener listener) {
        humanEvaluateListener = listener;
    }

    // ---- callback and listener types ----

    public interface CustomServiceHumanEvaluateListener {
        void onHumanEvaluate(String evaluateContent);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            /**
             * This enum has fewer states than the real one, and no numeric value on each state as
             * the real enum has.
             */
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class Callback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback extends Callback {
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public void onDatabaseOpened(DatabaseOpenStatus status) {
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004), RC_CONN_USER_BLOCKED(31009);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ErrorCode {
        /**
         * Only three codes exist here, where the real enum has many more, so code that names any
         * other code does not build against this stub.
         */
        UNKNOWN(-1, "unknown"), RC_NET_CHANNEL_INVALID(30001, "not connected"), PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
