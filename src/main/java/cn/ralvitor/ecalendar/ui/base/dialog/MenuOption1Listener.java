package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

/**
 * Option 1 of a {@link MenuDialog}: closes the menu and reports the choice.
 */
final class MenuOption1Listener implements View.OnClickListener {
    final MenuDialog dialog;

    MenuOption1Listener(MenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onMenuAction(1);
        }
    }
}
