package cn.ralvitor.ecalendar.ui.schedule;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Backspace in an empty keyword row removes the row.
 */
final class KeywordKeyListener implements View.OnKeyListener {
    final KeywordInputAdapter adapter;
    final int position;

    KeywordKeyListener(KeywordInputAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && ((EditText) v).getText().length() == 0 && adapter.listener != null) {
            adapter.listener.onKeywordDelete(position);
            return true;
        }
        return false;
    }
}
