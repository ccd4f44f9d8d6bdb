/*
 * Exchanges an access token for an openid on a background thread with a GET to the OAuth lookup
 * service. It stores the openid on the activity and in its preferences, then signals the
 * activity's handler. Code 1 is sent for each openid found, and code 5 when the reply is empty,
 * holds no openid or fails to parse.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

final class QqOpenIdFetcher extends Thread {
    final QQTokenActivity activity;
    final String token;

    QqOpenIdFetcher(QQTokenActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final void run() {
        Hashtable<String, String> params = new Hashtable();
        params.put("access_token", this.token);
        NetworkUtils networkUtils = NetworkUtils.getInstance();
        String result = networkUtils.doGet("https://graph.qq.com/oauth2.0/me", params);
        // An empty or null response sends code 5, like a parse failure.
        if (!( TextUtils.isEmpty(result))) {
            try {
                // the JSON answer is wrapped in parentheses
                Matcher matcher = Pattern.compile("\\([^\\(]+\\)").matcher(result);
                boolean found = false;
                // Each parenthesised block is tried in turn. An empty openid skips the block,
                // while a block that is not JSON throws and ends the loop with code 5.
                while (matcher.find()) {
                    String jsonStr = matcher.group().trim();
                    // Strips the outer parentheses: a reply like callback( {"openid":"x"} );
                    // matches ( {"openid":"x"} ), which becomes {"openid":"x"} with spaces around
                    // it, and JSONObject accepts that.
                    jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                    JSONObject obj = new JSONObject(jsonStr);
                    this.activity.openId = obj.optString("openid");
                    if (TextUtils.isEmpty(this.activity.openId)) {
                        continue;
                    }
                    // setOpenId is used when nothing is stored yet, and updateOpenId replaces an
                    // openid that is already saved.
                    if (TextUtils.isEmpty(this.activity.preferences.getOpenId())) {
                        this.activity.preferences.setOpenId(this.activity.openId);
                    } else {
                        this.activity.preferences.updateOpenId(this.activity.openId);
                    }
                    found = true;
                    this.activity.handler.sendEmptyMessage(1);
                }
                if (!found) {
                    this.activity.handler.sendEmptyMessage(5);
                }
            } catch (Exception e) {
                this.activity.handler.sendEmptyMessage(5);
            }
            MLog.e("ed");
        } else {
            this.activity.handler.sendEmptyMessage(5);
        }
        super.run();
    }
}
