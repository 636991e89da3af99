/*
 * Sets up the whole app when a process starts, and afterwards turns the app's returns from the
 * background into a splash screen. onCreate sets the shared AppContext fields, runs initCore for
 * the ":web" process, and stops there for any process that is not the main one. In the main
 * process it points several SDK and EventBus executors at one shared thread pool, then initializes
 * ads, analytics, Fresco, sharing, logging and the database. The static lifecycleHelper stream
 * runs the private helpers below: a background event stores a timestamp that a later foreground
 * event compares against. isFirstLaunchToday keeps its answer in a field, so both calls in one
 * onCreate agree.
 */
package com.cytatro.inews.base;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.hc.hoclib.hc.Co;
import com.cytatro.common.social.PlatformsType;
import com.cytatro.common.utils.OSUtils;
import com.cytatro.inews.R;
import com.cytatro.inews.common.db.AbstaractAppDataBase;
import com.cytatro.inews.common.videoad.mintegral.MintegralAd;
import com.cytatro.inews.splash.SplashActivity;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.MLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityEvent;
import unnamed.ActivityManagerSupplier;
import unnamed.AdExecutorSupplier;
import unnamed.AdManagerHolder;
import unnamed.AdSdkManager;
import unnamed.AppContext;
import unnamed.AppLifecycleObserver;
import unnamed.AppStorage;
import unnamed.BackendFactory;
import unnamed.BootstrapHelper;
import unnamed.CacheHitCounter;
import unnamed.ChannelUtils;
import unnamed.DateFormatter;
import unnamed.DefaultStrategy;
import unnamed.DelegateHolder;
import unnamed.DownloadBuilder;
import unnamed.EarlyInitializer;
import unnamed.EmuiStrategy;
import unnamed.IoExecutor;
import unnamed.LastRequestStateListener;
import unnamed.ShareConfig;
import unnamed.MemoryConfigProvider;
import unnamed.MemoryParamsSupplier;
import unnamed.MemoryTrimmableRegistry;
import unnamed.PoolBackend;
import unnamed.ProcessNames;
import unnamed.ProcessUtils;
import unnamed.RequestState;
import unnamed.ResourceHelper;
import unnamed.RomAdapter;
import unnamed.SampleConfig;
import unnamed.ServiceInitializer;
import unnamed.SessionTracker;
import unnamed.ShumeiSdk;
import unnamed.SigninStateEvent;
import unnamed.SpHelper;
import unnamed.StringUtils;
import unnamed.UmengHelper;
import unnamed.UserInfoReporter;
import unnamed.UserManager;
import unnamed.VerticalTypeHelper;
import unnamed.WebInitializer;
import unnamed.WxApiHolder;

public class App extends MultiDexApplication {
    /**
     * Set only in the main process's onCreate, so getLifecycleHelper returns null in other
     * processes and before that point.
     */
    private static AppLifecycleObserver lifecycleHelper;

    //该Gson全局唯一即可
    public static final Gson sharedHelper = new Gson();
    /**
     * Holds a true result from isFirstLaunchToday; a false result is never stored here and is
     * worked out again on the next call.
     */
    private boolean firstLaunchToday = false;

    /**
     * Set only in the main process, after the process checks, so it stays 0 in every other
     * process.
     */
    public static long startTimeMillis;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is already attached when Co
        // receives it.
        Co.instance().attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        //尽早初始化
        EarlyInitializer.init(this);
        //尽早初始化
        AppContext.context = getApplicationContext();
        // With testEnv and debug both fixed to false here, every branch below that reads them
        // takes its release path, for example a sample rate of 100 and FLog at ERROR.
        AppContext.testEnv = false;
        AppContext.debug = false;
        AppContext.buildStamp = "2019-07-30 06:05:04_5e6504fa";


        final String webProcess = getPackageName() + ":web";
        // The ":web" process gets initCore under the WEB name and then, not being the main
        // process, returns at the next check, so none of the SDK setup below runs there.
        if (ProcessUtils.getCurrentProcessName().equals(webProcess)) {
            initCore(ProcessNames.Names.WEB);
        }

