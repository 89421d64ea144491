/*
 * Keeps the liked items as a list of RsLikeEntity that mirrors LikeCacheStore. The constructor
 * loads the stored records, and add, update, remove and clear change the list and then the store,
 * all inside the static mSyncBlock lock. List entries are matched by getContentId, while deletion
 * in the store goes by getID. The shared instance comes from getInstance and is built lazily on
 * first use.
 */
package com.quatelix.discovery.entity;

import android.content.Context;

import com.quatelix.discovery.cache.LikeCacheStore;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;

public class RsLikeEntityMgr {
	private static RsLikeEntityMgr mInstance = null;
	private static Object mSyncBlock = new Object();

	private ArrayList<RsLikeEntity> likes = null;

	public RsLikeEntityMgr() {
		// LikeCacheStore is created and read here only when a context is available. Without one
		// the list starts empty, yet the methods below still call LikeCacheStore.getInstance.
		Context context = DiscoApp.getInstance().getContext();
		if(context != null) {
			LikeCacheStore.createInstance(context);
			likes = LikeCacheStore.getInstance().getRecords();
		}
		
		// Covers both a missing context and a store that returns null, so likes is never null
		// after construction.
		if(likes == null) {
			likes = new ArrayList<RsLikeEntity>();
		}
	}

    public static synchronized RsLikeEntityMgr getInstance() {
        if (mInstance == null) {
            mInstance = new RsLikeEntityMgr();
        }
        return mInstance;
    }

    public int getSize() {
        int ret = 0;

        synchronized (mSyncBlock) {
            if (likes == null) {
                ret =  0;
            }
            else {
                ret = likes.size();
            }
        }

        return ret;
    }

    public RsLikeEntity read(int index) {
        RsLikeEntity ret = null;
        synchronized (mSyncBlock) {
            if ((likes == null) || (likes.size() == 0)) {
                ret = null;
            }
            else {
                ret = likes.get(index);
            }
        }

        return ret;		
    }

    /**
     * Content ids rejected by StringUtils.isEmpty return null. Otherwise this returns the first
     * entry with an equal content id.
     */
    public RsLikeEntity read(String contentId) {
        int i;
        RsLikeEntity ret = null;

        synchronized (mSyncBlock) {
        	if ((likes == null) || (likes.size() == 0) || StringUtils.isEmpty(contentId)) {
                ret = null;
            }
            else {
        		int size = likes.size();
                for (i = 0; i < size; i++) {
                    if (likes.get(i).getContentId().equals(contentId)) {
                        ret = likes.get(i);
                        break;
                    }
                }
            }
        }

        return ret;	
    }

    /**
     * Each matching entry is replaced in the list and written to the store. When nothing matches,
     * neither the list nor the store changes.
     */
    public void update(String contentId, RsLikeEntity entity) {
        synchronized (mSyncBlock) {
            if ((likes != null) && !StringUtils.isEmpty(contentId) && (entity != null)) {
                int size = likes.size();
                for (int i = 0; i < size; i++) {
                    if (likes.get(i).getContentId().equals(contentId)) {
                        likes.set(i, entity);
                        LikeCacheStore.getInstance().updateRecord(entity);
                    }
                }
            }
        }
    }
    
    /**
     * Null entities and content ids already present are skipped, so the store only receives
     * records that were also added to the list.
     */
    public synchronized void add(RsLikeEntity entity) {
        if ((entity != null) && !isDuplicated(entity)) {
            synchronized (mSyncBlock) {
            	if(likes != null) {
            		likes.add(entity);
            		LikeCacheStore.getInstance().addRecord(entity);
            	}            	
            }
        }
    }

    public void remove(RsLikeEntity entity) {
        synchronized (mSyncBlock) {
            if ((likes != null) && (likes.size() != 0) && (entity != null)) {
            	// The store record is deleted by getID before the list is searched by content id,
            	// so the store deletion happens even when no list entry matches.
            	LikeCacheStore.getInstance().deleteRecord(entity.getID());
            	
        		int index = indexOf(entity);
        		if(index >= 0) {
        			likes.remove(index);
        		}
            }
        }
    }

    public void clear() {
        synchronized (mSyncBlock) {
            if ((likes != null) && (likes.size() != 0)) {
            	for (int i = likes.size() - 1; i >= 0; i--) {
                	likes.remove(i);
                }
            	
            	// Runs only when the list was non-empty, so an empty list leaves the store
            	// untouched.
            	LikeCacheStore.getInstance().clear();
            }
        }        
    }
    
    public boolean isDuplicated(RsLikeEntity entity) {
        if (entity == null) {
            return false;
        }
        
        synchronized (mSyncBlock) {
            if (likes != null) {
                int size = likes.size();
                for (int i = 0; i < size; i++) {
                    if (likes.get(i).getContentId().equals(entity.getContentId())) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * 返回所在位置
     */
	private int indexOf(RsLikeEntity entity) {
		// Takes no lock of its own; remove calls it while holding mSyncBlock.
		if (likes != null) {
	        int size = likes.size();
	        for (int i = 0; i < size; i++) {
	            if (likes.get(i).getContentId().equals(entity.getContentId())) {
	                return i;
	            }
	        }
		}

        return -1;
    }
}
