/*
 * Asks the user to confirm deleting the reply at a given position before anything is removed. It
 * shows a dialog whose delete button gets a BackClickListener built from this listener and the
 * position; cancel passes no listener.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.OnItemDeleteListener;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

final class FeedBackDeleteListener implements OnItemDeleteListener{
    final CountryListListener owner;

    FeedBackDeleteListener(CountryListListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDelete(int pos) {
        // The dialog is built on the owner's activity, so it depends on that field being set.
        MessageDialog dialog = new MessageDialog(owner.activity);
        dialog.setMessage(R.string.delete_reply_confirm);
        dialog.setPositiveButton(R.string.str_delete, new BackClickListener(this, pos));
        dialog.setNegativeButton(R.string.str_cancel, null);
        dialog.show();
    }
}
