/*
 * Manages the list of channels, starting from the records held in ChannelCacheStore and mirroring
 * additions and removals back to that store. Channels are matched by code and can be marked
 * selected. Codes not starting with "ch" are selected automatically on add, and getSelectedCh
 * derives the visible list from the selection flags. updateByOrder rewrites the store with
 * selected channels first and reloads the list from it, while the current channel is chosen lazily
 * from the last computed selection or the first channel.
 */
package com.quatelix.discovery.entity;

import android.content.Context;

import com.quatelix.discovery.R;
import com.quatelix.discovery.cache.ChannelCacheStore;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;

public class RsChannelMgr {
    /**
     * "rank" and "select" do not start with "ch", so isSpecialCh treats them as special, while
     * "ch1" is not special.
     */
    public static final String mDefChannelCode = "ch1";
    public static final String mRankChCode = "rank";
    public static final String mSpecialChCode = "select";
    private static RsChannelMgr mInstance = null;
    private ArrayList<RsChannelEntity> channels = null;
    /**
     * A reused result buffer for getSelectedCh; getCrntCh reads whatever it last held.
     */
    private ArrayList<RsChannelEntity> selectedChannels = new ArrayList<RsChannelEntity>();
    private RsChannelEntity currentChannel = null;
    private static Object mSyncBlock = new Object();
    private String defaultName = "";
    /**
     * Without an application context the store is not created, the list starts empty and
     * defaultName stays empty. createInstance has to run before ChannelCacheStore.getInstance is
     * used by add, remove and updateByOrder.
     */
    public RsChannelMgr() {
        Context context = DiscoApp.getInstance().getContext();
        if (context != null) {
            ChannelCacheStore.createInstance(context);
            channels = ChannelCacheStore.getInstance().getRecords();
            defaultName = context.getString(R.string.default_channel);
        }

        if (channels == null) {
            channels = new ArrayList<RsChannelEntity>();
        }
    }
    
    public static synchronized RsChannelMgr getInstance() {
        if (mInstance == null) {
            mInstance = new RsChannelMgr();
        }
        return mInstance;
    }
    
    public int getSize() {
        synchronized (mSyncBlock) {
            return (channels == null ? 0 : channels.size());
        }
    }
    
    /**
     * Returns the internal buffer itself, refilled on each call, so a caller's earlier reference
     * changes on the next call. Channels keep their list order, and when none is selected the
     * result holds all channels.
     */
    public ArrayList<RsChannelEntity> getSelectedCh() {
        synchronized (mSyncBlock) {
            selectedChannels.clear();
            for (RsChannelEntity item: channels) {
                if (item.getSelected()) {
                    selectedChannels.add(item);
                }
            }
            
            if (0 == selectedChannels.size()) {
                selectedChannels.addAll(channels);
            }
            
            return selectedChannels;
        }
    }
    
    public void setCrntCh(RsChannelEntity iChEntity) {
        currentChannel = iChEntity;
    }
    
    /**
     * Takes no lock. It falls back to the first entry of the last getSelectedCh result, then to
     * the first channel. The choice is cached until setCrntCh changes it, and it stays null when
     * both lists are empty.
     */
    public RsChannelEntity getCrntCh() {
        if (currentChannel != null) {
            return currentChannel;
        } else {      
            if (selectedChannels.size() > 0) {
                currentChannel = selectedChannels.get(0);
            }
            
            if (currentChannel == null && channels.size() > 0) {
                currentChannel = channels.get(0);
            }
            return currentChannel;
        }
    }
    
    public RsChannelEntity read(int iIndex) {
        synchronized (mSyncBlock) {
            return ((channels != null && channels.size() != 0) ? channels.get(iIndex) : null);
        }
    }
    
    /**
     * Returns the first channel whose code equals iCode, or null for an empty list or no match.
     */
    public RsChannelEntity readByCode(String iCode) {
        synchronized (mSyncBlock) {
            if (channels != null && channels.size() != 0) {
                int iSize = channels.size();
                
                for (int i = 0; i < iSize; i++) {
                    if (channels.get(i).getCode().equals(iCode)) {
                        return channels.get(i); 
                    }
                }
                
                return null;
            } else {
                return null;
            }
        }
    }
    
    /**
     * Returns the channel's display name. An empty code or an unknown code gives defaultName, and
     * a list with no channels gives null.
     */
    public String read(String iCode) {
        synchronized (mSyncBlock) {
            if (channels != null && channels.size() != 0) {
                if (StringUtils.isEmpty(iCode)) {
                    return defaultName;
                }
                int iSize = channels.size();
                for (int i = 0; i < iSize; i++) {
                    if (channels.get(i).getCode().equals(iCode)) {
                        return (channels.get(i)).getName(); 
                    }
                }
                
                return defaultName;
            } else {
                return null;
            }
        }
    }
    
