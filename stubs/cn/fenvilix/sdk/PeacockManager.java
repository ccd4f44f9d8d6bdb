// Stand-in for the ad SDK's app-recommendation manager (cn.fenvilix.sdk, not served by any
// registry). Ads: shows none.
package cn.fenvilix.sdk;

import android.app.Activity;

/**
 * App recommendations of the ad SDK; this stand-in loads and shows nothing.
 */
public class PeacockManager {
    public PeacockManager(Activity activity, String dir) {
    }

    /** Releases the manager (obfuscated name kept as called). */
    public void a(boolean release) {
    }

    /**
     * One page of a category of the SDK's recommended apps, each as {id, package name, title}; the
     * stand-in offers none.
     */
    public java.util.List<String[]> getAppList(String categoryId, int page) {
        return new java.util.ArrayList<String[]>();
    }

    /** Clears what the manager holds (obfuscated name kept as called). */
    public void a() {
    }
}
