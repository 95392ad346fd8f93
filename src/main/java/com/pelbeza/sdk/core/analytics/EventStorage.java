/*
 * Keeps an in-memory queue of analytics events backed by one database table, with all database
 * writes, deletes and later batch loads run on a single background thread. addEvent queues an
 * event at once and stores its content as Base64, then AES, then Base64 again. startLoad creates
 * the table and pages stored rows back in batches of 30, decrypting each and rescheduling itself
 * 100 ms later until a short batch arrives or the queue overflows. The queue is capped at 2000,
 * and the oldest entries beyond that are dropped from memory and the table. Callers drain with
 * getAllEventsAndClear and delete rows with removeEventsFromDB.
 */
package com.pelbeza.sdk.core.analytics;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class EventStorage {

    /**
     * KEY and IV are passed to both CoreUtils AES calls, so encryptData and decryptContent must
     * use the same pair or every stored row fails to decrypt and is deleted on load.
     */
    private static final String KEY = StringFog.a(new byte[]{}, new byte[]{});
    private static final String IV = StringFog.a(new byte[]{}, new byte[]{});
    private static final int EVENT_LIST_MAX_SIZE = 2000;
    /**
     * Rows requested per query while paging the table back into memory.
     */
    private static final int BATCH_LOAD_LIMIT = 30;

    private final EventDB eventDB;
    /**
     * Insertion order is kept, so poll removes the oldest entry, which is what the size trim drops
     * first.
     */
    final ConcurrentLinkedQueue<EventEntity> events;
    /**
     * Set when a batch comes back short, when the queue overflows during loading, or when a
     * scheduled batch throws; isDBCacheLoadFinish reads it without the lock.
     */
    private boolean isAllCacheLoaded = false;

    /**
     * Extended with the table name in the constructor, so log lines show which storage wrote them.
     */
    private String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * One worker runs inserts, deletes and scheduled batch loads in submission order.
     */
    private final ScheduledExecutorService singleThread;
    private final static EventIndexComparator eventIndexComparator = new EventIndexComparator();
    private final String tableName;

    /**
     * Orders by ascending index; a null argument compares equal to anything.
     */
    static final class EventIndexComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            return ((EventEntity) o1).getIndex() - ((EventEntity) o2).getIndex();
        }
    }

    protected EventStorage(String tableName, EventDB db) {
        this.tableName = tableName;
        eventDB = db;
        events = new ConcurrentLinkedQueue<>();
        // The worker thread logs any uncaught exception from execute() tasks through this handler.
        singleThread = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread thread = new Thread(r, StringFog.a(new byte[]{}, new byte[]{}));
                Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                        LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
                    }
                };
                thread.setUncaughtExceptionHandler(handler);
                return thread;
            }
        });
        // The handler reads the TAG field when an exception happens, so it also sees this appended
        // table name.
        TAG += StringFog.a(new byte[]{}, new byte[]{}) + tableName;
    }

    /**
     * Example: with 2005 queued, the 5 oldest are polled, their uuids collected and deleted on the
     * worker, and true is returned; at exactly 2000 nothing is dropped.
     */
    private synchronized boolean checkIfEventListSizeExceedsLimitIfSoDropTheExceeded() {
        boolean dropTheExceeded = events.size() > EVENT_LIST_MAX_SIZE;
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + events.size() + StringFog.a(new byte[]{}, new byte[]{}) + dropTheExceeded);
        if (dropTheExceeded) {
            int sizeWillDeleteFromDB = events.size() - EVENT_LIST_MAX_SIZE;
            LinkedList<EventEntity> deleteFailedEvents = new LinkedList<>();
            // Sized before polling; a slot stays null if poll returns null.
            final String[] uuids = new String[sizeWillDeleteFromDB];
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + sizeWillDeleteFromDB + StringFog.a(new byte[]{}, new byte[]{}) + deleteFailedEvents);
            for (int i = 0; i < sizeWillDeleteFromDB; i++) {
                EventEntity tmp = events.poll();
                if (tmp != null) {
                    deleteFailedEvents.add(tmp);
                    uuids[i] = tmp.getUuid();
                }
            }
            singleThread.execute(new Runnable() {
                @Override
                public void run() {
                    eventDB.deleteEvents(tableName, uuids, StringFog.a(new byte[]{}, new byte[]{}));
                }
            });
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + events.size());
        }

        return dropTheExceeded;
    }

    /**
     * Reverses encryptData: Base64 decode, AES decrypt, Base64 decode again. Returns null for
     * empty content, malformed outer Base64 or failed decryption; only content is set, and the
     * caller fills in uuid and index.
     */
    private static EventEntity decryptContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        byte[] dataBase64Decode;
        try {
            dataBase64Decode = Base64.decode(content, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] contentDecode = CoreUtils.aesDecrypte(dataBase64Decode, IV, KEY);
        if (contentDecode == null) {
            return null;
        }

        // An IllegalArgumentException from this inner decode is not caught here and reaches the
        // caller; the bytes become a String in the platform default charset.
        String decodedContent = new String(Base64.decode(contentDecode, Base64.DEFAULT));
        EventEntity eventEntity = new EventEntity();
        eventEntity.setContent(decodedContent);
        return eventEntity;
    }

    /**
     * aes(bg64(sdkEvent))
     */
    private static String encryptData(EventEntity eventEntity) throws Exception {
        // Returns null for a null entity or empty content.
        if (eventEntity == null) {
            return null;
        }

        String content = eventEntity.getContent();
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // getBytes with a charset name throws UnsupportedEncodingException for an unknown name,
        // which addEvent catches like any other Exception.
        byte[] contentBase64Encode = Base64.encode(content.getBytes(StringFog.a(new byte[]{}, new byte[]{})), Base64.DEFAULT);
        byte[] aesEncode = CoreUtils.aesEncrypte(contentBase64Encode, IV, KEY);
        String data = Base64.encodeToString(aesEncode, Base64.DEFAULT);
        // Base64.DEFAULT ends its output with a newline, which trim strips before storing.
        return data.trim();
    }

    /**
     * Construction does not touch the database; startLoad must be called to create the table and
     * load rows.
     */
    public static EventStorage init(String tableName, EventDB db) {
        return new EventStorage(tableName, db);
    }

    /**
     * First run on the caller's thread via startLoad, later runs on the worker. Example: a query
     * returning 30 rows sorts them and passes the smallest index as the next start; a query
     * returning 12 marks loading finished and schedules nothing.
     */
    private synchronized void loadCachedEventsByBatch(int limit, final int startIndex) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + limit + StringFog.a(new byte[]{}, new byte[]{}) + startIndex);
        LinkedList<EventEntity> cachedEvents = eventDB.queryEvents(tableName, startIndex, limit);
        isAllCacheLoaded = (cachedEvents.size() < limit);

        int nextStartIndex = 0;
        if (!isAllCacheLoaded) {
            // Only a full batch reaches here, so the list holds at least one row and getFirst
            // cannot fail.
            Collections.sort(cachedEvents, eventIndexComparator);
            nextStartIndex = cachedEvents.getFirst().getIndex();
        }

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + cachedEvents.size() + StringFog.a(new byte[]{}, new byte[]{}) + startIndex
                + StringFog.a(new byte[]{}, new byte[]{}) + nextStartIndex + StringFog.a(new byte[]{}, new byte[]{}) + isAllCacheLoaded);

        for (int i = 0; i < cachedEvents.size(); i++) {
            final String uuid = cachedEvents.get(i).getUuid();
            final String content = cachedEvents.get(i).getContent();
            final int index = cachedEvents.get(i).getIndex();
            EventEntity event = decryptContent(content);
            // Rows that fail to decrypt are not queued; their deletion is scheduled on the worker.
            if (event == null) {
                // Entries that cannot be decrypted are removed from the database
                singleThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        eventDB.deleteEvent(tableName, uuid, StringFog.a(new byte[]{}, new byte[]{}));
                    }
                });
            } else {
                event.setUuid(uuid);
                event.setIndex(index);
                events.add(event);
            }
        }

        // An overflow also marks loading finished, so paging stops even if rows remain in the
        // table.
        if (checkIfEventListSizeExceedsLimitIfSoDropTheExceeded() || isAllCacheLoaded) {
            isAllCacheLoaded = true;
            return;
        }

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        final int finalStartIndex = nextStartIndex;
        // Runs on the worker after 100 ms and waits for the lock like any other synchronized call.
        singleThread.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    loadCachedEventsByBatch(BATCH_LOAD_LIMIT, finalStartIndex);
                } catch (Throwable e) {
                    // a scheduled task's exception stays in its future: log it and end the load
                    LogUtils.e(TAG, "", e);
                    isAllCacheLoaded = true;
                }
            }
        }, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * The event is queued even without a database. Its content is encrypted on the caller's thread
     * and inserted on the worker, then the size cap is checked. If encryption throws, the event
     * leaves the queue and a delete of its uuid is scheduled, with the exception in the message.
     */
    public synchronized void addEvent(final EventEntity event) {
        if (event == null) {
            return;
        }

        events.add(event);
        if (eventDB == null) {
            return;
        }
        final String uuid = event.getUuid();

        try {
            final String content = encryptData(event);
            singleThread.execute(new Runnable() {
                @Override
                public void run() {
                    eventDB.insertEvent(tableName, uuid, content);
                }
            });
            checkIfEventListSizeExceedsLimitIfSoDropTheExceeded();
        } catch (final Exception e) {
            events.remove(event);
            singleThread.execute(new Runnable() {
                @Override
                public void run() {
                    eventDB.deleteEvent(tableName, uuid, StringFog.a(new byte[]{}, new byte[]{}) + e);
                }
            });
        }
    }

    /**
     * Adds only to the queue: nothing is written to the database and the size cap is not checked.
     */
    public synchronized void addEventsToCache(LinkedList<EventEntity> oldEvents) {
        if (events != null && oldEvents != null) {
            events.addAll(oldEvents);
        }
    }

    /**
     * Copy and clear happen under one lock, so no addEvent can slip between them; rows stay in the
     * table until removeEventsFromDB runs.
     */
    public synchronized LinkedList<EventEntity> getAllEventsAndClear() {
        LinkedList<EventEntity> result = new LinkedList<>(events);
        events.clear();
        return result;
    }

    public boolean isDBCacheLoadFinish() {
        return isAllCacheLoaded;
    }

    /**
     * The parameter hides the field of the same name, so only the passed list is read. Uuids are
     * collected on the caller's thread and deleted on the worker.
     */
    public void removeEventsFromDB(LinkedList<EventEntity> events, final String msg) {
        if (events == null || events.size() == 0 || eventDB == null) {
            return;
        }
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + events.size()
                + StringFog.a(new byte[]{}, new byte[]{}) + msg + StringFog.a(new byte[]{}, new byte[]{}) + events);
        final String[] uuids = new String[events.size()];
        for (int i = 0; i < events.size(); i++) {
            uuids[i] = events.get(i).getUuid();
        }
        singleThread.execute(new Runnable() {
            @Override
            public void run() {
                eventDB.deleteEvents(tableName, uuids, msg);
            }
        });
    }

    protected void startLoad() {
        if (eventDB == null) {
            return;
        }
        eventDB.createTableIfNotExist(tableName);
        // Integer.MAX_VALUE is the start index for the first query.
        loadCachedEventsByBatch(BATCH_LOAD_LIMIT, Integer.MAX_VALUE);
    }

}
