package cn.ralvitor.ecalendar.ui.label;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;
import im.ecloud.ecalendar.R;

final class TodoCountUpdater implements Runnable {
    final CountRefresher owner;
    final int count;
    final Resources resources;

    TodoCountUpdater(CountRefresher owner, int count, Resources resources) {
        this.owner = owner;
        this.count = count;
        this.resources = resources;
    }

    @Override
    public final void run() {
        // The todo entry stays hidden until there has been at least one todo.
        if (!this.owner.fragment.preferences.isTodoEntryShown() && count <= 0) {
            this.owner.fragment.rootView.findViewById(R.id.discover_todos).setVisibility(View.GONE);
        } else {
            this.owner.fragment.rootView.findViewById(R.id.discover_todos).setVisibility(View.VISIBLE);
            if (count > 0) {
                this.owner.fragment.preferences.markTodoEntryShown();
                TextView textView = this.owner.fragment.todoCountView;
                String format = this.resources.getString(R.string.label_todo_count);
                Object[] args = new Object[1];
                StringBuilder builder = new StringBuilder();
                int value = this.count;
                String suffix;
                // As with the other counts, values above 999 keep their full number and gain a
                // "+", so 1000 becomes "1000+".
                if (value > 999) {
                    suffix = "+";
                } else {
                    suffix = "";
                }

                args[0] = builder.append(value).append(suffix).toString();
                textView.setText(String.format(format, args));
            } else {
                this.owner.fragment.todoCountView.setText("");
            }
        }

    }
}
