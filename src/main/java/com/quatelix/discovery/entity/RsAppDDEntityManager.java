/*
 * Keeps an in-memory list of app download records mirrored in AppDdCacheStore, behind a lazily
 * created singleton. The constructor seeds the list from the store's records. add, write, remove
 * and clear change the list and the store, then post event 12294 through EventNotifier, carrying
 * the record id, or -1 for clear. List access locks the static mSyncBlock. The indexOf helpers
 * take no lock and are called only inside it. Records are found by position, download id,
 * correlative id or download URL.
 */
package com.quatelix.discovery.entity;

import android.app.DownloadManager;

import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;

/**
 * 
 * The manager of the cached RsAppDDEntity records.
 *
 */
public class RsAppDDEntityManager
{
    private static final String TAG = "RsAppDDEntityMgr";

    private static RsAppDDEntityManager mInstance = null;
    private static Object mSyncBlock = new Object();

    private ArrayList<RsAppDDEntity> records;

    /**
     * The store is created with the application context before its records are read.
     */
    public RsAppDDEntityManager()
    {
        //@ get the instance of the download cache.
        com.quatelix.discovery.cache.AppDdCacheStore.createInstance(com.quatelix.discovery.main.DiscoApp.getInstance().getContext());
        records = com.quatelix.discovery.cache.AppDdCacheStore.getInstance().getRecords();

        //@ the records may be null, fall back to an empty list.
        if (null == records)
        {
            records = new ArrayList<RsAppDDEntity>();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one manager.
     */
    public static synchronized RsAppDDEntityManager getInstance()
    {
        if (null == mInstance)
        {
            mInstance = new RsAppDDEntityManager();
        }
        return mInstance;
    }

    public int getSize()
    {
        synchronized (mSyncBlock)
        {
            return (records == null) ? 0 : records.size();
        }
    }

    /**
     * Returns null on an empty list. On a non-empty list, an out-of-range pos throws
     * IndexOutOfBoundsException.
     */
    public RsAppDDEntity read(int pos)
    {
        RsAppDDEntity entity = null;
        synchronized (mSyncBlock)
        {
            if (records != null && records.size() != 0)
            {
                entity = records.get(pos);
            }
        }
        return entity;
    }

    /**
     * Returns the first record whose download id equals downloadId, or null. Unset download ids
     * are 0, so read(0L) can match any record that never got one.
     */
    public RsAppDDEntity read(long downloadId)
    {
        RsAppDDEntity entity = null;
        synchronized (mSyncBlock)
        {
            if (records != null && records.size() != 0)
            {
                int pos = this.indexOfDownloadId(downloadId);
                if (pos >= 0)
                {
                    entity = records.get(pos);
                }
            }
        }
        return entity;
    }

    /**
     * A null or empty correlativeId returns null without scanning.
     */
    public RsAppDDEntity read(String correlativeId)
    {
        RsAppDDEntity entity = null;
        synchronized (mSyncBlock)
        {
            if (records != null && records.size() != 0
                    && !StringUtils.isEmpty(correlativeId))
            {
                int pos = this.indexOfCorrelativeId(correlativeId);
                if (pos >= 0)
                {
                    entity = records.get(pos);
                }
            }
        }
        return entity;
    }

    /**
     * Replaces the list record that has the same download URL. If none matches, the list is
     * unchanged, but the store is still updated and the event still posted. A null entity, or a
     * stored record with a null URL, throws NullPointerException inside indexOfDownloadUrl.
     */
    public void write(RsAppDDEntity entity)
    {
        synchronized (mSyncBlock)
        {
            if (records != null)
            {
                int pos = this.indexOfDownloadUrl(entity);
                if (pos >= 0)
                {
                    records.set(pos, entity);
                }
                com.quatelix.discovery.cache.AppDdCacheStore.getInstance().updateRecord(entity);

                this.notifyChanged(entity.getID());
            }
        }
    }

    /**
     * Returns true only after appending to both the list and the store and posting the event.
     * Stored records with a null correlative id never match, and equals against a null id is
     * false, so an entity whose correlative id is null is added every time.
     */
    public synchronized boolean add(RsAppDDEntity entity)
    {
        boolean result = false;

        if (!this.hasCorrelativeId(entity))
        {
            synchronized (mSyncBlock)
            {
                if (records != null)
                {
                    this.records.add(entity);
                    com.quatelix.discovery.cache.AppDdCacheStore.getInstance().addRecord(entity);

                    this.notifyChanged(entity.getID());
                    result = true;
                }
            }

        }

        return result;

    }

    /**
     * The store row is deleted by id before the list is searched, so it is removed even when no
     * list record has the same URL. The event is posted only when a list entry is removed.
     */
    public void remove(RsAppDDEntity entity)
    {
        synchronized (mSyncBlock)
        {
            if (records != null && records.size() != 0)
            {
                com.quatelix.discovery.cache.AppDdCacheStore.getInstance().deleteRecord(entity.getID());
                int pos = this.indexOfDownloadUrl(entity);
                if (pos >= 0)
                {
                    this.records.remove(pos);
                    this.notifyChanged(entity.getID());
                }
            }
        }
    }

    /**
     * Matches by download id, and does nothing at all, including in the store, when no record
     * matches.
     */
    public void remove(long downloadId)
    {
        synchronized (mSyncBlock)
        {
            if (records != null && records.size() != 0)
            {
                int pos = this.indexOfDownloadId(downloadId);
                if (pos >= 0)
                {
                    RsAppDDEntity entity = records.get(pos);
                    this.notifyChanged(entity.getID());
                    com.quatelix.discovery.cache.AppDdCacheStore.getInstance().deleteRecord(entity.getID());
                    this.records.remove(pos);
                }
            }
        }
    }

    /**
     * When the list is already empty, the store is not cleared and no event is posted. Otherwise
     * the list is emptied back to front, and the event carries -1 in place of a record id.
     */
    public void clear()
    {
        com.quatelix.discovery.util.Logger.d(TAG, "clear");
        synchronized (mSyncBlock)
        {
            if (records != null && records.size() != 0)
            {

                for (int i = records.size() - 1; i >= 0; i--)
                {
                    this.records.remove(i);
                }
                com.quatelix.discovery.cache.AppDdCacheStore.getInstance().clear();
                this.notifyChanged(-1L);
            }
        }
    }

    /**
     * The install check runs once per matching record while mSyncBlock is held, so every other
     * list call waits until the count finishes.
     */
    public int getFlashUpdateAppCount()
    {
        int appCount = 0;

        synchronized (mSyncBlock)
        {
            if (records != null && records.size() != 0)
            {
                int size = records.size();
                for (int i = 0; i < size; i++)
                {
                    RsAppDDEntity entity = records.get(i);
                    // pre-downloaded apps in state 8 that are not installed yet
                    if (entity.isPreDownload() && (DownloadManager.STATUS_SUCCESSFUL == entity.getPkgState()))
                    {
                        if (!com.quatelix.discovery.util.AppInfo.hasInstall(com.quatelix.discovery.main.DiscoApp.getInstance()
                                .getContext(), entity))
                        {
                            appCount++;
                        }
                    }
                }
            }

        }

        return appCount;
    }

    /**
     * Every change event uses code 12294, with the id boxed as a Long.
     */
    private void notifyChanged(long id)
    {
        com.quatelix.discovery.util.EventNotifier.getInstance().notify(
                12294, Long.valueOf(id));
    }

    /**
     * Returns false for a null entity. Otherwise it takes mSyncBlock itself and stops at the first
     * stored record whose correlative id equals the entity's.
     */
    private boolean hasCorrelativeId(RsAppDDEntity entity)
    {
        boolean result = false;

        if (null == entity)
        {
            result = false;
        } else
        {
            synchronized (mSyncBlock)
            {
                if (records != null)
                {
                    int size = records.size();
                    for (int i = 0; i < size; i++)
                    {
                        RsAppDDEntity record = records.get(i);
                        // A stored record without a correlative id matches no entity.
                        if (record.getCorrelativeID() != null && record.getCorrelativeID().equals(entity.getCorrelativeID()))
                        {
                            result = true;
                            break;
                        }
                    }
                }

            }
        }
        return result;
    }

    /**
     * Returns -1 when no record matches; the first match wins.
     */
    private int indexOfDownloadId(long downloadId)
    {
        int pos = -1;

        if (records != null)
        {
            int size = records.size();
            for (int i = 0; i < size; i++)
            {
                RsAppDDEntity entity = records.get(i);
                if (entity.getDownloadID() == downloadId)
                {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * Calls equals on the stored record's URL. The entity's URL may be null, but a stored one may
     * not.
     */
    private int indexOfDownloadUrl(RsAppDDEntity entity)
    {
        int pos = -1;

        if (records != null)
        {
            int size = records.size();
            for (int i = 0; i < size; i++)
            {
                RsAppDDEntity record = records.get(i);
                if (record.getDownloadURL().equals(entity.getDownloadURL()))
                {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * correlativeId must be non-null; read(String) checks this before calling.
     */
    private int indexOfCorrelativeId(String correlativeId)
    {
        int pos = -1;

        if (records != null)
        {
            int size = records.size();
            for (int i = 0; i < size; i++)
            {
                RsAppDDEntity record = records.get(i);
                if (correlativeId.equals(record.getCorrelativeID()))
                {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

}
