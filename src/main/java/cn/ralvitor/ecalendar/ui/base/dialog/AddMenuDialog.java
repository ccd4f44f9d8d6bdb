/*
 * Full-screen menu that offers three creation shortcuts (note, to-do or task, birthday) and opens
 * the matching editor for the current date. The constructor inflates the layout and wires the
 * close button and each item to onClick. It also builds one pop-in animation per item, in the same
 * order as the items array. show() hides the three items and posts message 1 with index 0 to
 * MenuAnimHandler, which reveals them one by one by indexing both arrays with the same number, so
 * the arrays must stay the same length. The to-do item picks its editor from the to-do count read
 * once at construction.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.todo.AddEditTodoActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

public final class AddMenuDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Calendar calendar;
    private RelativeLayout root;
    private ImageView closeButton;
    private LinearLayout noteItem, taskItem, birthdayItem;
    /**
     * Read once in the constructor. Both the item's label and the editor chosen in onClick depend
     * on it, so a count that changes while the dialog is open is not seen.
     */
    private int todoCount;
    /**
     * Reveal order: index 0 is shown first. MenuAnimHandler uses arg1 to index this array and
     * itemAnimations alike.
     */
    final View[] items;
    final AnimationSet[] itemAnimations;
    /**
     * Created with the dialog, so it runs on the constructing thread's looper. It drives the
     * staggered reveal started in show().
     */
    Handler animHandler = new MenuAnimHandler(this);

    public AddMenuDialog(Context context) {
        super(context, R.style.transcutestyle_white);
        this.context = context;
        // Captured at construction. Its year, month and day are what the editors receive, so a
        // dialog kept open past midnight still sends the earlier date.
        calendar = Calendar.getInstance();
        root = (RelativeLayout) LayoutInflater.from(this.context).inflate(
                R.layout.dialog_add_more_schedule, null);
        setContentView(root);
        // Stretches the window over the whole screen so the menu covers what lies beneath it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        closeButton = (ImageView) root.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        taskItem = (LinearLayout) root.findViewById(R.id.layout_menu_todo);
        taskItem.setOnClickListener(this);
        birthdayItem = (LinearLayout) root
                .findViewById(R.id.layout_menu_birthday);
        birthdayItem.setOnClickListener(this);
        noteItem = (LinearLayout) root.findViewById(R.id.layout_menu_note);
        noteItem.setOnClickListener(this);

        items = new View[3];
        items[0] = noteItem;
        items[1] = taskItem;
        items[2] = birthdayItem;
        itemAnimations = new AnimationSet[3];
        itemAnimations[0] = createItemAnimation(items[0]);
        itemAnimations[1] = createItemAnimation(items[1]);
        itemAnimations[2] = createItemAnimation(items[2]);

        // getInstance is called first and its result discarded, before the static getTodoCount is
        // read.
        EventDbHelper.getInstance(this.context);
        todoCount = EventDbHelper.getTodoCount();
        AppSettings mSetting = AppSettings.getInstance(context);
        // The to-do icon and label replace the layout's defaults when to-do was used before or any
        // to-do exists. A positive count also calls markTodoUsed.
        if (mSetting.hasUsedTodo() || todoCount > 0) {
            ImageView icon = (ImageView) root
                    .findViewById(R.id.iv_icon_todo);
            TextView text = (TextView) root
                    .findViewById(R.id.tv_text_todo);
            icon.setImageResource(R.drawable.add_menu_todo_icon);
            text.setText(this.context.getString(R.string.add_menu_todo));
            if (todoCount > 0) {
                mSetting.markTodoUsed();
            }
        }
    }

    /**
     * Builds a 300 ms pop-in that scales up from nothing about the view's center, fades in and
     * rises from below to the view's place, all under an overshoot curve. fillAfter keeps the end
     * state. The rise is the screen height minus the view's on-screen top: with a height of 1920
     * and a top of 1500 the item starts 420 px lower. A view whose reported top is 0 starts a full
     * screen height lower.
     */
    private static AnimationSet createItemAnimation(View v) {
        int screenHeight = StoragePaths.screenHeight;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        float distance = screenHeight - location[1];
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator(
                1f);
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0,
                distance, 0);
        // true shares the set's interpolator with all three child animations, so the overshoot
        // applies to scale, fade and movement alike.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnim);
        animationSet.setDuration(300);
        animationSet.setInterpolator(overshootInterpolator);
        animationSet.setFillAfter(true);
        return animationSet;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent before acting on it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.close_button:
                dismiss();
                break;
            case R.id.layout_menu_birthday:
                // A new birthday (sub category 1003) in the reminder editor, on the dialog's date.
                Intent intent = new Intent(context, NoticeAddActivity.class);
                intent.putExtra("id", -1);
                intent.putExtra("sub_catid", 1003);
                intent.putExtra("year", calendar.get(Calendar.YEAR));
                // Calendar months start at 0, so 1 is added: March goes out as 3.
                intent.putExtra("month", calendar.get(Calendar.MONTH) + 1);
                intent.putExtra("date", calendar.get(Calendar.DATE));
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.layout_menu_note:
                intent = new Intent(context, AddRichNoteActivity.class);
                intent.putExtra("year", calendar.get(Calendar.YEAR));
                intent.putExtra("month", calendar.get(Calendar.MONTH) + 1);
                intent.putExtra("date", calendar.get(Calendar.DATE));
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.layout_menu_todo:
                // When to-dos exist, the to-do editor opens without a date. Otherwise the task
                // editor opens with type 1 and the dialog's date.
                if (todoCount > 0) {
                    intent = new Intent(context, AddEditTodoActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, AddTaskActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("year", calendar.get(Calendar.YEAR));
                    intent.putExtra("month", calendar.get(Calendar.MONTH) + 1);
                    intent.putExtra("date", calendar.get(Calendar.DATE));
                    context.startActivity(intent);
                }
                // Every item closes the menu after starting its editor.
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // The items start hidden so none shows before its animation. MenuAnimHandler makes each
        // one visible when its turn comes.
        noteItem.setVisibility(View.INVISIBLE);
        taskItem.setVisibility(View.INVISIBLE);
        birthdayItem.setVisibility(View.INVISIBLE);
        Message msg = animHandler.obtainMessage(1);
        msg.arg1 = 0;
        // The first item appears 200 ms after showing, and the handler adds 100 ms per item, so
        // the three start at 200, 300 and 400 ms.
        animHandler.sendMessageDelayed(msg, 200);
    }
}
