/*
 * Lets the user pick a repeat rule from two linked wheels and a row of weekday toggle buttons. The
 * left wheel picks a cycle type from a string array. Its change listener stores the index in left,
 * resets right to 0 and calls initRiggtView, which hides or rebuilds the right wheel or shows the
 * weekday row for that type. The right wheel's listener stores right, and both wheels report
 * (left, right) through ChoseCycleFragmentClickListener. Weekday toggles only change the selects
 * array and redraw the buttons through setButtonChecked, and are not sent to the listener.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import im.ecloud.ecalendar.R;

public class ChoseCycleFragment extends Fragment implements View.OnClickListener {

	private Context ctx;
	
	/** 重复提醒 **/
	private WheelView wv_left;
	private WheelView wv_right;
	private Button rdb_mon,rdb_tue,rdb_wed,rdb_tus,rdb_fri,rdb_sat,rdb_sun,rdb_all;
	/**
	 * One flag per weekday button, indexed 0 to 6 in the order mon, tue, wed, thu, fri, sat, sun,
	 * as mapped in setButtonChecked and onClick. By default indices 0 to 4 are on and 5 and 6 are
	 * off.
	 */
	public  boolean[] selects= {true, true, true, true, true, false, false};
	/**
	 * left is the cycle type index shown on wv_left; right is the position on wv_right, and its
	 * meaning depends on left.
	 */
	private int left;
	private int right;
	private Drawable btn_check,btn_uncheck;
	private LinearLayout ll_week;
	private View root;

	private String[] weeks;
    private String[] cycles;

	public static ChoseCycleFragment newInstance() {
		ChoseCycleFragment f = new ChoseCycleFragment();

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_chose_cycle, container, false);
		ctx = getActivity().getApplicationContext();
		init();
        return root;
	}

	/**
	 * The given array replaces selects by reference, so later toggles in onClick write straight
	 * into the caller's array; a null array keeps the current flags. The values are only read in
	 * init, so calling this after onCreateView leaves the wheels as they are.
	 */
	public void setData(int left, int right,boolean[] selects) {
	    this.left = left;
	    this.right = right;
	    if (selects != null) {
			this.selects = selects;
		}
    }

	private void init() {
		cycles = ctx.getResources().getStringArray(R.array.noticeCycles2);
		weeks = ctx.getResources().getStringArray(R.array.zhouX2);
		
		btn_check = getResources().getDrawable(R.drawable.alarm_week_sel);
		btn_uncheck = getResources().getDrawable(R.drawable.alarm_week_bg);
		ll_week = (LinearLayout) root.findViewById(R.id.ll_fragment_week_chose);
		rdb_mon = (Button) root.findViewById(R.id.rbt_fragment_chose_monday);
		rdb_mon.setOnClickListener(this);
		rdb_tue = (Button) root.findViewById(R.id.rbt_fragment_chose_tuesday);
		rdb_tue.setOnClickListener(this);
		rdb_wed = (Button) root.findViewById(R.id.rbt_fragment_chose_wednesday);
		rdb_wed.setOnClickListener(this);
		rdb_tus = (Button) root.findViewById(R.id.rbt_fragment_chose_thursday);
		rdb_tus.setOnClickListener(this);
		rdb_fri = (Button) root.findViewById(R.id.rbt_fragment_chose_friday);
		rdb_fri.setOnClickListener(this);
		rdb_sat = (Button) root.findViewById(R.id.rbt_fragment_chose_saturday);
		rdb_sat.setOnClickListener(this);
		rdb_sun = (Button) root.findViewById(R.id.rbt_fragment_chose_sunday);
		rdb_sun.setOnClickListener(this);
		rdb_all = (Button) root.findViewById(R.id.rbt_fragment_chose_all);
		rdb_all.setOnClickListener(this);

		// wv_left is set to left before initLeftView attaches its listener, so this initial
		// position does not trigger the reset of right.
		wv_left = (WheelView) root.findViewById(R.id.wv_newst_hour);
        wv_left.setAdapter(new ArrayWheelAdapter<String>(cycles));
		wv_left.setCyclic(true);
		wv_left.setVisibleItems(3);
		wv_left.setCurrentItem(left);
		wv_right = (WheelView) root.findViewById(R.id.wv_newst_min);
		wv_right.setSmallTextLeftLabel();
		wv_right.setItemsCenter(true);
        wv_right.setVisibleItems(3);
        initLeftView();
        // Built while the preset right is still intact, so a type restored through setData shows
        // its saved right position.
        initRiggtView(left);
		// The change listener is added to wv_right once for each view that is built.
		OnWheelChangedListener wheelListener_min = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                right = newValue;
                if (listener != null) {
                    listener.refreshCycle(left, right);
                }
            }
        };
		wv_right.addChangingListener(wheelListener_min);
    }

	private void initLeftView() {
		OnWheelChangedListener wheelListener_hour = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The right wheel is rebuilt for the new type before the report. The listener
				// therefore gets the new type paired with right 0, even for types 0, 1 and 5,
				// where the right wheel is hidden.
				left = newValue;
                right = 0;
                initRiggtView(left);
                if (listener != null) {
                    listener.refreshCycle(left, right);
                }
            }
        };

		wv_left.addChangingListener(wheelListener_hour);
		
	}

	/**
	 * Chooses the right-hand control for a cycle type index. Types 0 and 1 hide both the right
	 * wheel and the weekday row. Types 2 and 4 show numeric wheels with an every-label on the left
	 * and a unit label on the right. Type 3 shows the weekday-name array, and type 5 shows the
	 * weekday buttons instead of a wheel. Any other index leaves visibility as it was.
	 */
	private void initRiggtView(int item) {
        if (item == 0) {
            wv_right.setVisibility(View.GONE);
            ll_week.setVisibility(View.GONE);
        } else if (item == 1) {
            wv_right.setVisibility(View.GONE);
            ll_week.setVisibility(View.GONE);
        } else if (item == 2) { // 每月
			wv_right.setItemsCenter(true);
            wv_right.setVisibility(View.VISIBLE);
            ll_week.setVisibility(View.GONE);
            wv_right.setCyclic(true);
            // Month interval wheel covering 1 to 12 with two-digit labels, e.g. 3 shows as 03.
            wv_right.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            wv_right.setLabel(ctx.getString(R.string.interval_somemonth));
            wv_right.setLeftLabel(ctx.getResources().getString(R.string.interval_every));
            // right is reset to 0 when the left wheel changes type, so the new adapter starts at
            // its first item.
            wv_right.setCurrentItem(right);
        } else if (item == 3) { //每周
			wv_right.setItemsCenter(true);
			wv_right.setItemsCenter(false);
            wv_right.setVisibility(View.VISIBLE);
            ll_week.setVisibility(View.GONE);
            wv_right.setAdapter(new ArrayWheelAdapter<String>(weeks));
            wv_right.setLeftLabel(ctx.getResources().getString(R.string.interval_every));
            // Clears the unit text that types 2 and 4 set on the same wheel.
            wv_right.setLabel("");
            wv_right.setCurrentItem(right);
        } else if (item == 4) {
			wv_right.setItemsCenter(true);
            wv_right.setVisibility(View.VISIBLE);
            ll_week.setVisibility(View.GONE);
            wv_right.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
            wv_right.setLabel(ctx.getString(R.string.day));
            wv_right.setLeftLabel(ctx.getResources().getString(R.string.interval_every));
            wv_right.setCurrentItem(right);
		} else if (item == 5) {
            wv_right.setVisibility(View.GONE);
            ll_week.setVisibility(View.VISIBLE);
            // The buttons are redrawn from selects each time the weekday row is shown, so flags
            // preset through setData appear.
            setButtonChecked();
        }
		
		// The change listener for wv_right is added once, in init.
		
	}

	/**
	 * Redraws every weekday button from selects. The first loop sets zhou when any flag is false.
	 * If none is, all seven day buttons and the all button get the checked drawable. Otherwise the
	 * all button is unchecked and each day button follows its own flag. With the default flags
	 * zhou is true, so mon to fri show checked and sat, sun and all show unchecked.
	 */
	private void setButtonChecked() {
		boolean zhou = false;
		for (int i = 0; i < selects.length; i++) {
			if (!selects[i]) {
				zhou =true;
			}
		}
		if (!zhou) {
			rdb_mon.setBackgroundDrawable(btn_check);
			rdb_tue.setBackgroundDrawable(btn_check);
			rdb_wed.setBackgroundDrawable(btn_check);
			rdb_tus.setBackgroundDrawable(btn_check);
			rdb_fri.setBackgroundDrawable(btn_check);
			rdb_sat.setBackgroundDrawable(btn_check);
			rdb_sun.setBackgroundDrawable(btn_check);   
			rdb_all.setBackgroundDrawable(btn_check);  
			
		}else {
			rdb_all.setBackgroundDrawable(btn_uncheck); 
			for (int i = 0; i < selects.length; i++) {
				if (i == 0) {
					if (selects[i]) {
						rdb_mon.setBackgroundDrawable(btn_check);
					}else{
						rdb_mon.setBackgroundDrawable(btn_uncheck);
					}
				}else if (i == 1) {
					if (selects[i]) {
						rdb_tue.setBackgroundDrawable(btn_check);
					}else{
						rdb_tue.setBackgroundDrawable(btn_uncheck);
					}
				} else if (i == 2) {
					if (selects[i]) {
						rdb_wed.setBackgroundDrawable(btn_check);
					}else{
						rdb_wed.setBackgroundDrawable(btn_uncheck);
					}
				} else if (i == 3) {
					if (selects[i]) {
						rdb_tus.setBackgroundDrawable(btn_check);
					}else{
						rdb_tus.setBackgroundDrawable(btn_uncheck  );
					}
				} else if (i == 4) {
					if (selects[i]) {
						rdb_fri.setBackgroundDrawable(btn_check );
					}else{
						rdb_fri.setBackgroundDrawable(btn_uncheck);
					}
				} else if (i == 5) {
					if (selects[i]) {
						rdb_sat.setBackgroundDrawable(btn_check);
					}else{
						rdb_sat.setBackgroundDrawable(btn_uncheck);
					}
				} else if (i == 6) {
					if (selects[i]) {
						rdb_sun.setBackgroundDrawable(btn_check );
					}else{
						rdb_sun.setBackgroundDrawable(btn_uncheck);
					}
				}
			}
		}
		
	}

    /**
     * Optional; both wheel listeners skip the callback when it is null.
     */
    private ChoseCycleFragmentClickListener listener;

    public void setChoseCycleFragmentClickListener(ChoseCycleFragmentClickListener listener) {
        this.listener = listener;
    }

    public interface ChoseCycleFragmentClickListener {
        void refreshCycle(int cycle, int cycleData);
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each day button flips its own flag and redraws. The all button sets every flag false when
	 * all are true, and every flag true otherwise. For example, with sat and sun off, one press
	 * turns all seven on and a second press turns them all off.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rbt_fragment_chose_monday:
			if (selects[0]) {
				selects[0] = false;
			}else {
				selects[0] = true;
			}
			setButtonChecked();
			break;
		case R.id.rbt_fragment_chose_tuesday:
			if (selects[1]) {
				selects[1] = false;
			}else {
				selects[1] = true;
			}
			setButtonChecked();
			break;
		case R.id.rbt_fragment_chose_wednesday:
			if (selects[2]) {
				selects[2] = false;
			}else {
				selects[2] = true;
			}
			setButtonChecked();
			break;
		case R.id.rbt_fragment_chose_thursday:
			if (selects[3]) {
				selects[3] = false;
			}else {
				selects[3] = true;
			}
			setButtonChecked();
			break;
		case R.id.rbt_fragment_chose_friday:
			if (selects[4]) {
				selects[4] = false;
			}else {
				selects[4] = true;
			}
			setButtonChecked();
			break;
		case R.id.rbt_fragment_chose_saturday:
			if (selects[5]) {
				selects[5] = false;
			}else {
				selects[5] = true;
			}
			setButtonChecked();
			break;
		case R.id.rbt_fragment_chose_sunday:
			if (selects[6]) {
				selects[6] = false;
			}else {
				selects[6] = true;
			}
			setButtonChecked();
			break;
		case R.id.rbt_fragment_chose_all:
			boolean zhou = false;
			for (int i = 0; i < selects.length; i++) {
				if (!selects[i]) {
					zhou =true;
				}
			}
			if (!zhou) {
				for (int i = 0; i < selects.length; i++) {
					selects[i] = false;
				}
			}else {
				for (int i = 0; i < selects.length; i++) {
					selects[i] = true;
				}
			}
			setButtonChecked();
			break;
		default:
			break;
		}
	}
	

}
