package cn.ralvitor.ecalendar;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped entry of TestActionBarActivity.
 */
final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
  final TestActionBarActivity activity;

  ActivityItemClickListener(TestActionBarActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.startActivity(((ActivityItem) activity.adapter.getItem(position)).intent);
  }
}
