package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Fills the todo 4x3 widget's list through WidgetListFactory.
 */
public class Todo4x3Service extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetListFactory(this.getApplicationContext());
    }
}
