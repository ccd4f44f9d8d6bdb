package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.notebook.AddNoteActivity;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;

/**
 * Runs the tapped MainAddActivity item once its animation is over: item 0 adds an event, 1 a
 * note, 2 a plan, on the date the screen was given; then the menu screen closes.
 */
final class DelayedItemRunnable implements Runnable {
  final MainAddActivity activity;
  final View item;

  DelayedItemRunnable(MainAddActivity activity, View item) {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public final void run() {
    Intent intent = null;
    if (item == activity.menuItems[0]) {
      intent = new Intent(activity, AddTaskActivity.class);
    } else if (item == activity.menuItems[1]) {
      intent = new Intent(activity, AddNoteActivity.class);
      intent.putExtra("catid", activity.noteCatId);
    } else if (item == activity.menuItems[2]) {
      intent = new Intent(activity, TodoEditActivity.class);
    }
    if (intent != null) {
      // Zeros are the defaults of a screen started without a date; the screens then use today.
      if (activity.selectedYear > 0) {
        intent.putExtra("year", activity.selectedYear);
        intent.putExtra("month", activity.selectedMonth);
        intent.putExtra("date", activity.selectedDate);
      }
      activity.startActivity(intent);
    }
    activity.finish();
    activity.overridePendingTransition(0, 0);
  }
}
