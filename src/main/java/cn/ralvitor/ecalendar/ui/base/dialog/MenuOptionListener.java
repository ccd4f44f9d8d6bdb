package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

/**
 * An option (1 to 4) of a {@link MenuDialog}: closes the menu and reports the choice.
 */
final class MenuOptionListener implements View.OnClickListener {
    final MenuDialog dialog;
    final int action;

    MenuOptionListener(MenuDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onMenuAction(action);
        }
    }
}
