/*
 * Describes one downloadable APK: where to fetch it, its package identity, whether it is a full or
 * incremental package, its pre-download settings and its local download progress. The int settings
 * are compared against the public constants here. RsAppDDEntityManager locates records by download
 * id, download URL or correlative id. isDataValid checks that the URL is present, and for
 * incremental packages the hash as well.
 */
package com.quatelix.discovery.entity;

import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.io.Serializable;

/**
 * 
 * The btn info (apk package info) for download and install.
 *
 */
public class RsAppDDEntity implements Serializable
{

   
   /** for serialization */
   private static final long serialVersionUID = 1L;
   
   /**
    * Values for pkgType. The constructor defaults to FULL_PKG, and only INCREMENTAL_PKG makes
    * isDataValid require a hash.
    */
   public static final int INCREMENTAL_PKG = 1;
   public static final int FULL_PKG = 2;
   
   /**
    * Values for dlMode. isPreDownload is true only for DISPLAY_PRE_DL, so any other number, not
    * just 0, counts as a normal download.
    */
   public static final int DISPLAY_NORMAL_DL = 0;
   public static final int DISPLAY_PRE_DL = 1;
   
   /**
    * Values for wifiOnly. isWifiOnly is true only for 1; every other value means no network limit.
    */
   public static final int NETWORK_NO_LIMIT_PRE_DL = 0;
   public static final int NETWORK_WIFI_ONLY_PRE_DL = 1;
   
   /**
    * Values for poster; the constructor sets POST_PUSH.
    */
   public static final int POST_PUSH = 0;
   public static final int POST_CMS  = 1;
   
   /** apk download http url */
   private String url;
  
   /** apk package name */
   private String pkgname;
   
   /** apk hash string, required for incremental packages */
   private String pkgHash;
   
   /** apk version string */
   private String version;
   
   private String pkgDesc;
   
   /** apk pkg type, full or incremental */
   private int pkgType;
   
   /** apk display in normal DL list or configured to pre-download */
   private int dlMode;
   
   /** apk pre download by limit to Wifi network or no limit*/
   private int wifiOnly;
   
   /** the apk entity is from push or cms */
   private int poster;
   
   /** the apk display app name */
   private String appName;
   
   /** the apk icon Picture url for the app download */
   private String iconUrl;
   
   private int pkgSize;
   
   private String channelCode;
   
   /** file path, including name for the download  pkg */
   private String pkgFilePath;
   
   /**
    * Download state, starting at 0. RsAppDDEntityManager.getFlashUpdateAppCount compares it with
    * DownloadManager.STATUS_SUCCESSFUL.
    */
   private int appStatus;
   
   /**
    * RsAppDDEntityManager.read(long) and remove(long) use this to find the record. It starts at 0,
    * so every record whose id was never set matches a lookup for 0.
    */
   private long downloadId;
   
   /**
    * RsAppDDEntityManager.add uses this key to reject duplicates, and read(String) uses it for
    * lookups. A null value matches nothing.
    */
   private String correlativeId;
   
   private String detailUrl;
   
   /**
    * This key is passed to the cache store on delete and carried by the manager's change events.
    */
   private long id;
   
   private long installNums;
   
   private String provider;
   
   /**
    * Fields not set here, such as url, names, version and the numeric ids, keep Java defaults of
    * null or 0.
    */
   public RsAppDDEntity()
   {
      pkgHash  = null;
      pkgDesc  = null;
      pkgType  = FULL_PKG;
      dlMode   = DISPLAY_NORMAL_DL;
      wifiOnly = NETWORK_NO_LIMIT_PRE_DL;
      poster   = POST_PUSH;
      channelCode  = null;
      pkgFilePath = null;
      appStatus = 0;
      downloadId = 0L;
   }
   
   public void setPoster(int poster)
   {
      this.poster = poster;
   }
   
   public int getPoster()
   {
      return poster;
   }
   
   public void setCorrelativeID(String id)
   {
      correlativeId = id;
   }
   
