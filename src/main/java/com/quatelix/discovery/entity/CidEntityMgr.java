/*
 * Keeps an in-memory list of ContentDetailEntity objects keyed by cid, reached through
 * getInstance. Entities are looked up, replaced, deduplicated and removed by comparing getCid()
 * with equals. Every access to the list goes through the static mSyncBlock lock, which all
 * instances of the class share. add also holds the instance lock, so its duplicate check and its
 * insert cannot interleave with another add on the same instance.
 */
package com.quatelix.discovery.entity;

import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;

public class CidEntityMgr {
    private static CidEntityMgr mInstance = null;
    private ArrayList<ContentDetailEntity> entities = null;
    private static Object mSyncBlock = new Object();
    /**
     * The field is assigned only here, so the list exists for the whole life of the instance.
     */
    public CidEntityMgr() {
        if (entities == null) {
            entities = new ArrayList<ContentDetailEntity>();
        }
    }
    
    /**
     * Lazily creates the shared instance, synchronized on the class so that two first callers get
     * the same object. The constructor stays public, so separately created instances get their own
     * lists but share the same static lock.
     */
    public static synchronized CidEntityMgr getInstance() {
        if (mInstance == null) {
            mInstance = new CidEntityMgr();
        }
        return mInstance;
    }
    
    public int getSize() {
        synchronized (mSyncBlock) {
            return (entities == null ? 0 : entities.size());
        }
    }
    
    /**
     * Returns null only for an empty list. On a non-empty list, an index outside 0..size-1 makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public ContentDetailEntity read(int iIndex) {
        synchronized (mSyncBlock) {
            return ((entities != null && entities.size() != 0) ? entities.get(iIndex) : null);
        }
    }
    
    /**
     * Scans linearly for the first entity whose cid equals iCid. An empty or null iCid returns
     * null without scanning.
     */
    public ContentDetailEntity read(String iCid) {
        synchronized (mSyncBlock) {
            if (entities != null && entities.size() != 0 && !StringUtils.isEmpty(iCid)) {
                int iSize = entities.size();
                for (int i = 0; i < iSize; i++) {
                    if (entities.get(i).getCid().equals(iCid)) {
                        return entities.get(i); 
                    }
                }
                return null;
            } else {
                return null;
            }
        }
    }
    
    /**
     * An entity whose cid is already present is ignored, so the list holds at most one entity per
     * cid added this way.
     */
    public synchronized void add(ContentDetailEntity oDetailEntity) {
        if (false == containsEntity(oDetailEntity)) {
            synchronized (mSyncBlock) {
                if (entities != null) {
                    entities.add(oDetailEntity);
                }
            }
        }
    }
    
    /**
     * Replaces the stored entity that has the same cid with the given one, keeping its position.
     * If no entity matches, nothing changes.
     */
    public void write(ContentDetailEntity oDetailEntity) {
        synchronized (mSyncBlock) {
            if (entities != null) {
                int iIndex = indexOfEntity(oDetailEntity);
                if (iIndex >= 0) {
                    entities.set(iIndex, oDetailEntity);
                }
            }    
            return;
        }
    }
    
    public void remove(ContentDetailEntity oDetailEntity) {
        synchronized (mSyncBlock) {
            if (entities != null && entities.size() != 0) {
                int iIndex = indexOfEntity(oDetailEntity);
                if (iIndex >= 0) {
                    entities.remove(iIndex);
                }
            }
            return;
        }
    }
    
    /**
     * Removes from the last index down to 0, so each removal happens at the end and no element is
     * shifted.
     */
    public void clear() {
        synchronized (mSyncBlock) {
            if (entities != null && entities.size() != 0) {
                int iSize = entities.size();
                for (int i = iSize-1; i >= 0; i--) {
                    entities.remove(i);
                }
            }
            return;
        }
    }
    
    /**
     * Returns false for null; otherwise compares cids under mSyncBlock.
     */
    private boolean containsEntity(ContentDetailEntity oDetailEntity) {
        if (oDetailEntity == null) {
            return false;
        } else {
            synchronized (mSyncBlock) {
                if (entities != null) {
                    int iSize = entities.size();
                    for (int i = 0; i < iSize; i++) {
                        if (entities.get(i).getCid().equals(oDetailEntity.getCid())) {
                            return true; 
                        }
                    }
                }
                
                return false;
            }
        }
    }
    
    /**
     * Takes no lock of its own, because write and remove call it while already holding mSyncBlock.
     * Returns -1 when no cid matches.
     */
    private int indexOfEntity(ContentDetailEntity oDetailEntity) {
        if (entities != null) {
            int iSize = entities.size();
            for (int i = 0; i < iSize; i++) {
                if (entities.get(i).getCid().equals(oDetailEntity.getCid())) {
                    return i; 
                }
            }
            
            return -1;
        } else {
            return -1;
        }
    }
}
