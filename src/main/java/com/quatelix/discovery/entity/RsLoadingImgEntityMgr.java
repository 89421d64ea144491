/*
 * Holds loading images as RsLoadingImgEntity records mirrored in LoadingImgCache. The constructor
 * loads the cached records, add appends to both the list and the cache, and clear empties both,
 * each under the static mSyncBlock lock. Entries are matched by getId, and the shared instance is
 * created lazily by getInstance.
 */
package com.quatelix.discovery.entity;

import android.content.Context;

import com.quatelix.discovery.cache.LoadingImgCache;
import com.quatelix.discovery.main.DiscoApp;

import java.util.ArrayList;

public class RsLoadingImgEntityMgr {
	private static RsLoadingImgEntityMgr mInstance = null;
	private static Object mSyncBlock = new Object();

	private ArrayList<RsLoadingImgEntity> loadingImgs = null;

	public RsLoadingImgEntityMgr() {
		// Without a context the cache is not created here and the list starts empty.
		Context context = DiscoApp.getInstance().getContext();
		if (context != null) {
			LoadingImgCache.createInstance(context);
			loadingImgs = LoadingImgCache.getInstance().getRecords();
		}
		
		if(loadingImgs == null) {
			loadingImgs = new ArrayList<RsLoadingImgEntity>();
		}

	}

    public static synchronized RsLoadingImgEntityMgr getInstance() {
        if (mInstance == null) {
            mInstance = new RsLoadingImgEntityMgr();
        }
        return mInstance;
    }

    public int getSize() {
        int ret = 0;

        synchronized (mSyncBlock) {
            if (loadingImgs == null) {
                ret =  0;
            }
            else {
                ret = loadingImgs.size();
            }
        }

        return ret;
    }

    /**
     * Returns null on an empty list. An index outside a non-empty list throws from ArrayList.get.
     */
    public RsLoadingImgEntity read(int index) {
        RsLoadingImgEntity ret = null;
        synchronized (mSyncBlock) {
            if ((loadingImgs == null) || (loadingImgs.size() == 0)) {
                ret = null;
            }
            else {
                ret = loadingImgs.get(index);
            }
        }

        return ret;		
    }

    /**
     * The cache receives a record only when the list also accepts it, so an id already present
     * reaches neither.
     */
    public synchronized void add(RsLoadingImgEntity entity) {
        if (!isDuplicated(entity)) {
            synchronized (mSyncBlock) {
            	if(loadingImgs != null) {
            		loadingImgs.add(entity);
            		LoadingImgCache.getInstance().addRecord(entity);
            	}            	
            }
        }
    }
    
	/**
	 * A null entity counts as new. Stored ids must be non-null for the equals scan.
	 */
	private boolean isDuplicated(RsLoadingImgEntity entity) {
        if (entity == null) {
            return false;
        }
        
        synchronized (mSyncBlock) {
            if (loadingImgs != null) {
                int size = loadingImgs.size();
                for (int i = 0; i < size; i++) {
                    if (loadingImgs.get(i).getId().equals(entity.getId())) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }

	/**
	 * The cache is cleared only when the list had entries.
	 */
	public void clear() {
		synchronized (mSyncBlock) {
            if ((loadingImgs != null) && (loadingImgs.size() != 0)) {
            	loadingImgs.clear();
            	LoadingImgCache.getInstance().clear();
            }
		}
					
	}
	
}