        // Any process that is neither main nor ":web" stops after the AppContext fields are set.
        if (!ProcessUtils.isMainProcess(getApplicationContext())) {
            return;
        }
        startTimeMillis = System.currentTimeMillis();
        // 让各SDK共用同一线程池
        try {
            // Each reflective swap has its own try block, so a missing field or class only prints
            // a stack trace and skips that one swap, and the rest of onCreate still runs.
            Field field = AdSdkManager.getInstance().getClass().getDeclaredField("mExecutorSupplier");
            field.setAccessible(true);
            field.set(AdSdkManager.getInstance(), new AdExecutorSupplier());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class poolHolderClass = Class.forName("com.baidu.mobads.openad.d.a");
            Field field = poolHolderClass.getDeclaredField("i");
            field.setAccessible(true);
            // The field is static, so set receives null as its target; the same threadPool value
            // is handed to the network client and EventBus below.
            field.set(null, AdSdkManager.getInstance().threadPool.get());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final NetworkClient networkClient = NetworkClientImpl.getInstance();
            Field field = networkClient.getClass().getDeclaredField("c");
            field.setAccessible(true);
            field.set(networkClient, AdSdkManager.getInstance().threadPool.get());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getClass sits outside the try, so a failure from EventBus.getDefault() here is
        // not caught.
        Class clazz = EventBus.getDefault().getClass();
        try {
            Field mExecutorServiceField = clazz.getDeclaredField("executorService");
            mExecutorServiceField.setAccessible(true);
            // Replaces EventBus's executorService, which it uses for asynchronous and background
            // deliveries, so those also run on the shared pool.
            mExecutorServiceField.set(EventBus.getDefault(), AdSdkManager.getInstance().threadPool.get());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String mainProcess = ProcessNames.Names.MAIN;
        // Runs after the executor swaps, so anything initCore starts already uses the shared pool.
        initCore(mainProcess);
        Context context = AppContext.context.getApplicationContext();
        //开启广告容器渠道号
        Co.instance().setChannel(context, 180725);
        Co.instance().init(context);
        // This block runs later, on the IO scheduler, so onCreate does not wait for it;
        // AdManagerHolder.adManager stays unset until it has run.
        IoExecutor.io().subscribe(ignored -> {
            AdSettings.֏();
            AdView.setAppSid(this, "YOUR_BAIDU_APP_SID");

            AdManagerHolder.adManager = TTAdManagerFactory.getInstance(AppContext.context)
                    .setAppId("YOUR_PANGLE_APP_ID")
                    .setName(ResourceHelper.getString(R.string.app_name));
            MintegralAd.init(AppContext.context);
        });

        lifecycleHelper = AppLifecycleObserver.getInstance();
        this.registerActivityLifecycleCallbacks(lifecycleHelper);
        // For each lifecycle event, the background timestamp is saved first, then a
        // SigninStateEvent is posted (1001 for foreground, 1000 for background), and only after
        // that does the filter read the timestamp. A foreground event that passes the filter opens
        // the splash on the main thread.
        lifecycleHelper
                .doOnNext(activityEvent -> recordAppBackgrounded(activityEvent))
                .doOnNext(activityEvent -> EventBus.getDefault().post(new SigninStateEvent(activityEvent.inForeground ? 1001 : 1000)))
                .filter(activityEvent -> shouldShowSplash(activityEvent))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activityEvent -> showSplash(activityEvent));
        //配置网络采样率
        SampleConfig.setSampleRate(AppContext.debug ? 0 : 100);

        StatService.setDebugOn(AppContext.debug);
        StatService.setAppChannel(this, ChannelUtils.getChannel(this), false);
        StatService.setOn(AppContext.context, 1);
        StatService.autoTrace(AppContext.context, false, false);


        Context appContext = getApplicationContext();
        FLog.setMinimumLoggingLevel(AppContext.testEnv ? FLog.VERBOSE : FLog.ERROR);
        final PoolBackend backend = BackendFactory.create(new MemoryConfigProvider());
        ImagePipelineConfig.Builder pipelineConfigBuilder = ImagePipelineConfig.newBuilder(appContext);
        pipelineConfigBuilder.setBitmapMemoryCacheParamsSupplier(new MemoryParamsSupplier(backend));
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha, which
        // halves bitmap memory but drops transparency.
        pipelineConfigBuilder.setBitmapsConfig(Bitmap.Config.RGB_565);
        // Downsampling is turned off only on KitKat (API 19) and is on for every other version.
        pipelineConfigBuilder.setDownsampleEnabled(Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT);
        pipelineConfigBuilder.setResizeAndRotateEnabledForNetwork(true);
        HashSet<RequestListener> requestListeners = new HashSet<>();
        {
            requestListeners.add(new RequestLoggingListener());
            // A one-element array that serves as a mutable holder, so the listener can keep the
            // latest request state in it.
            RequestState[] requestStates = {null};
            requestListeners.add(new LastRequestStateListener(requestStates));
        }
        pipelineConfigBuilder.setRequestListeners(requestListeners);
        DefaultCacheKeyFactory cacheKeyFactory = DefaultCacheKeyFactory.getInstance();
        pipelineConfigBuilder.setCacheKeyFactory(cacheKeyFactory);

        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        pipelineConfigBuilder.setMemoryTrimmableRegistry(MemoryTrimmableRegistry.ofSupplier(new ActivityManagerSupplier(manager)));
        pipelineConfigBuilder.setImageCacheStatsTracker(new CacheHitCounter());
        //主磁盘缓存配置
        File mainCacheDir = appContext.getCacheDir();
        // 50 MB, that is 1024 * 1024 * 50 = 52,428,800 bytes; the low-space limit below is 10 MB,
        // 10,485,760 bytes.
        int smallDiskCacheMaxSize = 1024 * 1024 * 50;
        int smallDiskCacheLowSpaceSize = 1024 * 1024 * 10;
        DiskCacheConfig.Builder mainCacheBuilder = DiskCacheConfig.newBuilder(appContext);
        mainCacheBuilder.setBaseDirectoryName("fresco_main_cache_dir");
        // The main disk cache sets no size limits, so Fresco's defaults apply to it; only the
        // small-image cache below is capped.
        DiskCacheConfig mainCacheConfig = mainCacheBuilder.setBaseDirectoryPath(mainCacheDir).build();

        pipelineConfigBuilder.setMainDiskCacheConfig(mainCacheConfig);
        // 小图磁盘缓存配置
        File mainSmallCacheDir = appContext.getCacheDir();
        DiskCacheConfig.Builder smallCacheBuilder = DiskCacheConfig.newBuilder(appContext);
        smallCacheBuilder.setBaseDirectoryName("fresco_small_cache_dir");
        smallCacheBuilder = smallCacheBuilder.setBaseDirectoryPath(mainSmallCacheDir);
        smallCacheBuilder.setMaxCacheSize(smallDiskCacheMaxSize);
        smallCacheBuilder.setMaxCacheSizeOnLowDiskSpace(smallDiskCacheLowSpaceSize);
        DiskCacheConfig smallCacheConfig = smallCacheBuilder.build();
        pipelineConfigBuilder.setSmallImageDiskCacheConfig(smallCacheConfig);

        DefaultExecutorSupplier executorSupplier =
                new DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors() / 2);
        pipelineConfigBuilder.setExecutorSupplier(executorSupplier);
        ImagePipelineConfig frescoConfig = pipelineConfigBuilder.build();
        Fresco.initialize(appContext, frescoConfig);

