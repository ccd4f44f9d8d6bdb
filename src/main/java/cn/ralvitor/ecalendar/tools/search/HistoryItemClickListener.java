package cn.ralvitor.ecalendar.tools.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;

/** A result picked: opens its detail screen by line type (headers open nothing). */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchBarView view;

    HistoryItemClickListener(SearchBarView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        if (position >= view.allResults.size()) {
            return;
        }
        CalendarEvent event = view.allResults.get(position);
        if (event.viewType == 9) {
            return;
        }
        Intent intent;
        switch (event.lineType) {
            case 1:
                intent = new Intent(view.activity, NoteBookDetailActivity.class);
                intent.putExtra("noteId", event.id);
                intent.putExtra("catid", event.catId);
                break;
            case 8:
            case 3:
                intent = new Intent(view.activity, TaskDetailActivityNew.class);
                intent.putExtra("dataId", event.id);
                intent.putExtra("isSysCalendar", event.isSysCalendar);
                break;
            case 4:
                intent = new Intent(view.activity, TodoEditActivity.class);
                intent.putExtra("id", event.id);
                break;
            default:
                intent = new Intent(view.activity, NoticeDetailActivity.class);
                intent.putExtra("dataId", event.id);
                intent.putExtra("catId", event.subCatId);
                intent.putExtra("isRing", event.isRing);
                break;
        }
        view.activity.startActivity(intent);
    }
}
