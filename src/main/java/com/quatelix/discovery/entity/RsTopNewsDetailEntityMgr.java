/*
 * Keeps top-news RsDiscoDataEntity details in an in-memory list shared through a lazily built
 * instance, with each access under the static mSyncBlock lock. Items are identified by getID: add
 * appends any new id, and addToTail also filters out entities whose isDataValid is false, logging
 * them. The list lives only in memory, and clear just empties it.
 */
package com.quatelix.discovery.entity;

import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;

public class RsTopNewsDetailEntityMgr {
    private static final String TAG ="RsTopNewsDetailEntityMgr";
    
    private static RsTopNewsDetailEntityMgr mInstance = null;
    private static Object mSyncBlock = new Object();
    
	private ArrayList<RsDiscoDataEntity> topNewsDetails = null;

    public RsTopNewsDetailEntityMgr() {
    	if(topNewsDetails == null) {
    		topNewsDetails = new ArrayList<RsDiscoDataEntity>();
    	}
	}
    
    public static synchronized RsTopNewsDetailEntityMgr getInstance() {
        if (mInstance == null) {
            mInstance = new RsTopNewsDetailEntityMgr();
        }

        return mInstance;
    }
    
    public int getSize() {
        int ret = 0;

        synchronized (mSyncBlock) {
            if (topNewsDetails == null) {
                ret =  0;
            }
            else {
                ret = topNewsDetails.size();
            }
        }

        return ret;
    }

    /**
     * An empty list yields null. On a non-empty list, a bad index throws from ArrayList.get.
     */
    public RsDiscoDataEntity read(int index) {
        RsDiscoDataEntity ret = null;
        synchronized (mSyncBlock) {
            if ((topNewsDetails == null) || (topNewsDetails.size() == 0)) {
                ret = null;
            }
            else {
                ret = topNewsDetails.get(index);
            }
        }

        return ret;		
    }

    /**
     * Returns null for ids that StringUtils.isEmpty rejects. Otherwise it returns the first entity
     * whose id equals the argument, or null.
     */
    public RsDiscoDataEntity read(String id) {
        int i;
        RsDiscoDataEntity ret = null;

        synchronized (mSyncBlock) {
        	if ((topNewsDetails == null) || (topNewsDetails.size() == 0) || StringUtils.isEmpty(id)) {
                ret = null;
            }
            else {
        		int size = topNewsDetails.size();
                for (i = 0; i < size; i++) {
                    if (topNewsDetails.get(i).getID().equals(id)) {
                        ret = topNewsDetails.get(i);
                        break;
                    }
                }
            }
        }

        return ret;	
    }
    
    /**
     * A null entity passes isDuplicated, so add appends it. The check and the append are separate
     * mSyncBlock sections.
     */
    public synchronized void add(RsDiscoDataEntity entity) {
        if (!isDuplicated(entity)) {
            synchronized (mSyncBlock) {
            	if(topNewsDetails != null) {
            		topNewsDetails.add(entity);
            	}            	
            }
        }        
    }
    
	/**
	 * Each stored id must be non-null, since equals is called on it.
	 */
	private boolean isDuplicated(RsDiscoDataEntity entity) {
        if (entity == null) {
            return false;
        }
        
        synchronized (mSyncBlock) {
            if (topNewsDetails != null) {
                int size = topNewsDetails.size();
                for (int i = 0; i < size; i++) {
                    if (topNewsDetails.get(i).getID().equals(entity.getID())) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }

	public void clear() {
		synchronized (mSyncBlock) {
            if ((topNewsDetails != null) && (topNewsDetails.size() != 0)) {
            	topNewsDetails.clear();
            }
		}
					
	}

	/**
	 * isDataValid is called on the entity, so null is not accepted here as it is in add. For
	 * example, with ids [a], a valid entity b gives [a, b], and an invalid c is logged and
	 * skipped, leaving [a, b].
	 */
	public synchronized void addToTail(RsDiscoDataEntity entity) {
        if (!isDuplicated(entity)) {
            synchronized (mSyncBlock) {
            	if(topNewsDetails != null) {
                	if(entity.isDataValid())
                	{
                		topNewsDetails.add(entity);
                		
                	}
                	else
                	{
                		// Only a debug log; the entity is not stored.
                		Logger.d(TAG, "not valid id = " + entity.getID());
                	}
            		
            	}            	
            }
        }
		
	}

}
