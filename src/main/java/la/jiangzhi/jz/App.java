/*
 * Application that stores itself in a static field and, on first request, builds shared services:
 * an event center, a data hand-off map, draft and shared-document stores, a share session, a
 * database accessor and a worker pool. onCreate publishes the instance before anything else runs,
 * so code reached during startup can call getApp. It then sets up the image loader on the worker
 * pool, crash reporting and statistics. Only getThreadPool is synchronized.
 */
package la.jiangzhi.jz;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.ThreadPoolExecutor;

import la.jiangzhi.jz.data.DataAccess;
import la.jiangzhi.jz.data.DraftPrefs;
import event.EventCenter;
import la.jiangzhi.jz.task.TaskExecutor;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.share.SharedDocumentCache;
import la.jiangzhi.jz.ui.share2.ShareInfo;
import la.jiangzhi.jz.ui.share2.ShareSession;

public class App extends AppBase {
    /**
     * Set at the start of onCreate; it is null before then, including during any class
     * initialization that happens earlier.
     */
    private static App instance;

    private EventCenter eventCenter;
    private DataCenter dataCenter;
    private DraftPrefs draftManager;
    private SharedDocumentCache sharedDocManager;
    private ShareInfo syncManager;

    private TaskExecutor threadPool;
    private DataAccess dbWorker;

    /**
     * One eighth of the maximum heap, with a floor of 0x400000 bytes (4 MiB). The cast is applied
     * before the division, so a limit that wraps to a negative int also falls to the floor.
     * Example: a 64 MiB heap gives 8 MiB; a 16 MiB heap gives 2 MiB, which is raised to 4 MiB.
     */
    private int getMemoryCacheSize() {
        final int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        return memoryCacheSize < 0x400000 ? 0x400000 : memoryCacheSize;
    }

    private void initImageLoader() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        // Priority 3, two below normal, so image decoding yields to other threads.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        // LIFO means the most recently requested images load first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.memoryCacheSize(getMemoryCacheSize());
        // Image loads for both uncached and cached images run on the app's worker pool instead of
        // the loader's own executors; calling this also creates the pool.
        builder.taskExecutor(getThreadPoolExecutor());
        builder.taskExecutorForCachedImages(getThreadPoolExecutor());
        if (AppConfig.DEBUG) builder.writeDebugLogs();
        ImageLoader.getInstance().init(builder.build());
    }

    private void initCrashReport() {
        // Crash reporting runs with debug behaviour whenever AppConfig.DEBUG is set.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", AppConfig.DEBUG);
    }

    public static App getApp() {
        return instance;
    }

    public DataAccess getDBWorker() {
        if (dbWorker == null) {
            dbWorker = new DataAccess();
        }
        return dbWorker;
    }

    public DataCenter getDataCenter() {
        if (dataCenter == null) {
            dataCenter = new DataCenter();
        }
        return dataCenter;
    }

    public DraftPrefs getDraftManager() {
        if (draftManager == null) {
            draftManager = new DraftPrefs(this);
        }
        return draftManager;
    }

    public EventCenter getEventNotifyCenter() {
        if (eventCenter == null) {
            eventCenter = new EventCenter();
        }
        return eventCenter;
    }

    public SharedDocumentCache getSharedDocManager() {
        if (sharedDocManager == null) {
            sharedDocManager = new SharedDocumentCache(this);
        }
        return sharedDocManager;
    }

    public ShareInfo getSyncManager() {
        if (syncManager == null) {
            // Built as a ShareSession but exposed only as ShareInfo.
            syncManager = new ShareSession();
        }
        return syncManager;
    }

    /**
     * Synchronized so that concurrent first callers all receive one TaskExecutor.
     */
    public synchronized TaskExecutor getThreadPool() {
        if (threadPool == null) {
            threadPool = new TaskExecutor(2, 4, "WorkThread");
        }
        return threadPool;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return getThreadPool().getExecutor();
    }

    @Override
    public void onCreate() {
        // Must come first: AppConfig.DEBUG reads getApp() once when AppConfig loads, and
        // initImageLoader is where AppConfig is first read here. super.onCreate then builds the
        // app interface.
        instance = this;
        Log.init();
        super.onCreate();
        initImageLoader();
        initCrashReport();
        StatHelper.initStat(this);
    }
}
