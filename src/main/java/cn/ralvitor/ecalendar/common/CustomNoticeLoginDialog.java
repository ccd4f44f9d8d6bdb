package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.LoginActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

/**
 * Tells the user that the feature needs signing in, and opens the sign-in screen on confirm.
 */
public class CustomNoticeLoginDialog {
    private final Activity activity;

    public CustomNoticeLoginDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText("提示");
        dialog.setMessage("请先登录");
        dialog.setPositiveButton("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }
}
