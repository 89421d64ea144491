/*
 * Keeps an ordered, in-memory list of RsAdEntity, normally reached through the lazily created
 * getInstance. Each list access happens inside the static mSyncBlock lock. Entries are matched by
 * getId: add and write(int, ...) skip an entity whose id is already present, while
 * write(RsAdEntity) and remove(RsAdEntity) act on the first entry with that id.
 */
package com.quatelix.discovery.entity;

import java.util.ArrayList;

public class RsAdEntityMgr {
    private static RsAdEntityMgr mInstance = null;
    private static Object mSyncBlock = new Object();

    private ArrayList<RsAdEntity> ads = null;

    public RsAdEntityMgr() {
        ads = new ArrayList<RsAdEntity>();
    }

    public static synchronized RsAdEntityMgr getInstance() {
        if (mInstance == null) {
            mInstance = new RsAdEntityMgr();
        }
        return mInstance;
    }

    public int getSize() {
        int ret = 0;

        synchronized (mSyncBlock) {
            if (ads == null) {
                ret =  0;
            }
            else {
                ret = ads.size();
            }
        }

        return ret;
    }

    /**
     * Returns null for an empty list. On a non-empty list, an index outside 0..size-1 makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public RsAdEntity read(int index) {
        RsAdEntity ret = null;
        synchronized (mSyncBlock) {
            if ((ads == null) || (ads.size() == 0)) {
                ret = null;
            }
            else {
                ret = ads.get(index);
            }
        }

        return ret;		
    }

    /**
     * Returns the first ad whose download id equals the argument, or null. Ads never given a
     * download id all match 0.
     */
    public RsAdEntity read(long downloadId) {
        int i;
        RsAdEntity ret = null;

        synchronized (mSyncBlock) {
            if ((ads == null) || (ads.size() == 0)) {
                ret = null;
            }
            else {
                int size = ads.size();
                for (i = 0; i < size; i++) {
                    if (ads.get(i).getDownloadId() == downloadId) {
                        ret = ads.get(i);
                        break;
                    }
                }
            }
        }

        return ret;	
    }

    /**
     * Overwrites the slot only when no stored ad has the same id. The duplicate check and the set
     * run in two separate lock sections.
     */
    public void write(int index, RsAdEntity entity) {
        if (!isDuplicated(entity)) {
            synchronized (mSyncBlock) {
                if (ads != null) {
                    ads.set(index, entity);
                }
            }
        }
    }

    /**
     * Replaces the first ad with the same id in place. When nothing matches, the list is left
     * unchanged.
     */
    public void write(RsAdEntity entity) {
        synchronized (mSyncBlock) {
            if (ads != null) {
                int size = ads.size();
                for (int i = 0; i < size; i++) {
                    if (ads.get(i).getId().equals(entity.getId())) {
                        ads.set(i, entity);
                        break;
                    }
                }
            }
        }
    }    
    
    /**
     * The duplicate check and the append each take mSyncBlock on their own. For example, with ids
     * [a, b], adding b keeps the size at 2, and adding c gives [a, b, c].
     */
    public synchronized void add(RsAdEntity entity) {
        if (!isDuplicated(entity)) {
            synchronized (mSyncBlock) {
                if (ads != null) {
                    ads.add(entity);
                }
            }
        }        
    }

    public void remove(int index) {
        synchronized (mSyncBlock) {
            if ((ads != null) && (ads.size() != 0)) {
                ads.remove(index);
            }
        }
    }

    public void remove(RsAdEntity entity) {
        synchronized (mSyncBlock) {
            if ((ads != null) && (ads.size() != 0)) {
                int size = ads.size();
                for (int i = 0; i < size; i++) {
                    if (ads.get(i).getId().equals(entity.getId())) {
                        ads.remove(i);
                        break;
                    }
                }
            }
        }
    }

    public void clear() {
        synchronized (mSyncBlock) {
            if ((ads != null) && (ads.size() != 0)) {
                // Removing from the end keeps the indexes of the entries still to be removed
                // unchanged.
                for (int i = ads.size() - 1; i >= 0; i--) {
                    ads.remove(i);
                }
            }
        }        
    }
    
    /**
     * A null entity counts as not duplicated, so add appends it.
     */
    private boolean isDuplicated(RsAdEntity entity) {
        if (entity == null) {
            return false;
        }
        
        synchronized (mSyncBlock) {
            if (ads != null) {
                int size = ads.size();
                for (int i = 0; i < size; i++) {
                    if (ads.get(i).getId().equals(entity.getId())) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
}
