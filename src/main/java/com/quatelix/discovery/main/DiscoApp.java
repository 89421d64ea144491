/*
 * Manages the lifetime of the discovery module as a lazily created, process-wide singleton. A host
 * first calls setContext, then create. create builds the Configurator and the download, preload,
 * install and normal-download components, loads the config asset, restores cached records,
 * activates each component and starts analytics; destroy deactivates them and drops the Context.
 * The Context is held through a WeakReference, so getContext and the helpers built on it can yield
 * null, and other classes reach the shared components through getInstance and the getters.
 */
package com.quatelix.discovery.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemProperties;

import com.quatelix.analytics.main.RsAnalyticsApp;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.cache.ChannelCacheStore;
import com.quatelix.discovery.cache.CmsCacheStore;
import com.quatelix.discovery.cache.ReportCache;
import com.quatelix.discovery.cms.NetStateHelper;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.vendor.LocationHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DiscoApp {

    private static final String TAG = "RsDiscoApp";
    private static DiscoApp INSTANCE = null;
    /**
     * Set once by setContext and cleared by destroy; while it is non-null, further setContext
     * calls are ignored.
     */
    private WeakReference<Context> contextRef;
    /**
     * Guards create and destroy so each runs once per setContext cycle.
     */
    private boolean created = false;

    private Configurator configurator = null;
    private DownloadController downloadManager = null;
    private PreloadFilter preloadFilter = null;
    private RsInstallManager installManager = null;
    private RsNormalDownloader normalDownloader = null;

    private DiscoApp() {
    }

    public Context getContext() {
        // Returns null before setContext, after destroy, or once the referenced Context has been
        // garbage collected.
        return contextRef != null ? contextRef.get() : null;
    }

    public static DiscoApp getInstance() {
        if (INSTANCE == null)
            INSTANCE = new DiscoApp();

        return INSTANCE;
    }

    public void setContext(Context context) {
        if (contextRef == null) {
            contextRef = new WeakReference<Context>(context);
        }
    }

    public void create() {
        Logger.d(TAG, "create");
        // Requires a prior setContext; a second call while already created only logs.
        if (!created && contextRef != null) {
            Context context = contextRef.get();

            // Logging is switched on only when the rs.mode.debug system property equals 1, and it
            // is never switched off here.
            if (1 == SystemProperties.getInt("rs.mode.debug", 0)) {
                Logger.setLogOn(true);
            }

            configurator = new Configurator();
            downloadManager = new DownloadController();
            preloadFilter = new PreloadFilter();
            installManager = new RsInstallManager();
            normalDownloader = new RsNormalDownloader();

            DisplayUtils.setContext(context);
            float density = DisplayUtils.getDensity();
            DisplayUtils.setDensity(density);

            NetStateHelper.getInstance().setContext(context);
            LocationHelper.getInstance().init(context);
            configurator.loadConfigFile(context);
            // syncLocalCache reads the Context back through getContext, so contextRef must still
            // hold it at this point.
            syncLocalCache();
            downloadManager.active(context);
            preloadFilter.active(context);
            installManager.active(context);
            normalDownloader.active(context);
            CachedImageLoader.getInstance();
            RsAnalyticsApp.getInstance().create(context, new AnalyticsDeviceHook());
            created = true;
        } else {
            Logger.d(TAG, "has created or context ref is null");
        }
    }

    public void destroy() {
        Logger.d(TAG, "destroy");
        // Acts only after a successful create; clearing contextRef lets a later setContext install
        // a new Context for the next create.
        if (created && contextRef != null) {
            EventNotifier.getInstance().clear();
            downloadManager.deactive();
            preloadFilter.deactive();
            installManager.deactive();
            normalDownloader.deactive();
            RsAnalyticsApp.getInstance().destroy();
            CachedImageLoader.getInstance().clearCache(true);
            contextRef = null;
            created = false;
        } else {
            Logger.d(TAG, "has destroyed or context ref is null");
        }
    }

    public Configurator getConfigurator() {
        return configurator;
    }

    public DownloadController getDownloadManager() {
        return downloadManager;
    }

    public PreloadFilter getPreloadFilter() {
        return preloadFilter;
    }

    public RsInstallManager getInstallManager() {
        return installManager;
    }

    public RsNormalDownloader getNormalDownloader() {
        return normalDownloader;
    }

    public String getDiscoChannelID() {
        Context context = getContext();
        String channel = "";
        if (context == null) {
            return channel;
        }

        // Reads the UMENG_CHANNEL entry of the application meta-data as a string. A missing
        // Context, missing meta-data, missing key or unknown package all yield an empty string.
        String packageName = context.getPackageName();
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            if (app.metaData == null) {
                return channel;
            }

            return app.metaData.get("UMENG_CHANNEL") != null ? app.metaData.get(
                    "UMENG_CHANNEL").toString() : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    public void refreshLocalCache() {
        // Rewrites the persistent CMS cache from the in-memory entity list, clearing it first and
        // then adding entries in index order from 0 to size minus one.
        CmsCacheStore.getInstance().clear();
        int size = DiscoDataEntityMgr.getInstance().getSize();
        for (int i = 0; i < size; i++)
            CmsCacheStore.getInstance().addRecord(
                    DiscoDataEntityMgr.getInstance().read(i));
    }

    public void syncLocalCache() {
        // Works in the opposite direction to refreshLocalCache: stored records are appended to the
        // tail of the in-memory list. The app, channel and report stores are set up only when
        // getRecords returns non-null.
        CmsCacheStore.createInstance(getContext());
        ArrayList<RsDiscoDataEntity> data = CmsCacheStore.getInstance().getRecords();
        if (null != data) {
            for (RsDiscoDataEntity entity : data) {
                DiscoDataEntityMgr.getInstance().addToTail(entity);
            }

            RsAppDDEntityManager.getInstance();
            ChannelCacheStore.createInstance(getContext());
            RsChannelMgr.getInstance();
            ReportCache.createInstance(getContext());
        }
    }

}
