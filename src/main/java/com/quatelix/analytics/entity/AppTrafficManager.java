package com.quatelix.analytics.entity;

import android.content.Context;

import com.quatelix.analytics.main.RsAnalyticsApp;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.util.ObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Keeps one RsAppTrafficEntity per package. The list is saved to a file of the app after each
 * change, so it is kept across restarts.
 */
public class AppTrafficManager {
    private static final String TAG = "RsAppTrafficManager";
    private static final String FILE_NAME = "app_traffic.dat";

    private static AppTrafficManager mInstance = null;
    private static Object mSyncBlock = new Object();

    private ArrayList<RsAppTrafficEntity> records = null;

    private AppTrafficManager() {
        records = load();
        if (null == records) {
            records = new ArrayList<RsAppTrafficEntity>();
        }
    }

    public static AppTrafficManager getInstance() {
        synchronized (mSyncBlock) {
            if (null == mInstance) {
                mInstance = new AppTrafficManager();
            }
            return mInstance;
        }
    }

    /**
     * Returns a copy of the list, so that a caller may remove entries while it walks it.
     */
    public ArrayList<RsAppTrafficEntity> getAppTrafficList() {
        synchronized (mSyncBlock) {
            return new ArrayList<RsAppTrafficEntity>(records);
        }
    }

    /**
     * Returns null when no entry has this package name.
     */
    public RsAppTrafficEntity read(String pkgName) {
        synchronized (mSyncBlock) {
            int pos = indexOf(pkgName);
            return pos >= 0 ? records.get(pos) : null;
        }
    }

    public void add(RsAppTrafficEntity entity) {
        synchronized (mSyncBlock) {
            records.add(entity);
            save();
        }
    }

    public void remove(RsAppTrafficEntity entity) {
        synchronized (mSyncBlock) {
            int pos = indexOf(entity.getPkgName());
            if (pos >= 0) {
                records.remove(pos);
                save();
            }
        }
    }

    /**
     * Replaces the entry with the same package name, or adds it when there is none.
     */
    public void write(RsAppTrafficEntity entity) {
        synchronized (mSyncBlock) {
            int pos = indexOf(entity.getPkgName());
            if (pos >= 0) {
                records.set(pos, entity);
            } else {
                records.add(entity);
            }
            save();
        }
    }

    private int indexOf(String pkgName) {
        for (int i = 0; i < records.size(); i++) {
            String name = records.get(i).getPkgName();
            if (name != null && name.equals(pkgName)) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<RsAppTrafficEntity> load() {
        Context context = RsAnalyticsApp.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            InputStream in = context.openFileInput(FILE_NAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            return (ArrayList<RsAppTrafficEntity>) ObjectSerializer.toObject(out.toByteArray());
        } catch (Exception e) {
            // no saved list yet
            return null;
        }
    }

    private void save() {
        Context context = RsAnalyticsApp.getInstance().getContext();
        byte[] bytes = ObjectSerializer.toByteArray(records);
        if (context == null || bytes == null) {
            return;
        }
        try {
            FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            Logger.e(TAG, "save traffic list failed", e);
        }
    }
}
