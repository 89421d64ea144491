/*
 * Serializable record of one favorite: a numeric id, the content id and parent content id it
 * refers to, and optionally the full RsDiscoDataEntity of that content. The content ids start null
 * and the numeric id starts at 0. Setters store values without checks, so the embedded data entity
 * is the same object the caller passed, not a copy.
 */
package com.quatelix.discovery.entity;

import java.io.Serializable;

/**
 * 
 * The info of favorite.
 *
 */
public class RsFavoriteEntity implements Serializable
{
   /** for serialization */
   private static final long serialVersionUID = 1L;
   
   private long id;
   
   private String contentId = null;
   
   private String contentParentId = null;
   
   private RsDiscoDataEntity dataEntity = null;
   
   public RsFavoriteEntity()
   {
      
   }
   
   public void setID(long id)
   {
      this.id = id;
   }
   
   public long getID()
   {
      return this.id;
   }
   
   public void setContentId(String id)
   {
      this.contentId = id;
   }
   
   public String getContentId()
   {
      return contentId;
   }
   
   public void setContentParentId(String id)
   {
      this.contentParentId = id;
   }
   
   public String getContentParentId()
   {
      return contentParentId;
   }
   
   public void setContentDataEntity(RsDiscoDataEntity entity)
   {
      this.dataEntity = entity;
   }
   
   public RsDiscoDataEntity getContentDataEntity()
   {
      return dataEntity;
   }
  
   
}
