package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

/**
 * Option 3 of a {@link MenuDialog}: closes the menu and reports the choice.
 */
final class MenuOption3Listener implements View.OnClickListener {
    final MenuDialog dialog;

    MenuOption3Listener(MenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onMenuAction(3);
        }
    }
}
