/*
 * Runs after the first layout pass. It stores the root height as the content height if none is
 * saved yet, works out the indicator offsets for both tabs, places the indicator under the first
 * tab and then unregisters itself.
 */
package cn.ralvitor.ecalendar;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import cn.ralvitor.ecalendar.common.AppSettings;

import com.nineoldandroids.view.ViewHelper;

final class TimeMasterLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final TimeMasterActivity timeMaster;
  final AppSettings settings;
  
  TimeMasterLayoutListener(TimeMasterActivity timeMaster, AppSettings settings)
  {
    this.timeMaster = timeMaster;
    this.settings = settings;
  }
  
  @Override
  @TargetApi(16)
  public final void onGlobalLayout()
  {
    // Zero or negative means unset; an existing height is kept.
    if (this.settings.getContentHeight() <= 0) {
      this.settings.setContentHeight(this.timeMaster.rootLayout.getHeight());
    }
    // Center the indicator under each of the two tabs
    int[] location = new int[2];
    this.timeMaster.tabViews[0].getLocationOnScreen(location);
    int indicatorWidth = this.timeMaster.tabIndicator.getWidth();
    int tabWidth = this.timeMaster.tabViews[0].getWidth();
    // The offset is the tab's center minus half the indicator: a tab at x 0 with width 360 and an
    // indicator of width 40 gives 160.
    this.timeMaster.slideOffsetLeft = (location[0] + tabWidth / 2 - indicatorWidth / 2);
    location = new int[2];
    this.timeMaster.tabViews[1].getLocationOnScreen(location);
    tabWidth = this.timeMaster.tabViews[0].getWidth();
    this.timeMaster.slideOffsetRight = (location[0] + tabWidth / 2 - indicatorWidth / 2);
    ViewHelper.setTranslationX(this.timeMaster.tabIndicator, this.timeMaster.slideOffsetLeft);
    // removeOnGlobalLayoutListener exists from API 16 on; older releases only have the older name.
    // Removing the listener stops the offsets from being recomputed on later layouts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      this.timeMaster.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    } else {
      this.timeMaster.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
  }
}
