/*
 * Writes the contact count into the fragment's contact label on the UI thread, using a count that
 * CountRefresher read on a worker thread.
 */
package cn.ralvitor.ecalendar.ui.label;

import android.content.res.Resources;
import android.widget.TextView;
import im.ecloud.ecalendar.R;

final class ContactCountUpdater implements Runnable {
    final CountRefresher owner;
    final int count;
    final Resources resources;

    ContactCountUpdater(CountRefresher owner, int count, Resources resources) {
        this.owner = owner;
        this.count = count;
        this.resources = resources;
    }

    @Override
    public final void run() {
        // A zero or negative count clears the label.
        if (count <= 0) {
            this.owner.fragment.contactCountView.setText("");
        } else {
            TextView textView = this.owner.fragment.contactCountView;
            String format = this.resources.getString(R.string.label_contact_count);
            Object[] args = new Object[1];
            StringBuilder builder = new StringBuilder();
            int value = this.count;
            String suffix;
            // Counts above 999 keep their full value with "+" appended, so 1200 becomes "1200+".
            if (value > 999) {
                suffix = "+";
            } else {
                suffix = "";
            }

            args[0] = builder.append(value).append(suffix).toString();
            // The number text is the only argument to the label_contact_count format.
            textView.setText(String.format(format, args));
        }
    }
}
