package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Fills the notebook 4x4 widget's list: the month's notes through AgendaViewsFactory.
 */
public class Notebook4x4Service extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new AgendaViewsFactory(this.getApplicationContext(), intent);
    }
}
