package cn.ralvitor.ecalendar.settings.skin;

import android.content.Context;

import cn.ralvitor.ecalendar.common.MidData;

import java.io.File;

/**
 * Looks on the storage card (two folder levels down) for skin folders in the MJ layout, those
 * holding a setting.xml, and hands them to SDCardSkinActivity's handler.
 */
final class SkinScanThread extends Thread {
    final SDCardSkinActivity owner;
    final Context context;

    SkinScanThread(SDCardSkinActivity owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        owner.skinList.clear();
        scan(new File(MidData.rootDir), 2);
        owner.handler.sendEmptyMessage(SkinHandler.SCANNED);
    }

    private void scan(File dir, int depth) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                if (new File(f, "setting.xml").isFile()) {
                    owner.skinList.add(f);
                } else if (depth > 1) {
                    scan(f, depth - 1);
                }
            }
        }
    }
}
