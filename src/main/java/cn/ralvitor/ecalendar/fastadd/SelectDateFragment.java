/*
 * Hosts a SelectTimeView inside the fast-add screen so the user can pick a date and time. Initial
 * values come from the fragment arguments in onCreate. The view is built in onCreateView and
 * receives whatever click handler was set before then, which it calls with the chosen values.
 */
package cn.ralvitor.ecalendar.fastadd;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.NewSelectTimeBean;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.task.view.SelectTimeView;

import im.ecloud.ecalendar.R;

public class SelectDateFragment extends Fragment{

    private static final String TAG = "SelectDateFragment";

    private Activity mActivity;

    private NewSelectTimeBean mTimeBean = null;

    private View root;

    private SelectTimeView mSelectTimeView;

    private ClickEventSelectDateFragment mClickEvent;

    private LinearLayout mLL_timechoise;

    /**
     * Only valid after onCreateView has created the time view. Start and end are both set to the
     * same moment.
     */
    public void setData(int year, int month, int date, int hour,int minute, int isNormal,boolean isAllDayTask){
        mTimeBean = new NewSelectTimeBean(year, month, date, hour, minute, year, month,date, hour, minute, isNormal,isAllDayTask);
        mSelectTimeView.setData(mTimeBean);
    }

    public void setClickEvent(ClickEventSelectDateFragment clickEvent){
        mClickEvent = clickEvent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        Bundle args = getArguments();

        // Keys missing from the bundle read as 0 or false. Without arguments mTimeBean stays null
        // and is passed as such to the time view.
        if(args != null){
            int mYear= args.getInt("year");
            int mMonth= args.getInt("month");
            int mDate= args.getInt("date");
            int mHour= args.getInt("hour");
            int mMinute= args.getInt("minute");
            int mIsNormal= args.getInt("isNormal");
            boolean mIsAllDayTask = args.getBoolean("isAllDayTask");
            UtilsManager.printlog4zxl("e", "SelectDateFragment", "onCreate->mYear:" + mYear + " mHour:" + mHour);

            // Only the start fields come from the arguments; the end fields are zeroed.
            mTimeBean = new NewSelectTimeBean(mYear, mMonth, mDate, mHour, mMinute, 0, 0, 0,
                    0, 0, mIsNormal,mIsAllDayTask);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_date_choise_fast, container, false);
        mLL_timechoise = (LinearLayout) root.findViewById(R.id.ll_timechoise);
        init();
        return root;
    }

    /**
     * Copies mClickEvent at this point, so setClickEvent must be called before the view is created
     * for the handler to reach the time view. It also relies on mActivity from onCreate.
     */
    private void init(){
        mSelectTimeView = new SelectTimeView(mActivity, mTimeBean, true);
        mSelectTimeView.setClickEvent(mClickEvent);
        mLL_timechoise.addView(mSelectTimeView);
    }

    public interface ClickEventSelectDateFragment{
        void click(boolean isAllDayTask, int year, int month, int date, int hour, int minute, int isNormal);
    }
}
