/*
 * Collects nearby RsDiscoDataEntity detail items in an in-memory list, one per getID value, behind
 * a lazily created shared instance and the static mSyncBlock lock. add appends any entity whose id
 * is new, while addToTail also requires isDataValid and logs and drops the rest. Nothing here
 * persists the list, and clear only empties memory.
 */
package com.quatelix.discovery.entity;

import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;

public class RsNearbyDetailEntityMgr {
    private static final String TAG = "RsNearbyDetailEntityMgr";
    
    private static RsNearbyDetailEntityMgr mInstance = null;
    private static Object mSyncBlock = new Object();
    
	private ArrayList<RsDiscoDataEntity> nearbyDetails = null;

    public RsNearbyDetailEntityMgr() {
    	if(nearbyDetails == null) {
    		nearbyDetails = new ArrayList<RsDiscoDataEntity>();
    	}
	}
    
    public static synchronized RsNearbyDetailEntityMgr getInstance() {
        if (mInstance == null) {
            mInstance = new RsNearbyDetailEntityMgr();
        }

        return mInstance;
    }
    
    public int getSize() {
        int ret = 0;

        synchronized (mSyncBlock) {
            if (nearbyDetails == null) {
                ret =  0;
            }
            else {
                ret = nearbyDetails.size();
            }
        }

        return ret;
    }

    /**
     * Returns null on an empty list. An out-of-range index on a non-empty list throws from
     * ArrayList.get.
     */
    public RsDiscoDataEntity read(int index) {
        RsDiscoDataEntity ret = null;
        synchronized (mSyncBlock) {
            if ((nearbyDetails == null) || (nearbyDetails.size() == 0)) {
                ret = null;
            }
            else {
                ret = nearbyDetails.get(index);
            }
        }

        return ret;		
    }

    /**
     * Ids rejected by StringUtils.isEmpty give null. Otherwise this returns the first entity with
     * an equal id, or null.
     */
    public RsDiscoDataEntity read(String id) {
        int i;
        RsDiscoDataEntity ret = null;

        synchronized (mSyncBlock) {
        	if ((nearbyDetails == null) || (nearbyDetails.size() == 0) || StringUtils.isEmpty(id)) {
                ret = null;
            }
            else {
        		int size = nearbyDetails.size();
                for (i = 0; i < size; i++) {
                    if (nearbyDetails.get(i).getID().equals(id)) {
                        ret = nearbyDetails.get(i);
                        break;
                    }
                }
            }
        }

        return ret;	
    }
    
    /**
     * The duplicate check and the append take mSyncBlock separately. A null entity passes the
     * check and is appended.
     */
    public synchronized void add(RsDiscoDataEntity entity) {
        if (!isDuplicated(entity)) {
            synchronized (mSyncBlock) {
            	if(nearbyDetails != null) {
            		nearbyDetails.add(entity);
            	}            	
            }
        }        
    }
    
	/**
	 * Compares with equals on the stored ids, so those ids must be non-null.
	 */
	private boolean isDuplicated(RsDiscoDataEntity entity) {
        if (entity == null) {
            return false;
        }
        
        synchronized (mSyncBlock) {
            if (nearbyDetails != null) {
                int size = nearbyDetails.size();
                for (int i = 0; i < size; i++) {
                    if (nearbyDetails.get(i).getID().equals(entity.getID())) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }

	public void clear() {
		synchronized (mSyncBlock) {
            if ((nearbyDetails != null) && (nearbyDetails.size() != 0)) {
            	nearbyDetails.clear();
            }
		}
					
	}

	/**
	 * Unlike add, the entity must be non-null here because isDataValid is called on it. For
	 * example, a new id with invalid data is logged with that id and not added, leaving getSize
	 * unchanged.
	 */
	public synchronized void addToTail(RsDiscoDataEntity entity) {
        if (!isDuplicated(entity)) {
            synchronized (mSyncBlock) {
            	if(nearbyDetails != null) {
            		if(entity.isDataValid())
                	{
                		nearbyDetails.add(entity);
                		
                	}
            		else
            		{
            			// Debug log only; the entity is discarded.
            			Logger.d(TAG, "not valid id = " + entity.getID());
            		}
            	}            	
            }
        }
		
	}

}
