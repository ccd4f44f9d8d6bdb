package cn.ralvitor.ecalendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.fragment.ContentFragment;
import cn.ralvitor.ecalendar.fragment.DialogFragment;
import cn.ralvitor.ecalendar.fragment.TaskFragment;
import cn.ralvitor.ecalendar.now.NowFragment;

/**
 * Switches FastAddContentActivity's tabs: "now" (tabIndex 0: the note editor for a note type,
 * else the plain entry), "content" (1) and "task" (2). Each tab's fragment is made on first use
 * from the screen's extras and given the screen's fastDataChange; the others are hidden.
 */
final class CheckedChangeHandler implements RadioGroup.OnCheckedChangeListener {
  final FastAddContentActivity activity;

  CheckedChangeHandler(FastAddContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    FastAddContentActivity a = activity;
    FragmentTransaction transaction = a.getSupportFragmentManager().beginTransaction();
    Fragment shown;
    if (checkedId == R.id.radio_content) {
      a.tabIndex = 1;
      if (a.contentFragment == null) {
        a.contentFragment = ContentFragment.newInstance(a.eventId, a.catId, a.catName, a.isOpen, a.isRecordVoice,
            a.year, a.month, a.date, a.hour, a.minute, a.title, a.textContent);
        a.contentFragment.setFastDataChange(a.fastDataChange);
        transaction.add(R.id.image_container, a.contentFragment);
      }
      shown = a.contentFragment;
    } else if (checkedId == R.id.radio_task) {
      a.tabIndex = 2;
      if (a.taskFragment == null) {
        a.taskFragment = TaskFragment.newInstance(a.isAllDay, a.year, a.month, a.date, a.hour, a.minute, a.catId,
            a.catName, a.eventId, a.title, a.isOpen);
        a.taskFragment.setFastDataChange(a.fastDataChange);
        transaction.add(R.id.image_container, a.taskFragment);
      }
      shown = a.taskFragment;
    } else {
      a.tabIndex = 0;
      if (a.isNoteType) {
        if (a.nowFragment == null) {
          a.nowFragment = NowFragment.newInstance(a.eventId, a.catId, a.catName, a.isOpen, a.isRecordVoice,
              a.year, a.month, a.date, a.hour, a.minute, a.title, a.textContent);
          a.nowFragment.setFastDataChange(a.fastDataChange);
          transaction.add(R.id.image_container, a.nowFragment);
        }
        shown = a.nowFragment;
      } else {
        if (a.dialogFragment == null) {
          a.dialogFragment = DialogFragment.newInstance(a.eventId, a.catId, a.catName, a.isOpen, a.isRecordVoice,
              a.year, a.month, a.date, a.hour, a.minute, a.title, a.textContent);
          a.dialogFragment.setFastDataChange(a.fastDataChange);
          transaction.add(R.id.image_container, a.dialogFragment);
        }
        shown = a.dialogFragment;
      }
    }
    Fragment[] all = { a.nowFragment, a.dialogFragment, a.contentFragment, a.taskFragment };
    for (Fragment fragment : all) {
      if (fragment != null && fragment != shown) {
        transaction.hide(fragment);
      }
    }
    transaction.show(shown);
    transaction.commit();
  }
}
