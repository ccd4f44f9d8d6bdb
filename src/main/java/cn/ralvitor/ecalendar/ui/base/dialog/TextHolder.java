package cn.ralvitor.ecalendar.ui.base.dialog;

import android.widget.TextView;

/**
 * The text view of one row of a list popup.
 */
final class TextHolder {
    final Object owner;
    TextView textView;

    TextHolder(Object owner) {
        this.owner = owner;
    }
}