        AppStorage storage = new AppStorage(appContext);
        // Must run before any code that reads DelegateHolder.instance; it holds the AppStorage
        // built from the application context.
        DelegateHolder.instance = new DelegateHolder(storage);

        UMConfigure.setLogEnabled(AppContext.debug);
        UMConfigure.setEncryptEnabled(!AppContext.debug);

        MobclickAgent.EScenarioType scenarioType = MobclickAgent.EScenarioType.E_UM_NORMAL;
        UmengHelper umengHelper = UmengHelper.Holder.getInstance();
        // Fills in the helper's context only when none is set, so an existing context is kept.
        if (umengHelper.context == null)
            umengHelper.context = this;

        if (scenarioType != null) {
            //类型设置
            int scenarioValue = scenarioType.a;
            // The scenario's int code chooses the vertical flag: either of the two DUM codes turns
            // it on and any other code turns it off.
            if (scenarioValue == MobclickAgent.EScenarioType.E_DUM_NORMAL.a) {
                VerticalTypeHelper.verticalEnabled = true;
            } else if (scenarioValue == MobclickAgent.EScenarioType.E_DUM_GAME.a) {
                //游戏
                VerticalTypeHelper.verticalEnabled = true;
            } else {
                VerticalTypeHelper.verticalEnabled = false;
            }

            Context ctx = umengHelper.context;
            if (ctx == null) {
                MLog.e("unexpected null context in setVerticalType");
            } else {
                if (umengHelper.context == null)
                    umengHelper.context = ctx;

                // Initialization runs when either flag is false; the same check after the block
                // covers the case where this branch is skipped.
                if (!umengHelper.initialized || !umengHelper.configured) {
                    umengHelper.ensureInitialized();
                }

                int verticalType = scenarioType.a;
                VerticalTypeHelper.setVerticalType(umengHelper.context, verticalType);
            }
        }
        if (!umengHelper.initialized || !umengHelper.configured) {
            umengHelper.ensureInitialized();
        }
        // Runs after the helper above is initialized, using the same channel value that the stats
        // and crash setup use.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(getApplicationContext()), UMConfigure.DEVICE_TYPE_PHONE, null);