    /**
     * A channel whose code is already present is ignored. A new one is appended in memory and
     * recorded in the cache store.
     */
    public synchronized void add(RsChannelEntity oChannelEntity) {
        if (containsChannel(oChannelEntity) == false) {
            synchronized (mSyncBlock) {
                if (channels != null) {
                    if (isSpecialCh(oChannelEntity)) {
                        oChannelEntity.setSelected(true);
                    }
                    channels.add(oChannelEntity);
                    /*** ReCord ***/
                    ChannelCacheStore.getInstance().addRecord(oChannelEntity);
                }
            }
        }
    }

    /**
     * Requires a code of at least two characters, because substring(0,2) throws on shorter ones.
     * Example: "rank" gives "ra" and is special, while "ch1" gives "ch" and is not.
     */
    public boolean isSpecialCh(RsChannelEntity oChannelEntity)
    {
        String codePrefix = oChannelEntity.getCode().substring(0,2);
        
        if (codePrefix.equals("ch")) {
            return false;
        } else {
            return true;
        }
    }
    
    public void write(RsChannelEntity oChannelEntity) {
        synchronized (mSyncBlock) {
            if (channels != null) {
                // Re-insert the channel right after the selected ones
                channels.remove(oChannelEntity);
                // Counts the selected channels left after the removal, and the entity is inserted
                // at that count. Example: writing C into [A sel, B sel, C, D] gives [A, B, D],
                // count 2, insert at 2, so [A, B, C, D]. The removal uses the entity's equals, and
                // the entity is inserted even if it was not in the list.
                int selectCount = 0;
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).getSelected()) {
                        selectCount++;
                    }
                }

                channels.add(selectCount, oChannelEntity);
            }    
            return;
        }
    }

    /**
     * The early return happens only when no channel is selected, because then getSelectedCh
     * returns every channel and the first one is unselected. When all channels are selected, the
     * first one is selected, so the store is still rewritten.
     */
    public void updateByOrder() {
        if (channels.size() != 0) {
            ArrayList<RsChannelEntity> selectedCh = getSelectedCh();
            if ((selectedCh.size() == channels.size()) && !(selectedCh.get(0).getSelected() ==true)) {
                  return;
            } else {
                 // Store selected channels first, then the unselected ones
                 ChannelCacheStore.getInstance().clear();
                 for (RsChannelEntity selectedChannelEnt : channels) {
                    if (selectedChannelEnt.getSelected())
                        ChannelCacheStore.getInstance().addRecord(selectedChannelEnt);
                 } 
                 for (RsChannelEntity unSelectedChannelEnt : channels) {
                    if (unSelectedChannelEnt.getSelected() == false)
                        ChannelCacheStore.getInstance().addRecord(unSelectedChannelEnt);
                 }    
                 // Replaces the list reference with the store's records, so the in-memory order
                 // now follows the rewritten store. Apart from getSelectedCh, this method runs
                 // without mSyncBlock.
                 channels = ChannelCacheStore.getInstance().getRecords();

            }
        }


    }

    /**
     * The store record is deleted by ID before the list entry is located by code, so the store
     * deletion happens even when no channel in the list matches.
     */
    public void remove(RsChannelEntity oChannelEntity) {
        synchronized (mSyncBlock) {
            if (channels != null && channels.size() != 0) {
                /*** ReCord ***/
                ChannelCacheStore.getInstance().deleteRecord(oChannelEntity.getID());
                
                int iIndex = indexOfChannel(oChannelEntity);
                if (iIndex >= 0) {
                    channels.remove(iIndex);
                }
            }
            return;
        }
    }
    
    /**
     * Only the in-memory list is emptied, and the cache store keeps its records.
     */
    public void clear() {
        synchronized (mSyncBlock) {
            if (channels != null && channels.size() != 0) {
                int iSize = channels.size();
                for (int i = iSize-1; i >= 0; i--) {
                    channels.remove(i);
                }
            }
            return;
        }
    }

    private boolean containsChannel(RsChannelEntity oChannelEntity) {
        if (oChannelEntity == null) {
            return false;
        } else {
            synchronized (mSyncBlock) {
                if (channels != null) {
                    int size = channels.size();
                    for (int i = 0; i < size; i++) {
                        if (channels.get(i).getCode().equals(oChannelEntity.getCode())) {
                            return true; 
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * Takes no lock of its own; remove calls it while holding mSyncBlock. Returns -1 when no code
     * matches.
     */
    private int indexOfChannel(RsChannelEntity oChannelEntity) {
        if (channels != null) {
            int iSize = channels.size();
            for (int i = 0; i < iSize; i++) {
                if (channels.get(i).getCode().equals(oChannelEntity.getCode())) {
                    return i; 
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
    
}
