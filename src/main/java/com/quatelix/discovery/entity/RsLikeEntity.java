/*
 * Serializable record of the like state for one content item, keyed by a numeric id plus content
 * and parent content ids. The content ids start null and isLike starts false, so a fresh record
 * reads as not liked until setIsLike(true) is called.
 */
package com.quatelix.discovery.entity;

import java.io.Serializable;

/**
 * 
 * The like state of a content.
 *
 */
public class RsLikeEntity implements Serializable
{
   /** for serialization */
   private static final long serialVersionUID = 1L;
   
   private long id;
   
   private String contentId = null;
   
   private String contentParentId = null;
   
   private boolean isLike   = false;
   
   public RsLikeEntity()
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
   
   public void setIsLike(boolean like)
   {
      this.isLike = like;
   }
   
   public boolean getIsLike()
   {
      return isLike;
   }
  
   
}
