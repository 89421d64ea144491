/*
 * Serializable holder for one channel: a numeric id, a code, a display name and a selected flag.
 * Code and name start null and the flag starts false. The setters apply no checks, so values are
 * read back exactly as they were set.
 */
package com.quatelix.discovery.entity;

import java.io.Serializable;

/**
 * 
 * The info of channel.
 *
 */
public class RsChannelEntity implements Serializable
{
   /** for serialization */
   private static final long serialVersionUID = 1L;
   
   private long id;
   
   private String mCode = null;
   
   private String mName = null;
   
   private boolean mbSelected = false;
   
   public void setID(long id)
   {
      this.id = id;
   }
   
   public long getID()
   {
      return id;
   }

   public void setCode(String code)
   {
      mCode = code;
   }
   
   public String getCode()
   {
      return mCode;
   }
   
   public void setName(String name)
   {
      mName = name;
   }
   
   public String getName()
   {
      return mName;
   }
   
   public void setSelected(boolean selected)
   {
      mbSelected = selected;
   }
   
   public boolean getSelected()
   {
      return mbSelected;
   }
}
