package cn.ralvitor.ecalendar;

import android.content.Intent;

/**
 * One entry of TestActionBarActivity's list: the shown name and the intent that opens it.
 */
final class ActivityItem {
  final TestActionBarActivity activity;
  final String name;
  final Intent intent;

  ActivityItem(TestActionBarActivity activity, String name, Intent intent) {
    this.activity = activity;
    this.name = name;
    this.intent = intent;
  }
}
