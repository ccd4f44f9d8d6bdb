/*
 * Stores Weibo OAuth2 token data in the private "SinaToken" SharedPreferences. requestAccessToken
 * posts an authorization code to the token endpoint, keeps the raw JSON in response, and
 * parseWboToken reads that field to save the token. The first authorization writes the full key
 * set. If a Sina_uid is already stored, only Sina_uid_second is written. getTokenValues reads all
 * keys back, and clear wipes the file.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboTokenManager {
    /**
     * This field is static, so the four-argument constructor overwrites it for every instance.
     */
    public static String redirectUri = "";
    public String appKey = "";
    public String appSecret = "";
    Context context;
    String response;
    String accessToken = "";
    String expiresIn = "";
    String uid = "";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public static String prefsName = "SinaToken";

    /**
     * Shared instance created by getInstance. Its appKey and appSecret stay "", since only the
     * four-argument constructor sets them.
     */
    public static WeiboTokenManager instance;

    private WeiboTokenManager(Context context){
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * Creates the instance on the first call only. Later calls return it unchanged, and their
     * context is ignored.
     */
    public static WeiboTokenManager getInstance(Context mContext) {
        if (null == instance) {
            instance = new WeiboTokenManager(mContext);
        }
        return instance;
    }
    
    /**
     * Builds a separate, non-shared instance that carries the app credentials needed by
     * requestAccessToken. It keeps the given context as is, not its application context.
     */
    public WeiboTokenManager(String app_key, String App_secret, String uri, Context context) {
        this.appKey = app_key;
        this.appSecret = App_secret;
        this.context = context;
        this.redirectUri = uri;
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * Sends the authorization_code grant with client id, secret, redirect URI and code as form
     * parameters. The network call runs on the calling thread.
     */
    public final void requestAccessToken(String auth_code) {
        NetworkUtils utils = NetworkUtils.getInstance();
        String url = "https://api.weibo.com/oauth2/access_token";
        String grantType = "authorization_code";
        String code = auth_code;
        @SuppressWarnings("rawtypes")
        Hashtable params = new Hashtable();

        params.put("client_id", this.appKey);
        params.put("client_secret", this.appSecret);
        params.put("grant_type", grantType);
        params.put("redirect_uri", this.redirectUri);
        params.put("code", code);
        
        String json_response = utils.doPost(url, params);
        // The response must be stored before parsing, because parseWboToken reads the response
        // field rather than its argument.
        this.response = json_response;
        parseWboToken(json_response);
    }

    /**
     * If access_token, expires_in or uid is missing, getString throws JSONException. The method
     * then logs and returns without writing anything.
     */
    void parseWboToken(String json_response) {

        try {
            JSONObject parser = new JSONObject(response);
            this.accessToken = parser.getString("access_token");
            this.expiresIn = parser.getString("expires_in");
            this.uid = parser.getString("uid");

            // A non-empty stored Sina_uid means an earlier authorization exists. In that case only
            // the new uid is saved, as Sina_uid_second, and the stored token is kept.
            String uid1 = getTokenValues().get("Sina_uid");
            if(!TextUtils.isEmpty(uid1)){
                MLog.e("sina_token","================>>"+uid);
                editor.putString("Sina_uid_second", this.uid);
                editor.commit();
                return;
            }
       } catch (JSONException e) {
            System.out.println("Json parse error");
            e.printStackTrace();
            return;
        }
        // 首次授权时写入完整的令牌信息
        long timeNow = System.currentTimeMillis() / 1000;
        // The time is stored in whole seconds. For example, 12,345,678 ms becomes "12345".
        editor.putString("SinaTokenTime", String.valueOf(timeNow));
        editor.putString("SinaAppKey", this.appKey);
        editor.putString("SinaAppSecret", this.appSecret);
        editor.putString("Sina_access_token", this.accessToken);
        editor.putString("Sina_expires_in", this.expiresIn);
        editor.putString("Sina_uid", this.uid);
        editor.putString("REDIRECT_URI", this.redirectUri);
        editor.commit();

    }

    /**
     * Reads the prefs file again on each call and returns a new map with all eight keys. Any key
     * that is not stored maps to "".
     */
    public final HashMap<String, String> getTokenValues() {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String timeNow = prefs.getString("SinaTokenTime", "");
        String app_key = prefs.getString("SinaAppKey", "");
        String app_secret = prefs.getString("SinaAppSecret", "");
        String token = prefs.getString("Sina_access_token", "");
        String expire = prefs.getString("Sina_expires_in", "");
        String uid = prefs.getString("Sina_uid", "");
        String uid1 = prefs.getString("Sina_uid_second", "");
        String redirect_uri = prefs.getString("REDIRECT_URI", "");
        HashMap<String, String> tokenValues = new HashMap<String, String>();
        tokenValues.put("SinaTokenTime", timeNow);
        tokenValues.put("SinaAppKey", app_key);
        tokenValues.put("SinaAppSecret", app_secret);
        tokenValues.put("Sina_access_token", token);
        tokenValues.put("Sina_expires_in", expire);
        tokenValues.put("Sina_uid", uid);
        tokenValues.put("Sina_uid_second", uid1);
        tokenValues.put("REDIRECT_URI", redirect_uri);
        return tokenValues;
    }

    /**
     * Committing an editor that has clear() removes every key in the "SinaToken" file, including
     * Sina_uid, so the next parse is treated as a first authorization.
     */
    public final void clear() {
        editor.clear();
        editor.commit();
    }
}
