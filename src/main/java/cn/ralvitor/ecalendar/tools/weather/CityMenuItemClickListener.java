/*
 * Handles taps on the weather screen's menu. Position 0 refreshes the weather. Position 1 builds a
 * share popup for the current page: it saves a screenshot of that page's content over its weather
 * background, then gives the popup the share text and the image path, and shows it. Positions at
 * or past menuItems.length are ignored.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ShotUtils;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CityMenuItemClickListener implements AdapterView.OnItemClickListener {

    final WeatherMainActivity owner;

    CityMenuItemClickListener(WeatherMainActivity activity) {
        this.owner = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent,
            View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (position < this.owner.menuItems.length)
            switch (position) {
                case 0:
                    this.owner.refresh();
                    break;
                case 1:
                    // A new popup is built on every share tap and stored on the activity,
                    // replacing any earlier one.
                    this.owner.shareDialog = new SharePopWindow(this.owner);
                    this.owner.shareDialog.initView();

                    WeatherPageView page = this.owner.presenter.getCurrentPage();
                    // With no current page the popup is built and initialised but never shown.
                    if (page != null) {
                        // getShareContent gives the screenshot caption in index 0 and the share
                        // text in index 1.
                        String[] shareContent = this.owner
                                .getShareContent(
                                        page.getData());

                        // The screenshot is saved before setShareContent is handed the file path
                        // StoragePaths.imagePath plus "shot.jpg".
                        ShotUtils.saveScreenShot(
                                (ViewGroup) page
                                        .findViewById(R.id.ll_parent),
                                page.getWeatherBackground(),
                                shareContent[0]);

                        this.owner.shareDialog.setShareContent("",
                                shareContent[1],
                                StoragePaths.imagePath + "shot.jpg");

                        this.owner.shareDialog.show();
                        // Any running animation on animatingView is stopped once the popup is
                        // visible.
                        if (this.owner.animatingView != null)
                            this.owner.animatingView.clearAnimation();
                    }
                default:
                    break;
            }
    }
}
