package com.quatelix.discovery.entity;

import android.graphics.Color;

import com.baidu.mobad.feeds.NativeResponse;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * The main info of discovery data.
 *
 */
public class RsDiscoDataEntity implements Serializable
{
   /** unknown category */
   public static final int  CATEGORY_UNSPECFIC = 0;
   
   /** typic news of category with text */
   public static final int  CATEGORY_NEWS      = 16;
   
   /** typic news of category image */
   public static final int  CATEGORY_IMG_NEWS  = 16 + 1;
   
   /**
    * Content categories are numbered from 16. CATEGORY_UNSPECFIC is 0, but the constructor
    * defaults to CATEGORY_NEWS, so an entity whose type is never set counts as text news.
    */
   public static final int CATEGORY_TOPICS     = 16 + 2;
   
   public static final int CATEGORY_APP             = 16 + 3;
   
   /**
    * baiduAd continues the same 16 + n sequence, so its value must stay distinct from the other
    * category codes.
    */
   public static final int baiduAd    = 16 + 4;
   
   private static final long serialVersionUID = 1L;
   
   /**
    * Dark grey with 0x33 per channel. Color.rgb sets alpha to 0xFF, so the colour is opaque.
    */
   public static final int    DEFAULT_BG_COLOR  = Color.rgb(0x33, 0x33, 0x33); 
   /** the category type of the disco data */
   private int       categoryType;
   
   /** the background color of the disco data item*/
   private int       bgColor;
   
   /** the app download information */
   private RsAppDDEntity appDD;
   
   /** the Id for the content */
   private String cid;
   
   /** the poster for the content */
   private String poster;
   
   /** media image url */
   private String imageUrl;
   
   /** the url for the media */
   private String linkUrl;
   
   /** the original url for the media */
   private String origUrl;
   
   /** the title for the media display*/
   private String title;
   
   /** the description for  the media display*/
   private String description;
   
   /** the post time absolute value for the media */
   private String postTime;
   
   /** the post time relative description value for the media */
   private String timeDesc;
      
   /** the channel code of the media */
   private String channelCode;
   
   /** the favorite numbers of the media */
   private long   favNums;
   
   /** the Share numbers of the media */
   private long   shareNums;
   
   /** the redirect flag */
   private int   redirect;
   
   /** width of the media image */
   private int imgWidth;
   
   /** height of the media image */
   private int imgHeight;
  
   private ArrayList<String> list;
   
   private int mark;
   
   private String locationInfo;
   
   /**
    * Reached only through its setter and getter. Neither toString nor isDataValid reads it.
    */
   private com.baidu.mobad.feeds.NativeResponse nativeResponse;
   
   
  
   public void setNativeResponse(com.baidu.mobad.feeds.NativeResponse mnativeResponse){
	   nativeResponse=mnativeResponse;
   }
   
   public com.baidu.mobad.feeds.NativeResponse getNativeResponse(){
	   
	   return nativeResponse;
	   
   }
   
   
   
   /**
    * Counts and image size start at 0. The picture list starts as an empty ArrayList and
    * locationInfo as "", so their getters return non-null until a setter passes null.
    */
   public RsDiscoDataEntity()
   {
      categoryType = CATEGORY_NEWS;
      bgColor      = DEFAULT_BG_COLOR;
      cid          = null;
      poster       = null;
      imageUrl     = null;
      linkUrl      = null;
      origUrl      = null;
      title        = null;
      description  = null;
      postTime     = null;
      timeDesc     = null;
      channelCode  = null;
      favNums      = 0;
      shareNums    = 0;
      redirect     = 0;
      imgWidth     = 0;
      imgHeight    = 0;
      
      
      list=new ArrayList<String>();
      
      mark=0;
      
      locationInfo="";
      
      
   }
   
   /**
    * A non-empty id is the first condition isDataValid checks.
    */
   public void setID(String id)
   {
      cid = id;
   }
   
   public String getID()
   {
      return cid;
   }
   
   public void setCategoryType(int type)
   {
      categoryType = type;
   }
   
   public int getCategoryType()
   {
      return categoryType;
   }
   
   public void setPoster(String name)
   {
      poster = name;
   }
   
   public String getPoster()
   {
      return poster;
   }
   
   public void setBgColor(int color)
   {
      bgColor = color;
   }
   
   public int getBgColor()
   {
      return bgColor;
   }
   
   public void setLinkUrl(String url)
   {
      linkUrl = url;
   }
   