   public String getCorrelativeID()
   {
      return correlativeId;
   }
   public void setDownloadURL(String url)
   {
      this.url = url;
   }

   public String getDownloadURL()
   {
      return url;
   }
   
   public void setIconURL(String iconUrl)
   {
      this.iconUrl = iconUrl;
   }
   
   public String getIconURL()
   {
      return iconUrl;
   }
   
   public void setDetailURL(String detailUrl)
   {
      this.detailUrl = detailUrl;
   }
   
   public String getDetailURL()
   {
      return detailUrl;
   }
   
   public void setAppName(String appName)
   {
      this.appName = appName;
   }
   
   public String getAppName()
   {
      return appName;
   }
   
   public void setPkgName(String name)
   {
      this.pkgname = name;
   }
   
   public String getPkgName()
   {
      return pkgname;
   }
   
   public void setVersion(String version)
   {
      this.version = version;
   }
   
   public String getVersion()
   {
      return version;
   }
   
   public void setPkgHash(String pkgHash)
   {
      this.pkgHash = pkgHash;
   }
   
   public String getPkgHash()
   {
      return pkgHash;
   }
   
   public void setPkgDescription(String desc)
   {
      this.pkgDesc = desc;
   }
   
   public String getPkgDescription()
   {
      return pkgDesc;
   }
   
   public void setChannelCode(String code)
   {
      this.channelCode = code;
   }
   
   public String getChannelCode()
   {
      return channelCode;
   }
   
   public void setPkgType(int type)
   {
      this.pkgType = type;
   }
   
   public int getPkgType()
   {
      return pkgType;
   }
   
   public void setPkgSize(int size)
   {
      this.pkgSize = size;
   }
   
   public int getPkgSize()
   {
      return pkgSize;
   }
   
   public void setDownloadMode(int mode)
   {
      this.dlMode = mode;
   }
   
   /**
    * Example: setDownloadMode(1) gives true, while setDownloadMode(0) or setDownloadMode(2) gives
    * false.
    */
   public boolean isPreDownload()
   {
      boolean result = false;
      if (DISPLAY_PRE_DL == this.dlMode)
      {
         result = true;
      }
      return result;
   }
   
   public void setWifiOnly(int only)
   {
      this.wifiOnly = only;
   }
   
   public boolean isWifiOnly()
   {
      boolean result = false;
      if (NETWORK_WIFI_ONLY_PRE_DL == this.wifiOnly)
      {
         result = true;
      }
      return result;
   }
   
   public void setPkgState(int state)
   {
      appStatus = state;
   }
   
   public int getPkgState()
   {
      return appStatus;
   }
   
   public void setPkgFilePath(String filePath)
   {
      pkgFilePath = filePath;
   }
   
   public String getPkgFilePath()
   {
      return pkgFilePath;
   }
   
   public void setDownloadID(long id)
   {
      downloadId = id;
   }
   
   public long getDownloadID()
   {
      return downloadId;
   }
   
   public void setID(long id)
   {
     this.id = id; 
   }
   
   public long getID()
   {
      return id;
   }
   
   public void setInstallNums(long nums)
   {
      this.installNums = nums;
   }
   
   public long getInstallNums()
   {
      return installNums;
   }
   
   public void setProvider(String provider)
   {
      this.provider = provider;
   }
   
   public String getProvider()
   {
      return provider;
   }
   
   /**
    * Requires a non-empty url. With pkgType INCREMENTAL_PKG (1), it also requires a non-empty
    * pkgHash, while FULL_PKG or any other type passes on the url alone. Example: url set, type 1
    * and a null hash give false; the same with type 2 gives true.
    */
   public boolean isDataValid()
   {
      boolean result = false;      
      if (!StringUtils.isEmpty(url))
      {
         if (INCREMENTAL_PKG == pkgType)
         {
            if (!StringUtils.isEmpty(pkgHash))
            {
              result = true;
            }
         }
         else
         {
           result = true;
         }
      }
      return result;
   }
   
}
