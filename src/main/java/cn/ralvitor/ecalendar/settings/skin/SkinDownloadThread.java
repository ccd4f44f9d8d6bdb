package cn.ralvitor.ecalendar.settings.skin;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns one MJ skin folder into the app's skin folder under the skin path (MakeMJSkinToOurSkin)
 * and tells SDCardSkinActivity's handler; running counts those still at work.
 */
final class SkinDownloadThread extends Thread {
    static final AtomicInteger running = new AtomicInteger();
    final SDCardSkinActivity owner;
    final Context context;
    final String srcPath;
    final String skinPath;

    SkinDownloadThread(SDCardSkinActivity owner, Context context, String srcPath, String skinPath) {
        this.owner = owner;
        this.context = context;
        this.srcPath = srcPath;
        this.skinPath = skinPath;
        running.incrementAndGet();
    }

    @Override
    public final void run() {
        new MakeMJSkinToOurSkin(context).copyOneDirToTheDir(srcPath, skinPath);
        owner.handler.obtainMessage(SkinHandler.CONVERTED, running.decrementAndGet(), 0).sendToTarget();
    }
}
