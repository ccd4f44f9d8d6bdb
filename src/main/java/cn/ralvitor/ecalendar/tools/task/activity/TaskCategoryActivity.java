/*
 * Offers a menu of item kinds to add for the year, month and date passed in the intent, using one
 * of two layouts chosen by the isAddFromRightTop extra. Each row, and the root layout, gets its
 * own CategoryClickListener. When the started activity returns RESULT_OK, the screen finishes with
 * the "type" result only if the caller asked for it; a cancelled result always closes the screen.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.model.CategoryItem;

import im.ecloud.ecalendar.R;

public class TaskCategoryActivity extends EActivity {
    /**
     * Filled in onCreate with five CategoryItems built from fixed codes.
     */
    CategoryItem[] categories = new CategoryItem[5];
    private LinearLayout anniversaryLayout;
    private LinearLayout birthdayLayout;
    private LinearLayout categoryRoot;
    /**
     * year, month and date come from intent extras and are 0 when absent.
     */
    int date;
    boolean isAddFromTop = false;
    boolean isFestival = false;
    private LinearLayout importBirthdayLayout;
    int month;
    private LinearLayout noteLayout;
    private LinearLayout reciprocalLayout;
    private boolean showImportBirthday = false;
    private LinearLayout taskAndNoteLayout;
    private LinearLayout taskLayout;
    /**
     * Read from the isNeedFinishActivtyWhenAddFinished extra; decides whether a successful add
     * closes this screen with a result.
     */
    private boolean finishWhenAdded = false;
    /**
     * Public constants: 1 for task, 2 for note and 3 for birthday.
     */
    public final int typeTask = 1;
    private LinearLayout topLayout;
    public final int typeBirthday = 3;
    public final int typeNote = 2;
    int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isAddFromTop = getIntent().getBooleanExtra("isAddFromRightTop", false);
        this.showImportBirthday = getIntent().getBooleanExtra("isNeedShowImportBirthday", false);
        // Both layouts must contain every row id looked up below, or the listener calls fail on a
        // null view.
        if (this.isAddFromTop) {
            setContentView(R.layout.task_category_activity_top);
        } else {
            setContentView(R.layout.task_category_activity);
        }
        this.finishWhenAdded = getIntent().getBooleanExtra("isNeedFinishActivtyWhenAddFinished", false);
        this.year = getIntent().getIntExtra("year", 0);
        this.month = getIntent().getIntExtra("month", 0);
        this.date = getIntent().getIntExtra("date", 0);
        this.isFestival = getIntent().getBooleanExtra("isFestival", false);
        this.categories[0] = new CategoryItem(1000);
        this.categories[1] = new CategoryItem(-1);
        this.categories[2] = new CategoryItem(1003);
        this.categories[3] = new CategoryItem(1004);
        this.categories[4] = new CategoryItem(1005);
        this.categoryRoot = (LinearLayout) findViewById(R.id.LinearLayout_category);
        this.taskAndNoteLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_taskAndNote);
        this.taskLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_task);
        this.noteLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_note);
        this.birthdayLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_birthday);
        this.anniversaryLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_anniversary);
        this.reciprocalLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_reciprocalTime);
        // The import-birthday row is shown only in the top layout, and only when
        // isNeedShowImportBirthday is also set.
        if (this.showImportBirthday && this.isAddFromTop) {
            this.importBirthdayLayout = (LinearLayout) findViewById(R.id.linearLayout_cat_importBirthday);
            this.importBirthdayLayout.setVisibility(View.VISIBLE);
            this.importBirthdayLayout.setOnClickListener(createClickListener());
        }
        if (this.isAddFromTop) {
            this.topLayout = (LinearLayout) findViewById(R.id.linearLayout1);
            new DisplayMetrics();
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.topLayout.getLayoutParams();
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // The top container's height is reset to wrap its content.
            this.topLayout.setLayoutParams(lp);
        }
        // Each view gets a separate listener instance, and clicks on the root background also go
        // to one.
        this.categoryRoot.setOnClickListener(createClickListener());
        this.taskLayout.setOnClickListener(createClickListener());
        this.noteLayout.setOnClickListener(createClickListener());
        this.birthdayLayout.setOnClickListener(createClickListener());
        this.anniversaryLayout.setOnClickListener(createClickListener());
        this.reciprocalLayout.setOnClickListener(createClickListener());
        // Festival mode hides the task and note group.
        this.taskAndNoteLayout.setVisibility(this.isFestival ? View.GONE : View.VISIBLE);
    }

    private View.OnClickListener createClickListener() {
        return new CategoryClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is passed back to the caller as "type".
        if (resultCode == RESULT_OK) {
            Intent i = new Intent();
            i.putExtra("type", requestCode);
            // Without finishWhenAdded, the screen stays open and the built intent is dropped.
            if (this.finishWhenAdded) {
                setResult(RESULT_OK, i);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }
}
