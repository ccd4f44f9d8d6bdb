package cn.ralvitor.ecalendar.settings;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow of WallpaperManager: Robolectric's own shadow names a class of a later SDK
 * (WallpaperDescription) that the SDK 35 jar lacks, so the configure screens could not start.
 * The wallpaper behind a widget preview is a plain colour here.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

    @Implementation
    protected Drawable getDrawable() {
        return new ColorDrawable(Color.GRAY);
    }
}
