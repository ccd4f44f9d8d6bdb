package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ShowNotSyncDataActivity;

import im.ecloud.ecalendar.R;

public class UgcGridView extends ViewGroup implements View.OnClickListener{
    public static final int SERVER_NOTE_NUM = 1;
    public static final int SERVER_TASK_NUM = 2;
    public static final int SERVER_NOTICE_NUM = 3;
    public static final int SERVER_TODO_NUM = 10;
    public static final int SYN_NOTE_NUM = 4;
    public static final int SYN_TASK_NUM = 5;
    public static final int SYN_NOTICE_NUM = 6;
    public static final int SYN_TODO_NUM = 11;
    public static final int LOCAL_NOTE_NUM = 7;
    public static final int LOCAL_TASK_NUM = 8;
    public static final int LOCAL_NOTICE_NUM = 9;
    public static final int LOCAL_TODO_NUM = 12;

    private TextView tv_serverNoteNum;
    private TextView tv_serverTaskNum;
    private TextView tv_serverNoticeNum;
    private TextView tv_serverTodoNum;
    private TextView tv_synNoteNum;
    private TextView tv_synTaskNum;
    private TextView tv_synNoticeNum;
    private TextView tv_synTodoNum;
    private TextView tv_localNoteNum;
    private TextView tv_localTaskNum;
    private TextView tv_localNoticeNum;
    private TextView tv_localTodoNum;

    private LayoutInflater mInflater;
    private View rootView;
    /**
     * The hosting activity serves both as the inflation context and as the starter of the detail
     * screen in onClick.
     */
    private Activity mActivity;

    public UgcGridView(Activity context) {
        super(context);
        mActivity = context;
        initView();
    }
    private void initView() {
        mInflater = LayoutInflater.from(mActivity);
        // Inflating with a null parent drops any layout params set on the XML root; addView below
        // gives the root default params instead.
        rootView = mInflater.inflate(R.layout.guc_grid_view, null);

        tv_serverNoteNum = (TextView)rootView.findViewById(R.id.tv_serverNoteNum);
        tv_serverTaskNum = (TextView)rootView.findViewById(R.id.tv_serverTaskNum);
        tv_serverNoticeNum = (TextView)rootView.findViewById(R.id.tv_noticeNum);
        tv_serverTodoNum = (TextView)rootView.findViewById(R.id.tv_serverTodoNum);
        tv_synNoteNum = (TextView)rootView.findViewById(R.id.tv_synNoteNum);
        tv_synTaskNum = (TextView)rootView.findViewById(R.id.tv_synTaskNum);
        tv_synNoticeNum = (TextView)rootView.findViewById(R.id.tv_synNoticeNum);
        tv_synTodoNum = (TextView)rootView.findViewById(R.id.tv_synTodoNum);
        tv_localNoteNum = (TextView)rootView.findViewById(R.id.tv_localNoteNum);
        tv_localTaskNum = (TextView)rootView.findViewById(R.id.tv_localTaskNum);
        tv_localNoticeNum = (TextView)rootView.findViewById(R.id.tv_localNoticeNum);
        tv_localTodoNum = (TextView)rootView.findViewById(R.id.tv_localTodoNum);
        // Only the four sync counts get a listener, and setting one marks each view clickable
        // until setViewClickAble changes it.
        tv_synNoteNum.setOnClickListener(this);
        tv_synTaskNum.setOnClickListener(this);
        tv_synNoticeNum.setOnClickListener(this);
        tv_synTodoNum.setOnClickListener(this);
        // The inflated root becomes this group's single child, which onMeasure and onLayout then
        // size and place.
        addView(rootView);
    }

    public void setViewText(int view_type, String content){
        switch (view_type) {
            case SERVER_NOTE_NUM: // type:1
                tv_serverNoteNum.setText(content);
                break;
            case SERVER_TASK_NUM: // type:2
                tv_serverTaskNum.setText(content);
                break;
            case SERVER_NOTICE_NUM: // type:3
                tv_serverNoticeNum.setText(content);
                break;
            case SYN_NOTE_NUM: // type:4
                tv_synNoteNum.setText(content);
                break;
            case SYN_TASK_NUM: // type:5
                tv_synTaskNum.setText(content);
                break;
            case SYN_NOTICE_NUM: // type:6
                tv_synNoticeNum.setText(content);
                break;
            case LOCAL_NOTE_NUM: // type:7
                tv_localNoteNum.setText(content);
                break;
            case LOCAL_TASK_NUM: // type:8
                tv_localTaskNum.setText(content);
                break;
            case LOCAL_NOTICE_NUM: // type:9
                tv_localNoticeNum.setText(content);
                break;
            case SERVER_TODO_NUM: // type:10
                tv_serverTodoNum.setText(content);
                break;
            case SYN_TODO_NUM: // type:11
                tv_synTodoNum.setText(content);
                break;
            case LOCAL_TODO_NUM: // type:12
                tv_localTodoNum.setText(content);
                break;
        }
    }

    /**
     * Only the four sync codes (4, 5, 6, 11) are handled, since only those views have a click
     * listener; any other code leaves every view unchanged.
     */
    public void setViewClickAble(int view_type, boolean clickAble){
        switch (view_type) {
            case SYN_NOTE_NUM: // type:4
                tv_synNoteNum.setClickable(clickAble);
                break;
            case SYN_TASK_NUM: // type:5
                tv_synTaskNum.setClickable(clickAble);
                break;
            case SYN_NOTICE_NUM: // type:6
                tv_synNoticeNum.setClickable(clickAble);
                break;
            case SYN_TODO_NUM: // type:11
                tv_synTodoNum.setClickable(clickAble);
                break;
        }
    }

    /**
     * Matches the tapped view by reference and starts the same activity each time, with different
     * extras: note sends lineType 1, task sends 3, and notice sends 5 together with lineTypeTemp
     * 2.
     */
    public void onClick(View v) {
        Intent in ;
        if( v == tv_synNoteNum ) {
            in = new Intent(mActivity, ShowNotSyncDataActivity.class);
            in.putExtra("lineType", 1);
            mActivity.startActivity(in);
        } else if ( v == tv_synNoticeNum ) {
            in = new Intent(mActivity, ShowNotSyncDataActivity.class);
            in.putExtra("lineTypeTemp", 2);
            in.putExtra("lineType", 5);
            mActivity.startActivity(in);
        } else if ( v == tv_synTaskNum ) {
            in = new Intent(mActivity, ShowNotSyncDataActivity.class);
            in.putExtra("lineType", 3);
            mActivity.startActivity(in);
        } else if ( v == tv_synTodoNum ) {
            in = new Intent(mActivity, ShowNotSyncDataActivity.class);
            mActivity.startActivity(in);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, 0,child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass sets this group's size from the specs, and each child is then measured
        // with the same unchanged specs, giving the inflated root the same size limits as its
        // container.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }



}
