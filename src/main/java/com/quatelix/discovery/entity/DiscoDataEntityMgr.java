/*
 * Holds the in-memory ordered list of RsDiscoDataEntity items, keyed by getID(), behind the
 * getInstance singleton. Entities enter at the head or the tail only when no entity with the same
 * ID or the same app download URL is present and when isDataValid() accepts them. Writes also
 * refuse invalid entities. Reads, writes and removals lock the static mSyncBlock, and the two add
 * methods also lock the instance so the duplicate check and the insert stay together.
 */
package com.quatelix.discovery.entity;

import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;

public class DiscoDataEntityMgr {
    private static final String TAG = "RsDiscoDataEntityMgr";
    
    private static DiscoDataEntityMgr mInstance = null;
    private ArrayList<RsDiscoDataEntity> entities = null;
    private static Object mSyncBlock = new Object();
    public DiscoDataEntityMgr() {
        entities = new ArrayList<RsDiscoDataEntity>();
    }
    
    public static synchronized DiscoDataEntityMgr getInstance() {
        if (mInstance == null) {
            mInstance = new DiscoDataEntityMgr();
        }
        return mInstance;
    }
    
    public int getSize() {
        synchronized (mSyncBlock) {
            return (entities == null ? 0 : entities.size());
        }
    }
    
    /**
     * Returns null only for an empty list. An out-of-range index on a non-empty list throws
     * IndexOutOfBoundsException.
     */
    public RsDiscoDataEntity read(int iIndex) {
        synchronized (mSyncBlock) {
            return ((entities != null && entities.size() != 0) ? entities.get(iIndex) : null);
        }
    }
    
    /**
     * Returns the first entity with an equal ID, or null for an empty list, an empty iId or no
     * match.
     */
    public RsDiscoDataEntity read(String iId) {
        synchronized (mSyncBlock) {
            if (entities != null && entities.size() != 0 && !StringUtils.isEmpty(iId)) {
                int iSize = entities.size();
                for (int i = 0; i < iSize; i++) {
                    if (entities.get(i).getID().equals(iId)) {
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
     * Unlike remove(String), this loop has no break, so every element whose ID equals iId is
     * replaced; that is possible because set leaves the size unchanged. Nothing happens for an
     * empty iId, a null entity or one that fails isDataValid().
     */
    public void write(String iId, RsDiscoDataEntity iDiscoDataEntity) {
        synchronized (mSyncBlock) {
            if (entities != null 
                && StringUtils.isEmpty(iId) == false 
                && iDiscoDataEntity != null
                && iDiscoDataEntity.isDataValid()) {
                int iSize = entities.size();
                for (int i = 0; i < iSize; i++) {
                    if (entities.get(i).getID().equals(iId)) {
                        entities.set(i, iDiscoDataEntity);
                    }
                }
            }    
            return;
        }
    }
    
    /**
     * Requires a non-null entity, since isDataValid() is called on it directly. An invalid entity
     * is dropped, and the index must lie within the current list.
     */
    public void write(int iIndex, RsDiscoDataEntity iDiscoDataEntity) {
        synchronized (mSyncBlock) {
            if (entities != null && iDiscoDataEntity.isDataValid()) {
                entities.set(iIndex, iDiscoDataEntity);
            }    
            return;
        }
    }
    
    /**
     * Duplicates are skipped silently, while an invalid non-duplicate is logged with its ID
     * instead of being added.
     */
    public synchronized void addToTail(RsDiscoDataEntity oDiscoDataEntity) {
        if (!containsEntity(oDiscoDataEntity)) {
            synchronized (mSyncBlock) {
                if (entities != null) {
                    if (oDiscoDataEntity.isDataValid()) {
                        entities.add(oDiscoDataEntity);
                    } else {
                        Logger.debug(TAG, "not valid id = " + oDiscoDataEntity.getID());
                    }
                }
            }
        }
    }
    
    /**
     * Applies the same checks as addToTail but inserts at index 0, shifting existing items one
     * place later. Invalid entities are dropped without logging.
     */
    public synchronized void addToHead(RsDiscoDataEntity oDiscoDataEntity) {
        if (!containsEntity(oDiscoDataEntity)) {
            synchronized (mSyncBlock) {
                if (entities != null && oDiscoDataEntity.isDataValid()) {
                    entities.add(0, oDiscoDataEntity);
                }
            }
        }
    }
        
    /**
     * Does nothing on an empty list; otherwise an out-of-range index throws.
     */
    public void remove(int iIndex) {
        synchronized (mSyncBlock) {
            if (entities != null && entities.size() != 0) {
                entities.remove(iIndex);
            }
            return;    
        }
    }
    
    /**
     * The break matters because after remove(i) the list is one shorter while iSize is not.
     * Example: removing "b" from [a, b, c] at i=1 leaves [a, c]; continuing to i=2 would call
     * get(2) on a two-element list and throw. Only the first match is removed.
     */
    public void remove(String iId) {
        synchronized (mSyncBlock) {
            if (entities != null && entities.size() != 0 && !StringUtils.isEmpty(iId)) {
                int iSize = entities.size();
                for (int i = 0; i < iSize; i++) {
                    if (entities.get(i).getID().equals(iId)) {
                        entities.remove(i);
                        break;
                    }
                }
            }
            return;    
        }
    }
    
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
     * Returns false for null; otherwise a match on either ID or download URL counts as present.
     */
    private boolean containsEntity(RsDiscoDataEntity oDiscoDataEntity) {
        if (oDiscoDataEntity == null) {
            return false;
        } else {
            synchronized (mSyncBlock) {
                if (entities != null) {
                    int size = entities.size();
                    for (int i = 0; i < size; i++) {
                        if (entities.get(i).getID().equals(oDiscoDataEntity.getID())) {
                            return true;
                        }
                        
                        // Entities pointing to the same download are duplicates too
                        RsAppDDEntity oAppDDEntity = entities.get(i).getAppDD();
                        // Both sides must carry an app download entry; otherwise only the ID
                        // comparison applies to that element.
                        if (oAppDDEntity != null 
                            && oDiscoDataEntity.getAppDD() != null 
                            && oAppDDEntity.getDownloadURL().equals(oDiscoDataEntity.getAppDD().getDownloadURL())) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
    }
}