        ShareConfig.init();
        WxApiHolder wxApiHolder = WxApiHolder.getInstance();
        // The WX API is created and registered only when the app id is non-empty; otherwise
        // wxApiHolder.api keeps its earlier value.
        if (!StringUtils.isEmpty("YOUR_WX_APP_ID")) {
            wxApiHolder.api = WXAPIFactory.createWXAPI(AppContext.context, "YOUR_WX_APP_ID");
            wxApiHolder.api.registerApp("YOUR_WX_APP_ID");
        }

        ((ShareConfig.PlatformConfig) ShareConfig.platforms.get(PlatformsType.QQ)).setAppId("YOUR_QQ_APP_ID");
        ((ShareConfig.PlatformConfig) ShareConfig.platforms.get(PlatformsType.QZONE)).setAppId("YOUR_QQ_APP_ID");

        ShareConfig.debug = AppContext.debug;

        ShumeiSdk.Config config = new ShumeiSdk.Config();
        config.key = "YOUR_SHUMEI_ORG_KEY";
        config.channel = ChannelUtils.getChannel(getApplicationContext());
        ShumeiSdk.setListener((s, i) -> logShumeiDeviceId(s, i));
        // The listener is set before init and start, so a device-id result that arrives during
        // startup still reaches logShumeiDeviceId.
        ShumeiSdk.init(this, config);
        ShumeiSdk.start();

        //growingio sdk 初始化
        GrowingIO.startWithConfiguration(this, new Configuration()
                .trackAllFragments()
                .setDebugMode(AppContext.testEnv)
                .setTestMode(AppContext.testEnv)
                .setTrackWebView(true)
                .setChannel(ChannelUtils.getChannel(getApplicationContext())));
        RomAdapter romAdapter = RomAdapter.Holder.INSTANCE;
        romAdapter.appContext = getApplicationContext();
        // EMUI devices get EmuiStrategy and all other ROMs get DefaultStrategy; attach then runs
        // on whichever was chosen.
        if (OSUtils.getRom() == OSUtils.ROM.EMUI) {
            romAdapter.strategy = new EmuiStrategy();
        } else {
            romAdapter.strategy = new DefaultStrategy();
        }
        romAdapter.strategy.attach(this);
        //初始化数据库
        AbstaractAppDataBase.init(this);

        // This first call writes today's date, so without the cached field the call further down
        // would see that date and return false.
        if (!isFirstLaunchToday()) {
            // A missing count reads as 1 and is stored as 2. The first launch of a day resets the
            // count to 1, both dialog counters and the video watching time to 0.
            SpHelper.put("key_app_start_count", (int) SpHelper.get("key_app_start_count", 1) + 1);
        } else {
            SpHelper.put("key_app_start_count", 1);
            SpHelper.put("key_gaojia_dialog_count", 0);
            SpHelper.put("key_gaojia_tips_share_dialog_count", 0);
            SpHelper.put("key_video_task_cur_read_timemillis_yuedu", 0L);
        }
        DownloadBuilder.init(getApplicationContext());
        // Returns the value cached by the first call, so the session is tracked only on the first
        // launch of a day.
        if (isFirstLaunchToday()) {
            SessionTracker.Starter.start();
            SessionTracker.track(null);
        }


        //初始化日志组件
        System.loadLibrary("c++_shared");
        // c++_shared is loaded before marsxlog so it is already in place when marsxlog loads.
        System.loadLibrary("marsxlog");
        // The mmap cache directory is on external storage, while the log files themselves go under
        // the app's internal files directory.
        String mmapPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/inews/log";

