/*
 * Serializable pair of a string download id and an image URL, plus a separate numeric id. setId
 * and getId act on the string downloadId, while setID and getID act on the long id. The two pairs
 * differ only in capitalisation, so callers must choose the right one. toString prints all three
 * fields.
 */
package com.quatelix.discovery.entity;

import java.io.Serializable;

public class RsLoadingImgEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
    private long id;
    private String downloadId;
    private String imageUrl;
    
    
    public RsLoadingImgEntity()
    {
       downloadId = null; 
       imageUrl   = null;       
    }
    
    public void setId(String id)
    {
       downloadId = id;
    }
    
    public void setImageUrl(String url)
    {
       imageUrl = url;
    }
    
    public String getId()
    {
       return downloadId;
    }
    
    public String getImageUrl()
    {
       return imageUrl;
    }
    
    public void setID(long id){
    	this.id = id;
    }
    
    public long getID(){
    	return this.id;
    }

	@Override
	public String toString() {
		return "RsLoadingImgEntity [downloadId=" + downloadId + ", imageUrl="
				+ imageUrl + ", id=" + id + "]";
	}

    
    

}
