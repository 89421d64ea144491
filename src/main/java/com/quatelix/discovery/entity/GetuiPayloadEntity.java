/*
 * Parses a push message payload, given as a JSON string, into the fields exposed by the getters.
 * parseResponseString must be called first. It returns true only when msgid, a type from 0 to 2,
 * item, img, title and brief are all present, and it optionally builds launch parameters for an
 * installed app from item.localapp and a download description from item.dl. Fields assigned before
 * a failure keep their values, so after a false return the getters can mix newly parsed and
 * earlier data.
 */
package com.quatelix.discovery.entity;

import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.AppLauncher;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPayloadEntity {
    private static final String TAG = "RsGetuiPayloadPushEntity";

    public static final int TYPE_CHECK_APP_UPDATE = 0;
    public static final int TYPE_DL_APP = 1;
    public static final int TYPE_START_APP = 2;

    private String msgId;
    private int type;
    private String imgUrl;
    private String title;
    private String brief;
    private AppLauncher.LaunchParams appStartParam;
    private RsAppDDEntity appDD;

    /**
     * Empty or null input returns false before any field is touched. Any missing required key or
     * wrongly typed value makes org.json throw JSONException, which is printed and turned into
     * false.
     */
    public boolean parseResponseString(String iResponseJsonStr) {
        if (StringUtils.isEmpty(iResponseJsonStr)) {
            return false;
        } else {
            try {
                JSONObject payload = new JSONObject(iResponseJsonStr);
                msgId = payload.getString("msgid");
                if (StringUtils.isEmpty(msgId)) {
                    Logger.error(TAG, "msg id is null");
                    return false;
                }

                // type is stored before it is validated, so an out-of-range value such as 3 stays
                // readable through getType after the false return.
                type = payload.getInt("type");
                if (!isValidType(type)) {
                    return false;
                }

                JSONObject item = payload.getJSONObject("item");
                if (item == null) {
                    Logger.error(TAG, "item is null");
                    return false;
                }

                imgUrl = item.getString("img");
                if (StringUtils.isEmpty(imgUrl)) {
                    Logger.error(TAG, "imgurl is null");
                    return false;
                }

                // Both keys are read with getString, so they are required too. localapp and dl are
                // optional because each is checked with has first.
                title = item.getString("title");
                brief = item.getString("brief");
                if (item.has("localapp")) {
                    JSONObject localapp  = item.getJSONObject("localapp");
                    appStartParam = new AppLauncher.LaunchParams();
                    appStartParam.pkgName = localapp.getString("pkg");
                    appStartParam.action = localapp.getString("action");
                    appStartParam.className = localapp.getString("uiclass");
                    // Each element of param must be an object holding key and value strings. Each
                    // pair goes into keyAndValueMap, and a repeated key keeps the later value.
                    if (localapp.has("param")) {
                        JSONArray params = localapp.getJSONArray("param");
                        JSONObject param;
                        for (int i = 0; i < params.length(); i++) {
                            param = (JSONObject) params.get(i);
                            appStartParam.keyAndValueMap.put(param.getString("key"), param.getString("value"));
                        }
                    }
                }

                if (item.has("dl")) {
                    JSONObject dl = item.getJSONObject("dl");
                    // The download entry reuses the message ID as its correlative ID and the item
                    // image as its icon, with poster fixed to 0. size, predl and wifi must be
                    // integers.
                    appDD = new RsAppDDEntity();
                    appDD.setPoster(0);
                    appDD.setCorrelativeID(msgId);
                    appDD.setIconURL(imgUrl);
                    appDD.setDownloadURL(dl.getString("url"));
                    appDD.setAppName(dl.getString("appname"));
                    appDD.setPkgName(dl.getString("pkg"));
                    appDD.setVersion(dl.getString("version"));
                    appDD.setPkgSize(dl.getInt("size"));
                    appDD.setDownloadMode(dl.getInt("predl"));
                    appDD.setWifiOnly(dl.getInt("wifi"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public String getID() {
        return msgId;
    }

    public int getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public RsAppDDEntity getAppDD() {
        return appDD;
    }

    public AppLauncher.LaunchParams getAppStartParam() {
        return appStartParam;
    }

    /**
     * Accepts exactly TYPE_CHECK_APP_UPDATE through TYPE_START_APP, that is 0, 1 and 2.
     */
    private boolean isValidType(int type) {
        if (type >= TYPE_CHECK_APP_UPDATE && type <= TYPE_START_APP) {
            return true;
        } else {
            return false;
        }
    }
}
