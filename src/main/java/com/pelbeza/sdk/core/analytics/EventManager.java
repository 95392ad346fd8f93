/*
 * Collects analytics events, keeps them in a local database and uploads them in batches to a URL
 * taken from the remote config. Callers use the singleton's onEvent or onErrorEvent, and start()
 * later runs doStart on a background executor. doStart opens a database file named from the app ID
 * and SDK version, loads and reports each storage's backlog, deletes database files under other
 * names, starts a two-minute timer and replays events buffered before start. Sync events are
 * stored and reported at once; async events are stored and wait for the timer. doReport sends
 * batches of up to 30 and returns failed batches to the storage's cache.
 */
package com.pelbeza.sdk.core.analytics;

import android.text.TextUtils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.JSONUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.NetworkUtils;
import com.pelbeza.sdk.core.utils.RemoteConfig;
import com.pelbeza.sdk.core.utils.http.RequestCallback;
import com.pelbeza.sdk.core.utils.config.APConfigManager;
import com.pelbeza.sdk.core.utils.thread.task.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报管理类
 */
public class EventManager  {

    private static final String TAG = StringFog.a(new byte[]{},
            new byte[]{});

    // 同步表名，同步上报的流程
    private static final String SYNC_TABLE_NAME =
            StringFog.a(new byte[]{},
                    new byte[]{});

    // 异步表名，异步上报的流程
    private static final String ASYNC_TABLE_NAME =
            StringFog.a(new byte[]{},
                    new byte[]{});

    // db目录名称
    private static final String DB_DIR_NAME =
            StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Lazily created singleton, built by getInstance with a double null check around a class-level
     * lock.
     */
    private static EventManager instance;

    /**
     * Created in doStart on the executor thread; events here are reported as soon as they are
     * added.
     */
    private EventStorage syncStorage;
    /**
     * Created in doStart alongside syncStorage on the same database; its events are reported only
     * by the periodic timer or at startup.
     */
    private EventStorage asyncStorage;

    // 还没有启动的时候，用来缓存写入events，对应于SDK初始化慢的情况
    private static Set<EventEntity> eventsBeforeManagerStarted = new HashSet<EventEntity>();

    /**
     * Created once and reused, so calling startAsyncTimer again adds another task to the same
     * timer thread.
     */
    private Timer asyncEventReportTimer;
    /**
     * Becomes true as soon as start() is first called, before doStart has run; onEvent uses it to
     * choose between buffering and handling an event.
     */
    private AtomicBoolean started;

    /**
     * Number of characters per chunk when splitErrString2List splits a long error text.
     */
    private static final int PART_OF_ERROR_MAX_LENGTH = 30000;
    /**
     * Maximum number of events sent in one request by doReport; 65 pending events go out as 30, 30
     * and 5.
     */
    private static final int BATCH_REPORT_COUNT = 30;
    /**
     * 1000 * 60 * 2 = 120000 ms, used as both the first delay and the period of the async report
     * timer.
     */
    private static final int ASYNC_EVENT_REPORT_INTERVAL = 1000 * 60 * 2;

    private EventManager() {
        started = new AtomicBoolean(false);
    }

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only once doStart has assigned the async storage.
     */
    public boolean isAsyncDbExist() {
        return asyncStorage != null;
    }

    /**
     * 记录错误信息，并进行打包上报
     * @param type
     * @param category
     * @param errString sdk运行时的错误信息
     */
    public void onErrorEvent(final String type, final String category, final String errString, final long timestamp) {
        // Null or empty error text records nothing.
        if (CoreUtils.isEmpty(errString)) {
            return;
        }
        // Each chunk becomes its own event, holding the chunk's index and text as JSON, so a
        // 65000-character error yields three async events with indexes 0, 1 and 2.
        List<String> errList = splitErrString2List(errString);
        for (int i = 0; i < errList.size(); i++) {
            Map<String, Object> errMap = new HashMap<String, Object>();
            errMap.put(StringFog.a(new byte[]{},
                    new byte[]{}), i);
            errMap.put(StringFog.a(new byte[]{},
                    new byte[]{}), errList.get(i));
            onEvent(type, category, new JSONObject(errMap).toString(), timestamp, false);
        }
    }

