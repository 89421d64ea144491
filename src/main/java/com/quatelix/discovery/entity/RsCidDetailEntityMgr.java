/*
 * Caches RsCidDetailEntity objects in memory, one per cid, behind a lazily created shared
 * instance, and does all list work inside the static mSyncBlock lock. add acts as an upsert: it
 * replaces an entry whose cid is already stored and appends otherwise, so filling the list only
 * through add leaves at most one entry per cid. Stored entries must have non-null cids, because
 * the scans call equals on them.
 */
package com.quatelix.discovery.entity;

import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;

public class RsCidDetailEntityMgr {
    private static RsCidDetailEntityMgr mInstance = null;
    private static Object mSyncBlock = new Object();

    private ArrayList<RsCidDetailEntity> cidDetails = null;

    public RsCidDetailEntityMgr() {
    	if (cidDetails == null) {
    		cidDetails = new ArrayList<RsCidDetailEntity>();
    	}
    }

    public static synchronized RsCidDetailEntityMgr getInstance() {
        if (mInstance == null) {
            mInstance = new RsCidDetailEntityMgr();
        }

        return mInstance;
    }
    
    public int getSize() {
        int ret = 0;

        synchronized (mSyncBlock) {
            if (cidDetails == null) {
                ret =  0;
            }
            else {
                ret = cidDetails.size();
            }
        }

        return ret;
    }

    /**
     * Returns null on an empty list. A bad index on a non-empty list throws from ArrayList.get.
     */
    public RsCidDetailEntity read(int index) {
        RsCidDetailEntity ret = null;
        synchronized (mSyncBlock) {
            if ((cidDetails == null) || (cidDetails.size() == 0)) {
                ret = null;
            }
            else {
                ret = cidDetails.get(index);
            }
        }

        return ret;		
    }

    /**
     * A cid that StringUtils.isEmpty rejects returns null without scanning. Otherwise this returns
     * the first entry with an equal cid, or null if none matches.
     */
    public RsCidDetailEntity read(String cid) {
        int i;
        RsCidDetailEntity ret = null;

        synchronized (mSyncBlock) {
        	if ((cidDetails == null) || (cidDetails.size() == 0) || StringUtils.isEmpty(cid)) {
                ret = null;
            }
            else {
        		int size = cidDetails.size();
                for (i = 0; i < size; i++) {
                    if (cidDetails.get(i).getCid().equals(cid)) {
                        ret = cidDetails.get(i);
                        break;
                    }
                }
            }
        }

        return ret;	
    }
    
    /**
     * For example, with cids [x, y], adding a new entity with cid y finds it duplicated, and write
     * stores it at index 1, so the size stays 2. An entity with cid z is appended at index 2.
     */
    public synchronized void add(RsCidDetailEntity entity) {
    	if (isDuplicated(entity)) {
    		write(entity);
    	}else {
    		synchronized (mSyncBlock) {
            	if(cidDetails != null) {
            		cidDetails.add(entity);
            	}            	
            }
    	}
    }

    /**
     * Keeps the entry's position. An entity whose cid is not stored is ignored.
     */
    public void write(RsCidDetailEntity entity) {
        synchronized (mSyncBlock) {
            if (cidDetails != null) {
            	int index = indexOf(entity);
        		if(index >= 0) {
        			cidDetails.set(index, entity);
        		}
            }
        }		
    }
    
    public void remove(RsCidDetailEntity entity) {
        synchronized (mSyncBlock) {
            if ((cidDetails != null) && (cidDetails.size() != 0)) {
        		int index = indexOf(entity);
        		if(index >= 0) {
        			cidDetails.remove(index);
        		}
            }
        }
    }

    public void clear() {
        synchronized (mSyncBlock) {
            if ((cidDetails != null) && (cidDetails.size() != 0)) {
            	// Walking from the last index down means each removal leaves the remaining lower
            	// indexes in place.
            	for (int i = cidDetails.size() - 1; i >= 0; i--) {
            		cidDetails.remove(i);
                }
            }
        }        
    }
    
    private boolean isDuplicated(RsCidDetailEntity entity) {
        if (entity == null) {
            return false;
        }
        
        synchronized (mSyncBlock) {
            if (cidDetails != null) {
                int size = cidDetails.size();
                for (int i = 0; i < size; i++) {
                    if (cidDetails.get(i).getCid().equals(entity.getCid())) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
	/**
	 * Takes no lock itself. write and remove call it while already holding mSyncBlock, and it
	 * returns -1 when no cid matches.
	 */
	private int indexOf(RsCidDetailEntity entity) {
		if (cidDetails != null) {
	        int size = cidDetails.size();
	        for (int i = 0; i < size; i++) {
	            if (cidDetails.get(i).getCid().equals(entity.getCid())) {
	                return i;
	            }
	        }
		}

        return -1;
    }
}