   public String getLinkUrl()
   {
      return linkUrl; 
   }
   
   public void setImageUrl(String url)
   {
      imageUrl = url;
   }
   
   public String getImageUrl()
   {
      return imageUrl;
   }
   
   public void setOriginUrl(String url)
   {
	   origUrl = url;
   }
   
   public String getOriginUrl()
   {
	   return origUrl;
   }
   
   public void setTitle(String name)
   {
      title = name;
   }
   
   public String getTitle()
   {
      return title;
   }
   
   public void setDescription(String desc)
   {
      description = desc;
   }
   
   public String getDescription()
   {
      return description;
   }
   
   public void setChannelCode(String code)
   {
      channelCode = code;
   }
   
   public String getChannelCode()
   {
      return channelCode;
   }
   
   public void setFavNums(long fav)
   {
      favNums = fav;
   }
   
   public long getFavNums()
   {
      return favNums;
   }
   
   public void setShareNums(long share)
   {
      shareNums = share;
   }
   
   public long getShareNums()
   {
      return shareNums;
   }
   
   public void setRedirect(int redirect)
   {
      this.redirect = redirect;
   }
   
   public int getRedirect()
   {
      return redirect;
   }
   
   public void setPostTime(String time)
   {
      postTime = time;
   }
   
   public String getPostTime()
   {
      return postTime;
   }
   
   public void setTimeDesc(String desc)
   {
      timeDesc = desc;
   }
   
   public String getTimeDesc()
   {
      return timeDesc;
   }
   
   public void setAppDD(RsAppDDEntity dd)
   {
      appDD = dd;
   }
   
   public RsAppDDEntity getAppDD()
   {
      return appDD;
   }
   
   public void setImageWidth(int width)
   {
      this.imgWidth = width;
   }
   
   public int getImageWidth()
   {
      return imgWidth;
   }
   
   public void setImageHeight(int height)
   {
      this.imgHeight= height;
   }
   
   public int getImageHeight()
   {
      return imgHeight;
   }
   
   //@ test if the content(particular the APP push type ) is valid.
   public boolean isDataValid()
   {
      // Rules: cid must be non-empty, and every category except CATEGORY_NEWS needs a non-empty
      // imageUrl. CATEGORY_APP also needs appDD and a non-empty linkUrl, plus a pkgHash when appDD
      // is incremental. For example, an app item whose incremental package has hash "" is invalid.
      // appDD.isDataValid is not called, so the package download URL is not checked here.
      boolean result = false;
      if (!StringUtils.isEmpty(cid))
      {
         //text news need no image, all other categories do.
         if (CATEGORY_NEWS == this.categoryType || !StringUtils.isEmpty(imageUrl))
         {
            if (CATEGORY_APP == this.categoryType)
            {
               if ((null != appDD) 
                  && (!StringUtils.isEmpty(imageUrl)) 
                  && (!StringUtils.isEmpty(linkUrl))
                  )
               {
                  if ((null == appDD)
                     || (RsAppDDEntity.INCREMENTAL_PKG != appDD.getPkgType())
                     || (!StringUtils.isEmpty(appDD.getPkgHash())))
                  {
                     result = true;
                  }
               }
            }
            else
            {
               //category type is  not app is true.
               result = true;
            }
         }
      }
      return result;
   }
   
   /**
    * The given list itself replaces the empty default. Passing null makes getPicList return null.
    */
   public void setPicList(ArrayList<String> list)
   {
      this.list = list;
   }
   
   public ArrayList<String> getPicList()
   {
      return list;
   }
   
   /**
    * Writes the same field that getMarkReco returns. It defaults to 0.
    */
   public void setIsRecommend(int mark)
   {
      this.mark = mark;
   }
   
   public int getMarkReco()
   {
	   return mark;
   }
   
   public void setLocationInfo(String location)
   {
	   this.locationInfo= location;
   }
   
   public String getLocationInfo()
   {
	   return locationInfo;
   }
   
   /**
    * Category, colour, channel, redirect, image size, appDD, picture list, location and ad
    * response are left out.
    */
   @Override
   public String toString()
   {
      return "RsDiscoDataEntity [ cid=" +  cid + ", poster=" +  poster 
                               + ", imageUrl=" +  imageUrl + ", linkUrl=" +  linkUrl 
                               + ", title=" +  title + ", description=" +  description 
                               + ", postTime=" + postTime + ", timeDesc=" + timeDesc 
                               + ",  favNums=" + favNums + ", shareNums=" + shareNums + ", ]";
   }

}