    /**
     * 记录一个事件
     * @param type
     * @param category
     * @param extra
     * @param timestamp
     * @param isSync 是否是要立即上报
     */
    public synchronized void onEvent(final String type, final String category, final String extra, final long timestamp, final boolean isSync) {
        // Type and category are both required; if either is empty the event is dropped before a
        // UUID is made.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(category)) {
            return;
        }

        String uuid = UUID.randomUUID().toString();
        LogUtils.d(TAG,
                StringFog.a(new byte[]{},
                        new byte[]{}) + isSync +
                        StringFog.a(new byte[]{},
                                new byte[]{}) + uuid +
                        StringFog.a(new byte[]{},
                                new byte[]{}) + category +
                        StringFog.a(new byte[]{},
                                new byte[]{}) + type +
                        StringFog.a(new byte[]{},
                                new byte[]{}) + extra);
        EventEntity eventEntity = null;
        try {
            // If extra is not valid JSON object text, buildEvent throws, eventEntity stays null
            // and the event is neither buffered nor handled.
            eventEntity = buildEvent(uuid, type, category, extra, timestamp);
        } catch (JSONException e) {
            LogUtils.w(TAG, e.toString());
        }
        // Before start() has been called the entity goes into the static set and stays there until
        // doStart replays it, always as an async event, whatever isSync was.
        if (!started.get()) {
            LogUtils.i(TAG,
                    StringFog.a(new byte[]{},
                            new byte[]{}));
            if (eventEntity != null) {
                eventsBeforeManagerStarted.add(eventEntity);
                LogUtils.i(TAG,
                        StringFog.a(new byte[]{},
                                new byte[]{}) + eventsBeforeManagerStarted.size());
            }
            return;
        }

