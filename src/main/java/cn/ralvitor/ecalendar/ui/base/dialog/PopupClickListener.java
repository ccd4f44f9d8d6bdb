package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

/**
 * A tap on the bubble closes it.
 */
final class PopupClickListener implements View.OnClickListener {
    final BubblePopup popup;

    PopupClickListener(BubblePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