        String logPath = this.getFilesDir() + "/xlog";
        String nameprefix = "inews";
        Xlog.appenderOpen(2, 1, logPath, mmapPath, nameprefix, 0,"");
        Xlog.setConsoleLogOpen(false);
        // Log output is routed to Xlog only after the appender is open, and console output is
        // already off.
        Log.setLogImp(new Xlog());

        // Concatenating "" turns a null profile into the text "null" rather than throwing.
        UserInfoReporter.report("用户信息", UserManager.getInstance().getProfile() + "");
    }


    /**
     * Shared setup for both the main and ":web" processes, with the process name passed on to the
     * crash reporter. MMKV is initialized before ServiceInitializer and the UserManager refresh
     * run.
     */
    private void initCore(String from) {
        BootstrapHelper.init();

        initCrashReport(from);

        initMmkv();

        //初始化本地服务
        ServiceInitializer.start();
        WebInitializer.init(this);

        //刷新个人信息
        UserManager.getInstance().refreshState();
    }

    private void initMmkv() {
        String rootDir = MMKV.initialize(this);
        System.out.println("mmkv root: " + rootDir);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Compares today's formatted date with the stored one and always stores today. For example, if
     * the stored date is yesterday, it returns true and caches it; if it is already today, it
     * returns false. A missing key gives "", which never equals a formatted date, so an app's
     * first launch counts as a new day.
     */
    private boolean isFirstLaunchToday() {
        if (firstLaunchToday) {
            return true;
        }
        //判断是否是第一次启动
        String today = DateFormatter.formatDate(System.currentTimeMillis());
        //获取上次启动app的时间
        String timeStr = (String) SpHelper.get("key_app_last_start_date", "");

        SpHelper.put("key_app_last_start_date", today);
        firstLaunchToday = !today.equals(timeStr);
        return firstLaunchToday;
    }


    /**
     * Runs on every lifecycle event, but only a background event stores its time in milliseconds,
     * which shouldShowSplash reads later.
     */
    private static void recordAppBackgrounded(ActivityEvent activityEvent) throws Exception {
        if (!activityEvent.inForeground) {
            final long now = System.currentTimeMillis();
            SpHelper.put("key_ad_splash_back_to_font", now);
        }
    }

    /**
     * Only a foreground event that needs a splash, and comes more than 20 seconds after the last
     * background event, passes. For example, a gap of 15,000 ms returns false and 25,000 ms
     * returns true. With no stored time, lastTime is 0, so the gap is huge and the splash shows.
     * Math.abs also covers a clock that has been set back.
     */
    private static boolean shouldShowSplash(ActivityEvent activityEvent) throws Exception {
        if (!activityEvent.inForeground) {
            return false;
        }
        if (!activityEvent.needSplash) {
            return false;
        }

        final long lastTime = (long) SpHelper.get("key_ad_splash_back_to_font", 0L);
        final long now = System.currentTimeMillis();

        long diffTime = Math.abs(now - lastTime);
        if (diffTime <= 20000L) {
            return false;
        }
        return true;
    }

    private void showSplash(ActivityEvent activityEvent) throws Exception {
        // Receives only events that passed shouldShowSplash, and runs on the main thread because
        // of observeOn.
        SplashActivity.start(getApplicationContext(), true);
    }

    public static AppLifecycleObserver getLifecycleHelper() {
        return lifecycleHelper;
    }

    private static void logShumeiDeviceId(String deviceId, int code) {
        new StringBuilder("shumei getDeviceId is ").append(deviceId).append("，code：").append(code);
    }

    /**
     * The current process name is sent as the package name and also used as the app id, so the
     * main and ":web" processes report separately. A user id is attached only when someone is
     * logged in at startup.
     */
    private void initCrashReport(String processName) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel(ChannelUtils.getChannel(getApplicationContext()));
        strategy.setAppPackageName(ProcessUtils.getCurrentProcessName());
        strategy.setAppVersion(ChannelUtils.getVersionName(getApplicationContext()));
        if (UserManager.getInstance().isLoggedIn()) {
            CrashReport.setUserId(String.valueOf(UserManager.getInstance().userInfo.uid));
        }
        CrashReport.initCrashReport(getApplicationContext(), processName, AppContext.testEnv, strategy);
    }
}
