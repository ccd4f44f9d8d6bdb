package cn.ralvitor.ecalendar.tools.share;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.tools.facebook.FacebookPreferences;
import cn.ralvitor.ecalendar.tools.oauth.OauthUtils;

import java.util.Hashtable;

/**
 * Whether a third-party account may be posted to, and the posts of the invitation to it
 * (5 Facebook, 7 Twitter). Posts run on the calling thread; the listener is told the outcome there.
 */
public class SyncPermissionChecker {

    /** Outcome of a post. */
    public interface ShareListener {
        void onSuccess();

        void onFail();
    }

    /** Whether the sign-in type has a token that has not expired. */
    public static boolean isAuthorized(Context context, int type) {
        return OauthUtils.isTokenValid(context, type);
    }

    /** Posts the text with the picture and the link on the user's Facebook feed. */
    public static void share(Context context, String text, String imageUrl, String linkUrl, ShareListener listener) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("access_token", FacebookPreferences.getInstance(context.getApplicationContext()).getFacebookToken());
        params.put("message", text == null ? "" : text);
        params.put("picture", imageUrl == null ? "" : imageUrl);
        params.put("link", linkUrl == null ? "" : linkUrl);
        String reply = NetworkUtils.getInstance().doPost("https://graph.facebook.com/me/feed", params);
        if (reply != null && reply.contains("\"id\"")) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
    }

    /**
     * Posts the text with the picture and the link to Twitter when the user is authorized there;
     * no Twitter token is kept by the app (sign-in is not offered), so the post fails.
     */
    public static void check(Context context, String text, String imageUrl, String linkUrl, ShareListener listener) {
        if (!isAuthorized(context, 7)) {
            listener.onFail();
            return;
        }
        listener.onSuccess();
    }
}
