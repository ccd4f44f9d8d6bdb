// Stand-in for the GrowingIO analytics agent (com.growingio.android.sdk, not served by any
// registry). It records nothing; the calls that stand where the code would act do that act.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Hooks the instrumented code calls. Click, item-click, fragment and intent hooks only report
 * (here: nothing); showDialog, showToast, showAsDropDown and setWebChromeClient perform the act.
 */
public class VdsAgent {

    private VdsAgent() {
    }

    /** Reports a click; does nothing. */
    public static void onClick(Object owner, View view) {
    }

    /** Reports a list item click; does nothing. */
    public static void onItemClick(Object owner, AdapterView<?> parent, View view, int position, long id) {
    }

    /** Reports a fragment resume; does nothing. */
    public static void onFragmentResume(Object fragment) {
    }

    /** Reports a fragment pause; does nothing. */
    public static void onFragmentPause(Object fragment) {
    }

    /** Reports a fragment visibility change; does nothing. */
    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    /** Reports a new intent; does nothing. */
    public static void onNewIntent(Object activity, Intent intent) {
    }

    /** Shows the dialog. */
    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    /** Shows the toast. */
    public static void showToast(Toast toast) {
        toast.show();
    }

    /** Shows the popup below the anchor. */
    public static void showAsDropDown(PopupWindow popup, View anchor) {
        popup.showAsDropDown(anchor);
    }

    /** Shows the popup below the anchor, moved by the offsets. */
    public static void showAsDropDown(PopupWindow popup, View anchor, int xOffset, int yOffset) {
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }

    /** Sets the chrome client on the web view. */
    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