        handleEventEntity(eventEntity, isSync);
    }

    /**
     * 启动事件管理器
     */
    public synchronized void start() {

        // compareAndSet lets only the first call pass, so doStart runs once even if start() is
        // called again or from several threads.
        if (!started.compareAndSet(false, true)) {
            LogUtils.i(TAG,
                    StringFog.a(new byte[]{},
                            new byte[]{}));
            return;
        }

        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doStart();
            }
        });
    }

    private void doStart() {
        LogUtils.i(TAG,
                StringFog.a(new byte[]{},
                        new byte[]{}));
        // 创建db
        String dbFileName = makeDBFileName(APCore.getAppID(), APCore.getSdkVersion());
        // The database file is named from an MD5 of the app ID and SDK version, so changing either
        // one gives a new file.
        String dbPath = checkDBFile(dbFileName);
        LogUtils.i(TAG,
                StringFog.a(new byte[]{},
                        new byte[]{}) + dbPath);
        // open() is called only when init returns an object, but both storages are built on
        // eventDB whether or not it is null.
        EventDB eventDB = EventDB.init(dbPath);
        if (eventDB != null) {
            eventDB.open();
        }
        // 创建2张表
        syncStorage = EventStorage.init(SYNC_TABLE_NAME, eventDB);
        asyncStorage = EventStorage.init(ASYNC_TABLE_NAME, eventDB);

        // Sync storage is loaded and reported before async storage, so leftover immediate events
        // are sent first.
        storageStartLoadAndReportAllLoadedCache(true);
        storageStartLoadAndReportAllLoadedCache(false);

        // Runs after the current file is in use, so only files whose base name differs from
        // dbFileName are removed.
        removeOtherVersionsDBFile(dbFileName);

        // 启动定时任务
        startAsyncTimer();

        // 在SDK初始化之前，先缓存一些事件数据，在SDK初始化之后，进行上报
        startReportEventBeforeManagerStart();
    }

    private static String checkDBFile(final String dbFileName) {
        String dbPath = null;
        // With no file name, for example when app ID or SDK version is empty, null is returned and
        // no directory or file is touched.
        if (TextUtils.isEmpty(dbFileName)) {
            return dbPath;
        }

        String dbSaveRootDir = dbSaveRootDir();

        File dbSaveDir = new File(dbSaveRootDir);
        // 标识是文件,则删除
        if (dbSaveDir.exists() && dbSaveDir.isFile()) {
            dbSaveDir.delete();
        }

        // 如果目录不存在,则创建
        if (!dbSaveDir.exists()) {
            dbSaveDir.mkdirs();
        }

        dbPath = dbSaveRootDir + File.separator + dbFileName + StringFog.a(new byte[]{},
                new byte[]{});
        File dbFile = new File(dbPath);

        // 标识为文件夹,则删除
        if (dbFile.exists() && dbFile.isDirectory()) {
            dbFile.delete();
        }

        // 如果文件不存在,则创建
        if (!dbFile.exists()) {
            try {
                // An IOException here is ignored and the path is still returned.
                dbFile.createNewFile();
            } catch (IOException e) {
            }
        }

        return dbPath;
    }

    /**
     * 删除其它版本的db文件
     */
    private void removeOtherVersionsDBFile(String curDBName) {
        if (TextUtils.isEmpty(curDBName)) {
            return;
        }

        LogUtils.i(TAG,
                StringFog.a(new byte[]{},
                        new byte[]{}));

        String dbSaveRootDir = dbSaveRootDir();
        File dbSaveRootDirFile = new File(dbSaveRootDir);
        File[] dbFiles = dbSaveRootDirFile.listFiles();
        LogUtils.i(TAG,
                StringFog.a(new byte[]{}, new byte[]{}) + (dbFiles != null ? dbFiles.length : 0));
        // Each file's name is cut at the first separator match, and every file whose base differs
        // from the current name is deleted, including other hashes from older app IDs or SDK
        // versions.
        if (dbFiles != null && dbFiles.length > 0) {
            for (File file : dbFiles) {
                String fileName = file.getName();
                // 其它版本删除
                String fileNameBase = fileName.split(StringFog.a(new byte[]{},
                        new byte[]{}))[0];
                if (curDBName.equals(fileNameBase)) {
                    continue;
                }
                LogUtils.i(TAG,
                        StringFog.a(new byte[]{},
                                new byte[]{}) + fileNameBase);
                file.delete();
            }
        }
    }

    /**
     * Database directory inside the app's private files directory from the context.
     */
    private static String dbSaveRootDir() {
        return APCore.getContext().getFilesDir().getAbsolutePath() + File.separator + DB_DIR_NAME;
    }

    private static String makeDBFileName(String appId, String sdkVersion) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sdkVersion)) {
            return null;
        }
        // The two values are concatenated without a delimiter before hashing.
        String dbFileNameBase = appId + sdkVersion;
        return CoreUtils.md5(dbFileNameBase);
    }

    private void startReportEventBeforeManagerStart() {
        LogUtils.i(TAG,
                StringFog.a(new byte[]{},
                        new byte[]{}) + eventsBeforeManagerStarted.size());
        // Events are handled as async regardless of how they were first recorded; the set is read
        // but not emptied here.
        for (EventEntity entity : eventsBeforeManagerStarted) {
            handleEventEntity(entity, false);
        }
    }

    private void handleEventEntity(final EventEntity entity, final boolean isSync) {
        // A null entity is ignored, which covers events whose JSON could not be built.
        if (entity == null) {
            return;
        }
        // Storage work is moved off the caller's thread; a null storage means the event is skipped
        // for that branch.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isSync) {
                    if (syncStorage != null) {
                        syncStorage.addEvent(entity);
                        // Only the sync branch triggers a report immediately; async events wait
                        // for the timer or the next startup.
                        doReport(true);
                    }
                } else {
                    if (asyncStorage != null) {
                        asyncStorage.addEvent(entity);
                    }
                }
            }
        });
    }

    private void reportAllCache(final boolean sync) {
        // Reports whatever the storage has already loaded, then checks whether its database load
        // is still running.
        doReport(sync);
        EventStorage storage = sync ? syncStorage : asyncStorage;
        // 缓存尚未加载完成时，稍后再次上报
        if (storage != null && !storage.isDBCacheLoadFinish()) {
            // While loading is unfinished the method reschedules itself every 400 ms, so rows
            // loaded later also get reported; the chain stops once isDBCacheLoadFinish returns
            // true.
            TaskExecutor.executeDelayed(APCore.getContext(), new Runnable() {
                @Override
                public void run() {
                    reportAllCache(sync);
                }
            }, 400);
        }
    }

    private void storageStartLoadAndReportAllLoadedCache(boolean isSync) {
        EventStorage storage = isSync ? syncStorage : asyncStorage;
        // startLoad is called before reportAllCache so the first report already sees rows loaded
        // so far.
        storage.startLoad();
        reportAllCache(isSync);
    }

    private void startAsyncTimer() {
        if (asyncEventReportTimer == null) {
            asyncEventReportTimer = new Timer(StringFog.a(new byte[]{},
                    new byte[]{}));
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LogUtils.i(StringFog.a(new byte[]{},
                        new byte[]{}),
                        StringFog.a(new byte[]{},
                                new byte[]{}));
                doReport(false);
            }
        };
        // Each run reports only the async storage; sync events are sent when added.
        asyncEventReportTimer.schedule(task, ASYNC_EVENT_REPORT_INTERVAL, ASYNC_EVENT_REPORT_INTERVAL);
        LogUtils.i(TAG,
                StringFog.a(new byte[]{},
                        new byte[]{}));
    }

    /**
     * Synchronized on the manager, so reports from the timer, the executor and the retry chain do
     * not run at the same time.
     */
    private synchronized void doReport(final boolean isSync) {
        // A random number that tags this call's log lines so its batches can be matched in the
        // logs.
        int uuidHash = Math.abs(UUID.randomUUID().toString().hashCode());
        final String prefix =
                String.format(
                        StringFog.a(new byte[]{},
                                new byte[]{}), uuidHash);
        LogUtils.i(TAG, prefix +
                StringFog.a(new byte[]{},
                        new byte[]{}) + isSync);
        // With no network type or no upload URL and path in the remote config, nothing is taken
        // from storage, so events stay for the next attempt.
        if (!isNetSupportToReport()) {
            LogUtils.e(TAG,
                    prefix + StringFog.a(new byte[]{},
                            new byte[]{}));
            return;
        }
        final EventStorage storage = isSync ? syncStorage : asyncStorage;
        // Pending events are fetched in one step; batches that fail are handed back to the storage
        // cache in the fail callback.
        final LinkedList<EventEntity> entities = storage.getAllEventsAndClear();
        LogUtils.i(TAG, prefix +
                StringFog.a(new byte[]{},
                        new byte[]{}) + isSync +
                StringFog.a(new byte[]{},
                        new byte[]{}) + entities.size() +
                StringFog.a(new byte[]{},
                        new byte[]{}) +
                (int) Math.ceil(entities.size() * 1.0f / BATCH_REPORT_COUNT) +
                StringFog.a(new byte[]{},
                        new byte[]{}) + entities);
        if (entities.size() == 0) {
            return;
        }

        int time = 0;
        // Each pass takes up to BATCH_REPORT_COUNT events from the front, removes them from the
        // list and sends one request; time numbers the batches for logging.
        while (entities.size() > 0) {
            final String batchPrefix = String.format(
                    StringFog.a(new byte[]{},
                            new byte[]{}),
                    uuidHash, time);
            final LinkedList<EventEntity> reportEntities = new LinkedList<EventEntity>();

            int allReportSize = Math.min(entities.size(), BATCH_REPORT_COUNT);
            for (int i = 0; i < allReportSize; i++) {
                reportEntities.add(entities.get(i));
            }
            entities.removeAll(reportEntities);

            LogUtils.i(TAG, batchPrefix +
                    StringFog.a(new byte[]{},
                            new byte[]{}) + reportEntities.size() +
                    StringFog.a(new byte[]{},
                            new byte[]{}) + reportEntities);
            CoreUtils.sendRequest(StringFog.a(new byte[]{},
                            new byte[]{}),
                    buildReportMap(reportEntities),
                    new RequestCallback() {
                        @Override
                        public final void before() {

                        }

                        @Override
                        public final void after() {

                        }

                        @Override
                        public final void cancel() {

                        }

                        @Override
                        public final void fail(int code, String reason) {
                            LogUtils.i(StringFog.a(new byte[]{},
                                    new byte[]{}),
                                    batchPrefix +
                                            StringFog.a(new byte[]{},
                                                    new byte[]{}));
                            // A failed batch returns to the storage's in-memory cache so a later
                            // doReport retries it.
                            storage.addEventsToCache(reportEntities);
                        }

                        @Override
                        public final void success(Map<String, Object> map) {
                            LogUtils.i(StringFog.a(new byte[]{},
                                            new byte[]{}),
                                    batchPrefix +
                                            StringFog.a(new byte[]{},
                                                    new byte[]{}));
                            // Only after the server accepts a batch are its rows deleted from the
                            // database.
                            storage.removeEventsFromDB(reportEntities, StringFog.a(new byte[]{},
                                    new byte[]{}));
                        }
                    });
            time++;
        }
    }

    /**
     * Each entity's stored JSON is turned back into a map and all maps are placed in a list under
     * one key of the request body.
     */
    private Map<String, Object> buildReportMap(LinkedList<EventEntity> entities) {
        List<Object> contentList = new ArrayList<Object>();
        for (EventEntity entity : entities) {
            String content = entity.getContent();
            try {
                // Content that fails to parse is skipped silently, so the batch is sent without
                // that event while success still deletes it.
                contentList.add(JSONUtils.toMap(
                        new JSONObject(content)));
            } catch (JSONException e) {
            }
        }
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put(StringFog.a(new byte[]{},
                new byte[]{}), contentList);
        return bodyMap;
    }

    private boolean isNetSupportToReport() {
        return isNetworkAvailable() && isUrlAvailable();
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.getNetworkType(APCore.getContext()) != NetworkUtils.TYPE_NONE;
    }

    /**
     * Upload is allowed only when a remote config exists, its URL key resolves to a non-empty URL
     * and a non-empty path is configured.
     */
    private boolean isUrlAvailable() {
        RemoteConfig config = APConfigManager.getInstance().getRemoteConfig();
        if (config == null) {
            return false;
        }
        String urlKey = config.getUrlKey(StringFog.a(new byte[]{},
                new byte[]{}));
        String url = CoreUtils.isNotEmpty(urlKey) ? config.getUrl(urlKey) : "";
        String path = config.getPath(StringFog.a(new byte[]{},
                new byte[]{}));
        return !CoreUtils.isEmpty(url) && !CoreUtils.isEmpty(path);
    }

    private List<String> splitErrString2List(String errString) {
        List<String> list = new ArrayList<String>();
        // Text of up to 30000 characters stays in one piece.
        if (errString.length() <= PART_OF_ERROR_MAX_LENGTH) {
            list.add(errString);
        } else {
            int length = errString.length();
            // For 65000 characters, size = 65000 / 30000 + 1 = 3, giving chunks 0–30000,
            // 30000–60000 and 60000–65000, with the last chunk always ending at the full length.
            int size = length / PART_OF_ERROR_MAX_LENGTH + 1;
            for (int i = 0; i < size; i++) {
                int start = i * PART_OF_ERROR_MAX_LENGTH;
                int end;
                if (i == size - 1) {
                    end = length;
                } else {
                    end = (i + 1) * PART_OF_ERROR_MAX_LENGTH;
                }
                list.add(errString.substring(start, end));
            }
        }
        return list;
    }

    /**
     * Builds the JSON body of one event from type, category, optional extra and timestamp, and
     * pairs it with the given UUID.
     */
    private EventEntity buildEvent(String uuid, String type, String category, String extra, long timestamp) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put(StringFog.a(new byte[]{},
                new byte[]{}), type);
        map.put(StringFog.a(new byte[]{},
                new byte[]{}), category);

        if (!TextUtils.isEmpty(extra)) {
            // Extra is nested as a JSON object, so it must be JSON object text; anything else
            // throws JSONException to onEvent.
            map.put(StringFog.a(new byte[]{},
                    new byte[]{}), new JSONObject(extra));
        }

        map.put(StringFog.a(new byte[]{},
                new byte[]{}), timestamp);

        // The whole event is kept as one JSON string, which buildReportMap parses again when
        // sending.
        String content = new JSONObject(map).toString();
        EventEntity entity = new EventEntity();
        entity.setContent(content);
        entity.setUuid(uuid);
        return entity;
    }

}
