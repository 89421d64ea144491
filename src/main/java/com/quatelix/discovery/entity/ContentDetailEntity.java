/*
 * Plain holder for one content item's detail: its content id, screenshot URLs, brief text and
 * recommended app downloads. Every field starts null, and the setters store the passed lists by
 * reference, so callers share the lists they hand in and must null-check what they read back.
 */
package com.quatelix.discovery.entity;

import java.util.ArrayList;

/**
 * 
 * The detail entity of discovery content.
 *
 */
public class ContentDetailEntity
{
    private String cid;
    
    private ArrayList<String> shotUrlList;
    
    private String brief;
    
    /**
     * Holds the same RsAppDDEntity type that RsAppDDEntityManager caches.
     */
    private ArrayList<RsAppDDEntity> recommendAppList;
    
    public ContentDetailEntity()
    {
        this.cid = null;
        shotUrlList = null;
        brief = null;
        recommendAppList = null;
    }
    
    public void setCid(String cid)
    {
        this.cid = cid;
    }
    public String getCid()
    {
        return cid;
    }
    
    public void setShotUrlList(ArrayList<String> list)
    {
        shotUrlList = list;
    }
    public ArrayList<String> getShotUrlList()
    {
        return shotUrlList;
    }
    
    public void setBrief(String brief)
    {
        this.brief = brief;
    }
    
    public String getBrief()
    {
        return brief;
    }
    
    public void setRecommendAppList(ArrayList<RsAppDDEntity> list)
    {
        recommendAppList = list;
    }
    
    public ArrayList<RsAppDDEntity> getRecommendAppList()
    {
        return recommendAppList;
    }

}
