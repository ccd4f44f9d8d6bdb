/*
 * Shows one cyclic numeric wheel with a left and a right label and reports the chosen position
 * through DateIntervalFragmentClickListener. newInstance packs both labels and the start position
 * into arguments, onCreate unpacks them, and init picks the wheel range from the right label.
 * Changes go only to the listener; dateValue keeps the starting position.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import im.ecloud.ecalendar.R;

public class DateIntervalFragment extends Fragment{
	private WheelView wv_date_interval;
	public int dateValue;
	private View root;
    private String lable1,lable2;
	
	public static DateIntervalFragment newInstance(String lableLeft,String lableRight,int interval) {
		DateIntervalFragment f = new DateIntervalFragment();
		Bundle b = new Bundle();
		b.putString("lableLeft", lableLeft);
        b.putString("lableRight", lableRight);
		b.putInt("interval", interval);
		f.setArguments(b);
		return f;
	}
	
	public void setCallback(DateIntervalFragmentClickListener callBack) {
    	listener = callBack;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			dateValue = args.getInt("interval");
            lable1 = args.getString("lableLeft");
            lable2 = args.getString("lableRight");
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_date_interval, container, false);
		 init();
		return root;
	}
	
	private void init() {
		wv_date_interval = (WheelView) root.findViewById(R.id.wv_newst_date);
        String some_month = getResources().getString(R.string.interval_somemonth);
        // The range is chosen by text. If the right label equals the interval_somemonth string the
        // wheel runs 1 to 12, otherwise 1 to 31, both with two-digit labels. lableRight must
        // therefore be non-null.
        if (lable2.equals(some_month)) {
            wv_date_interval.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        } else {
            wv_date_interval.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        }
		wv_date_interval.setCyclic(true);
		wv_date_interval.setVisibleItems(3);
		// Set before initDateView attaches the listener, so the start position is not reported.
		wv_date_interval.setCurrentItem(dateValue);
        wv_date_interval.setLabel(lable2);
        wv_date_interval.setLeftLabel(lable1);
        wv_date_interval.setItemsCenter(true);
        initDateView();
    }
	
	private void initDateView() {
		OnWheelChangedListener wheelListener_date = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The listener is called directly, so setCallback must come before the user can
                // move the wheel.
                listener.refreshDateInterval(newValue);
            }
        };
		wv_date_interval.addChangingListener(wheelListener_date);
    }
	
    private DateIntervalFragmentClickListener listener;

    public interface DateIntervalFragmentClickListener {
        void refreshDateInterval(int interval);
    }
}
