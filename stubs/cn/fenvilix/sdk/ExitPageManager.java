// Stand-in for the ad SDK's exit-page manager (cn.fenvilix.sdk, not served by any registry).
// Ads: shows none and sends nothing; exit() still ends the app through the listener.
package cn.fenvilix.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

/**
 * Exit page, full-screen, popup and weekly ads of the ad SDK. This stand-in has no ads: the view
 * getters answer null, the data getters empty, and exit() calls the exit listener.
 */
public class ExitPageManager {
    private static ExitPageManager instance;
    private OnExitPageExit exitListener;

    /** Told when the user leaves through the exit page. */
    public interface OnExitPageExit {
        void onExit();
    }

    /** Told the action URL of a tapped ad. */
    public interface OnExitPageADClick {
        void onADClick(String actionUrl);
    }

    public static synchronized ExitPageManager getInstance(Activity activity, String dir) {
        if (instance == null) {
            instance = new ExitPageManager();
        }
        return instance;
    }

    public void setCommonData(String uid, String extra) {
    }

    public void setOnExitPageExit(OnExitPageExit listener) {
        this.exitListener = listener;
    }

    public void setOnExitPageADClick(OnExitPageADClick listener) {
    }

    public void initExitAD(boolean show, String type, String date, String positions) {
    }

    /** No full-screen ad: null. */
    public View getFullScreenADView(Handler handler) {
        return null;
    }

    /** No popup ad: null. */
    public Dialog getPopupADView(Activity activity, View.OnClickListener onDetail, View.OnClickListener onDetail2,
            View.OnClickListener onClose) {
        return null;
    }

    public boolean isSuiShenADViewShowing() {
        return false;
    }

    public void dismissAd() {
    }

    /** Leaves at once: there is no exit page to show. */
    public void exit() {
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    public void storeWeeklyADUgcToDB() {
    }

    public String getMyDayADJSONData(Handler handler) {
        return "";
    }

    public String getAppJSONData(String dexid, String key, String page) {
        return "";
    }

    public void sendAppsGamesUGC(String ugc) {
    }

    /** No weekly ad: the callback is never called. */
    public void getWeeklyADInfo(Object callback, Handler handler) {
    }

    public void addWeeklyADClickedCount() {
    }

    public void addWeeklyADLandingCount() {
    }

    public void showAd(String adId) {
    }
}
