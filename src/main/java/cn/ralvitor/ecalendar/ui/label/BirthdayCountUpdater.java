/*
 * Writes the birthday count into the fragment's birthday label on the UI thread. CountRefresher
 * reads the count on a worker thread and creates this updater with it.
 */
package cn.ralvitor.ecalendar.ui.label;

import android.content.res.Resources;
import android.widget.TextView;
import im.ecloud.ecalendar.R;

final class BirthdayCountUpdater implements Runnable {
    final CountRefresher owner;
    final int count;
    final Resources resources;

    BirthdayCountUpdater(CountRefresher owner, int count, Resources resources) {
        this.owner = owner;
        this.count = count;
        this.resources = resources;
    }

    @Override
    public final void run() {
        TextView textView;
        String format;
        Object[] args;
        StringBuilder builder;
        int value;
        String suffix;
        // A zero or negative count leaves the label empty instead of formatting it.
        if (count <= 0) {
            this.owner.fragment.birthdayCountView.setText("");
        } else {
            textView = this.owner.fragment.birthdayCountView;
            format = this.resources.getString(R.string.label_birthday_count);
            args = new Object[1];
            builder = new StringBuilder();
            value = this.count;
            // The value is not capped; a "+" is added only above 999. For example, 1500 gives
            // "1500+" and 999 gives "999".
            if (value > 999) {
                suffix = "+";
            } else {
                suffix = "";
            }

            args[0] = builder.append(value).append(suffix).toString();
            // The string resource format takes a single argument, the number text built above.
            textView.setText(String.format(format, args));
        }

    }
}
