/*
 * Shows one cyclic wheel of cycle names from a string array and reports its index through
 * CycleSimpleFragmentClickListener. The starting index comes from the interval argument read in
 * onCreate, and init reports it to the listener right away. Every wheel change stores the new
 * index in dateValue and reports it again.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import im.ecloud.ecalendar.R;

public class ChoseCycleSimpleFragment extends Fragment{
	private WheelView wv_date_interval;
	public int dateValue;
	private String[] cycles;
	
	private View root;

	
	public static ChoseCycleSimpleFragment newInstance(int interval) {
		ChoseCycleSimpleFragment f = new ChoseCycleSimpleFragment();
		Bundle b = new Bundle();
		b.putInt("interval", interval);
		f.setArguments(b);
		return f;
	}
	
	public void setCallback(CycleSimpleFragmentClickListener callBack) {
    	listener = callBack;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An interval argument replaces dateValue here, so setData only takes effect when called
		// after onCreate and before onCreateView.
		Bundle args = getArguments();
		if (args != null) {
			dateValue = args.getInt("interval");
		}
	}

    public void setData(int cycleP) {
		this.dateValue = cycleP;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_date_interval, container, false);
		 init();
		return root;
	}
	
	private void init() {
        cycles = getActivity().getApplicationContext().getResources().getStringArray(R.array.noticeCycles3);
        // The listener is called directly, so setCallback must come before onCreateView. The host
        // receives the starting value even if the user never moves the wheel.
        listener.refreshCycleSimple(dateValue);
		wv_date_interval = (WheelView) root.findViewById(R.id.wv_newst_date);
        wv_date_interval.setAdapter(new ArrayWheelAdapter<String>(cycles));
		wv_date_interval.setCyclic(true);
		wv_date_interval.setVisibleItems(3);
		wv_date_interval.setCurrentItem(dateValue);
		initDateView();
	}
	
	private void initDateView() {
		OnWheelChangedListener wheelListener_date = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                dateValue = newValue;
                listener.refreshCycleSimple(dateValue);
            }
        };
		wv_date_interval.addChangingListener(wheelListener_date);
    }
	
    private CycleSimpleFragmentClickListener listener;

    public interface CycleSimpleFragmentClickListener {
        public void refreshCycleSimple(int cycle);
    }
}
