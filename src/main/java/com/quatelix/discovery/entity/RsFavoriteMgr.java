/*
 * Keeps the user's favorites as a singleton list loaded from FavoriteCacheStore and writes each
 * addition, removal and clear through to that store. Favorites are matched by content ID, and add
 * refuses a second favorite with the same content ID. List access runs under the static mSyncBlock
 * lock. add also locks the instance, so the duplicate check and the insert happen together.
 */
package com.quatelix.discovery.entity;

import android.content.Context;

import com.quatelix.discovery.cache.FavoriteCacheStore;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;

public class RsFavoriteMgr {
    private static RsFavoriteMgr mInstance = null;
    private ArrayList<RsFavoriteEntity> favorites = null;
    private static Object mSyncBlock = new Object();
    /**
     * With no application context no store is created, and the list starts empty.
     */
    public RsFavoriteMgr() {
        Context cxt = DiscoApp.getInstance().getContext();
        if (cxt != null) {
            FavoriteCacheStore.createInstance(cxt);
            favorites = FavoriteCacheStore.getInstance().getRecords();
        }
        
        if (favorites == null) {
            favorites = new ArrayList<RsFavoriteEntity>();
        }
    }
    
    public static synchronized RsFavoriteMgr getInstance() {
        if (mInstance == null) {
            mInstance = new RsFavoriteMgr();
        }
        return mInstance;
    }
    
    public int getSize() {
        synchronized (mSyncBlock) {
            return (favorites == null ? 0 : favorites.size());
        }
    }
    
    /**
     * Returns null only for an empty list; otherwise an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public RsFavoriteEntity read(int iIndex) {
        synchronized (mSyncBlock) {
            return ((favorites != null && favorites.size() != 0) ? favorites.get(iIndex) : null);
        }
    }
    
    /**
     * Returns the first favorite with an equal content ID, or null for an empty list, an empty
     * iContentId or no match.
     */
    public RsFavoriteEntity read(String iContentId) {
        synchronized (mSyncBlock) {
            if (favorites != null && favorites.size() != 0 && !StringUtils.isEmpty(iContentId)) {
                int iSize = favorites.size();
                for (int i = 0; i < iSize; i++) {
                    if (favorites.get(i).getContentId().equals(iContentId)) {
                        return favorites.get(i); 
                    }
                }
                return null;
            } else {
                return null;
            }
        }
    }
    
    /**
     * Null and duplicates are ignored. Otherwise the favorite goes to the end of the list and into
     * the store.
     */
    public synchronized void add(RsFavoriteEntity oFavoriteEntity) {
        if (oFavoriteEntity != null && !isDuplicated(oFavoriteEntity)) {
            synchronized (mSyncBlock) {
                if (favorites != null) {
                    favorites.add(oFavoriteEntity);
                    /*** ReCord ***/
                    FavoriteCacheStore.getInstance().addRecord(oFavoriteEntity);
                }    
            }    
        }
    }
    
    /**
     * The store record is deleted by getID(), while the list entry is located by content ID, so
     * the two removals use different keys. The store deletion happens even if no list entry
     * matches.
     */
    public void remove(RsFavoriteEntity oFavoriteEntity) {
        synchronized (mSyncBlock) {
            if (favorites != null && favorites.size() != 0 && oFavoriteEntity != null) {
                /*** ReCord ***/
                FavoriteCacheStore.getInstance().deleteRecord(oFavoriteEntity.getID());
                
                int iIndex = indexOfFavorite(oFavoriteEntity);
                if (iIndex >= 0) {
                    favorites.remove(iIndex);
                }
            }
            return;
        }
    }
    
    /**
     * Removes from the end so that no element is shifted. The store is cleared only when the
     * in-memory list had entries, so an empty list leaves the store untouched.
     */
    public void clear() {
        synchronized (mSyncBlock) {
            if (favorites != null && favorites.size() != 0) {
                int iSize = favorites.size();
                for (int i = iSize-1; i >= 0; i--) {
                    favorites.remove(i);
                }
                FavoriteCacheStore.getInstance().clear();
            }
            return;
        }
    }
    
    /**
     * Public so that callers can test before adding. Returns false for null; otherwise compares
     * content IDs under mSyncBlock.
     */
    public boolean isDuplicated(RsFavoriteEntity oFavoriteEntity) {
        if (oFavoriteEntity == null) {
            return false;
        } else {
            synchronized (mSyncBlock) {
                if (favorites != null) {
                    int iSize = favorites.size();
                    for (int i = 0; i < iSize; i++) {
                        if (favorites.get(i).getContentId().equals(oFavoriteEntity.getContentId())) {
                            return true; 
                        }
                    }
                }    
                return false;
            }    
        }
    }
    
    /**
     * remove calls this with mSyncBlock already held. Returns -1 when no content ID matches.
     */
    private int indexOfFavorite(RsFavoriteEntity oFavoriteEntity) {
        if (favorites != null) {
            int iSize = favorites.size();
            for (int i = 0; i < iSize; i++) {
                if (favorites.get(i).getContentId().equals(oFavoriteEntity.getContentId())) {
                    return i; 
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
}
