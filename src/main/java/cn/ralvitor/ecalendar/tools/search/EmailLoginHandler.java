package cn.ralvitor.ecalendar.tools.search;

import android.os.Handler;
import android.os.Message;

/**
 * The owner's handler that a SearchBarView tells of records deleted from its results
 * (message DELETED); it tells the owner's DeletedCallBack when there is one.
 */
public class EmailLoginHandler extends Handler {
    static final int DELETED = 1;
    SearchBarView.DeletedCallBack deletedCallBack;

    EmailLoginHandler() {
    }

    EmailLoginHandler(SearchBarView.DeletedCallBack deletedCallBack) {
        this.deletedCallBack = deletedCallBack;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DELETED && deletedCallBack != null) {
            deletedCallBack.deleted();
        }
    }
}
