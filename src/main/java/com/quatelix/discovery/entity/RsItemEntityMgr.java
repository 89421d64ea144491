/*
 * Keeps an in-memory list of GetuiPayloadEntity items keyed by getID, shared through a lazily
 * created instance, with every list access guarded by the static mSyncBlock lock. add refuses an
 * item whose id is already present, but write(int, ...) sets a slot without that check. Lookups,
 * id-based writes and removals compare stored ids with equals, so stored ids must be non-null.
 */
package com.quatelix.discovery.entity;

import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;

public class RsItemEntityMgr {
    private static RsItemEntityMgr mInstance = null;
    private static Object mSyncBlock = new Object();

    private ArrayList<GetuiPayloadEntity> items = null;
    public RsItemEntityMgr() {
        items = new ArrayList<GetuiPayloadEntity>();
    }

    public static synchronized RsItemEntityMgr getInstance() {
        if (mInstance == null) {
            mInstance = new RsItemEntityMgr();
        }
        return mInstance;
    }

    public int getSize() {
        int ret = 0;

        synchronized (mSyncBlock) {
            if (items == null) {
                ret =  0;
            }
            else {
                ret = items.size();
            }
        }

        return ret;
    }

    public GetuiPayloadEntity read(int index) {
        GetuiPayloadEntity ret = null;
        synchronized (mSyncBlock) {
            if ((items == null) || (items.size() == 0)) {
                ret = null;
            }
            else {
                ret = items.get(index);
            }
        }

        return ret;		
    }

    /**
     * Ids that StringUtils.isEmpty rejects give null. Otherwise this returns the first matching
     * item, or null when none matches.
     */
    public GetuiPayloadEntity read(String id) {
        int i;
        GetuiPayloadEntity ret = null;

        synchronized (mSyncBlock) {
            if ((items == null) || (items.size() == 0) || StringUtils.isEmpty(id)) {
                ret = null;
            }
            else {
                int size = items.size();
                for (i = 0; i < size; i++) {
                    if (items.get(i).getID().equals(id)) {
                        ret = items.get(i);
                        break;
                    }
                }
            }
        }

        return ret;	
    }

    /**
     * Unlike add, this does not check for duplicates, so the same id can end up in two slots. An
     * index outside the list throws from ArrayList.set.
     */
    public void write(int index, GetuiPayloadEntity entity) {
        synchronized (mSyncBlock) {
            if (items != null) {
                items.set(index, entity);
            }
        }
    }

    /**
     * Replaces every item whose id equals the argument, not just the first, and a null entity
     * leaves the list unchanged. For example, with ids [a, b, a], replacing id a puts the new
     * entity at indexes 0 and 2.
     */
    public void write(String id, GetuiPayloadEntity entity) {
        synchronized (mSyncBlock) {
            if ((items != null) && (entity != null)) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    if (items.get(i).getID().equals(id)) {
                        items.set(i, entity);
                    }
                }
            }
        }
    }
    
    /**
     * The duplicate check and the append each take mSyncBlock on their own. The instance lock only
     * keeps add calls from overlapping one another.
     */
    public synchronized void add(GetuiPayloadEntity entity) {
        if (!isDuplicated(entity)) {
            synchronized (mSyncBlock) {
                if (items != null) {
                    items.add(entity);
                }
            }
        }        
    }

    public void remove(int index) {
        synchronized (mSyncBlock) {
            if ((items != null) && (items.size() != 0)) {
                items.remove(index);
            }
        }
    }

    /**
     * Removes only the first item with the given id. Empty ids are ignored.
     */
    public void remove(String id) {
        synchronized (mSyncBlock) {
            if ((items != null) && (items.size() != 0) && !StringUtils.isEmpty(id)) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    if (items.get(i).getID().equals(id)) {
                        items.remove(i);
                        break;
                    }
                }
            }
        }
    }

    public void clear() {
        synchronized (mSyncBlock) {
            if ((items != null) && (items.size() != 0)) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    items.remove(i);
                }
            }
        }        
    }
    
    /**
     * A null entity is reported as not duplicated, so add appends it.
     */
    private boolean isDuplicated(GetuiPayloadEntity entity) {
        if (entity == null) {
            return false;
        }
        
        synchronized (mSyncBlock) {
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    if (items.get(i).getID().equals(entity.getID())) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
}
