/*
 * Keeps a singleton in-memory list of RsTopNewsEntity items, deduplicated by comparing getId()
 * with equals. All list access goes through the static mSyncBlock lock shared by every instance.
 * add also locks the instance, so its duplicate check and its insert run together.
 */
package com.quatelix.discovery.entity;

import java.util.ArrayList;
import java.util.List;

public class IdEntityMgr {
    private static IdEntityMgr mInstance = null;
    private List<RsTopNewsEntity> entries = null;
    private static Object mSyncBlock = new Object();
    public IdEntityMgr() {
        if (entries == null) {
            entries = new ArrayList<RsTopNewsEntity>();
        }
    }
    
    public static synchronized IdEntityMgr getInstance() {
        if (mInstance == null) {
            mInstance = new IdEntityMgr();
        }
        return mInstance;
    }
    
    public int getSize() {
        synchronized (mSyncBlock) {
            return (entries == null ? 0 : entries.size());
        }
    }
    
    /**
     * Returns null only when the list is empty; otherwise an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public RsTopNewsEntity read(int iIndex) {
        synchronized (mSyncBlock) {
            return ((entries != null && entries.size() != 0) ? entries.get(iIndex) : null);
        }
    }
    
    /**
     * An entry whose ID already exists is ignored, keeping at most one entry per ID.
     */
    public synchronized void add(RsTopNewsEntity oEntry) {
        if (false == containsEntry(oEntry)) {
            synchronized (mSyncBlock) {
                if (entries != null) {
                    entries.add(oEntry);
                }
            }
        }
    }
    
    private boolean containsEntry(RsTopNewsEntity oEntry) {
        if (oEntry == null) {
            return false;
        } else {
            synchronized (mSyncBlock) {
                if (entries != null) {
                    int iSize = entries.size();
                    for (int i = 0; i < iSize; i++) {
                        if (entries.get(i).getId().equals(oEntry.getId())) {
                            return true; 
                        }
                    }
                }
                
                return false;
            }
        }
    }
    
    /**
     * ArrayList.clear empties the list in one call, and the same list object stays in place.
     */
    public void clear() {
        synchronized (mSyncBlock) {
            if (entries != null && entries.size() != 0) {
                entries.clear();
            }
            return;
        }
    }
    
    /**
     * Unlike containsEntry, this takes no null check on iId. It returns the first entry whose
     * stored ID equals iId, or null when the list is empty or nothing matches.
     */
    public RsTopNewsEntity readById(String iId) {
        synchronized (mSyncBlock) {
            if (entries != null && entries.size() != 0) {   
                int iSize = entries.size();
                for (int i = 0; i < iSize; i++) {
                    if (entries.get(i).getId().equals(iId)) {
                        return entries.get(i);
                    }
                }
                return null;
            } else {
                return null;
            }
        }
    }
}
