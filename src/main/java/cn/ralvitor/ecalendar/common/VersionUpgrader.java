package cn.ralvitor.ecalendar.common;

import android.content.Context;

import java.io.File;

/**
 * Work done once after the app was updated: data cached by the old version is dropped and every
 * view reloads.
 */
public class VersionUpgrader {
    private final Context context;

    public VersionUpgrader(Context context) {
        this.context = context;
    }

    public void upgrade() {
        File[] cached = new File(StoragePaths.cacheDir).listFiles();
        if (cached != null) {
            for (File f : cached) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
        ApplicationManager.refreshAll();
    }
}
