package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Fills the my-day 4x4 widget's list: the month's items through StackRemoteViewsFactory.
 */
public class MyDay4x4Service extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new StackRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
