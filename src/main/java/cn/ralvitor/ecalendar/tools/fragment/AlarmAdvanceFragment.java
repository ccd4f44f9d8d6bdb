/*
 * Shows one cyclic wheel of reminder lead choices, loaded from a string array resource, and
 * reports the chosen index back to a host. The host creates it with newInstance, can preset the
 * index with setData before the view is built, and registers an AlarmAdvanceFragmentClickListener.
 * Each wheel change updates advanceId and calls that listener. resetWhell moves the wheel back to
 * the stored advanceId.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import im.ecloud.ecalendar.R;

public class AlarmAdvanceFragment extends Fragment{
    private Context ctx;

    private CharSequence mLabel;

    /** 提前提醒 **/
    private WheelView wv_advance;
    /**
     * Index into noticetime. init reads it when the view is built, and every wheel change
     * overwrites it, so setData only affects the wheel if called before onCreateView or followed
     * by resetWhell.
     */
    public int advanceId;
    private String[] noticetime;

    private View root;

    public static AlarmAdvanceFragment newInstance(CharSequence label) {
        AlarmAdvanceFragment f = new AlarmAdvanceFragment();
        Bundle b = new Bundle();
        b.putCharSequence("label", label);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null)
            mLabel = args.getCharSequence("label");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_advance_alarm, container, false);
        ctx = getActivity().getApplicationContext();
        init();
        return root;
    }

    private void init() {
        noticetime = ctx.getResources().getStringArray(R.array.notice_name_arr);
        wv_advance = (WheelView) root.findViewById(R.id.wv_newst_advance);
        wv_advance.setAdapter(new ArrayWheelAdapter<String>(noticetime));
        wv_advance.setCyclic(true);
        wv_advance.setVisibleItems(3);
        // The wheel is positioned before initDateView attaches its change listener, so this
        // initial placement never reaches the host listener.
        wv_advance.setCurrentItem(advanceId);
        initDateView();
    }

    public void setData(int advanceId) {
        this.advanceId = advanceId;
    }

    /**
     * Requires the view to exist, since wv_advance is only assigned in init.
     */
    public void resetWhell() {
        wv_advance.setCurrentItem(advanceId);
    }

    private void initDateView() {
        OnWheelChangedListener wheelListener_date = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                advanceId = newValue;
                // The listener is optional here; without it the choice is kept only in advanceId.
                if (listener != null) {
                    listener.refreshAlarmAdvance(advanceId);
                }
            }
        };

        wv_advance.addChangingListener(wheelListener_date);
    }

    private AlarmAdvanceFragmentClickListener listener;

    public void setAlarmAdvanceFragmentClickListener(AlarmAdvanceFragmentClickListener listener) {
        this.listener = listener;
    }

    public interface AlarmAdvanceFragmentClickListener {
        void refreshAlarmAdvance(int advanceId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
