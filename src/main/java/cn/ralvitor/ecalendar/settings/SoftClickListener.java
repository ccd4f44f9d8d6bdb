package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.manager.NetworkUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import im.ecloud.ecalendar.R;

/**
 * The buttons of NewMoreSoftActivity: load asks for the app list again when online, share sends the
 * app shown in the menu as text, rate closes the menu and opens the store page of the app shown in it.
 */
final class SoftClickListener implements View.OnClickListener {
    final NewMoreSoftActivity activity;

    SoftClickListener(NewMoreSoftActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.array.more_soft_load_button:
            if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                activity.markAdShown(activity.getApplicationContext(), activity.pageIndex);
            }
            break;
        case R.array.more_soft_share_button: {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, activity.nameText.getText() + " " + activity.titleText.getText());
            activity.startActivity(Intent.createChooser(share, activity.nameText.getText()));
            break;
        }
        case R.array.more_soft_rate_button:
            activity.menuLayout.setVisibility(View.GONE);
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    android.net.Uri.parse("market://details?id=" + activity.titleText.getText())));
            break;
        default:
            break;
        }
    }
}
