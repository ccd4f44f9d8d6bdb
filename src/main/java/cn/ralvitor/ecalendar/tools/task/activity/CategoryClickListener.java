package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.settings.ImportBirthdayActivity;
import cn.ralvitor.ecalendar.tools.notebook.AddNoteActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.R;

/**
 * The rows of TaskCategoryActivity open the editor of that kind of record on the chosen day
 * (task, note, or a birthday, anniversary or countdown reminder); the request code tells the
 * kind back. A tap beside the rows closes the screen.
 */
final class CategoryClickListener implements View.OnClickListener {
    final TaskCategoryActivity activity;

    CategoryClickListener(TaskCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.linearLayout_cat_task:
                open(new Intent(activity, AddTaskActivity.class), activity.typeTask);
                break;
            case R.id.linearLayout_cat_note: {
                Intent intent = new Intent(activity, AddNoteActivity.class);
                intent.putExtra("catid", activity.categories[1].id);
                open(intent, activity.typeNote);
                break;
            }
            case R.id.linearLayout_cat_birthday:
                openNotice(activity.categories[2].id);
                break;
            case R.id.linearLayout_cat_anniversary:
                openNotice(activity.categories[3].id);
                break;
            case R.id.linearLayout_cat_reciprocalTime:
                openNotice(activity.categories[4].id);
                break;
            case R.id.linearLayout_cat_importBirthday:
                activity.startActivity(new Intent(activity, ImportBirthdayActivity.class));
                break;
            default:
                activity.finish();
                break;
        }
    }

    private void openNotice(int subCatId) {
        Intent intent = new Intent(activity, NoticeAddActivity.class);
        intent.putExtra("id", -1);
        intent.putExtra("sub_catid", subCatId);
        open(intent, activity.typeBirthday);
    }

    /** Passes the chosen day (0 when none) and waits for the editor's result. */
    private void open(Intent intent, int requestCode) {
        if (activity.year != 0) {
            intent.putExtra("year", activity.year);
            intent.putExtra("month", activity.month);
            intent.putExtra("date", activity.date);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
