/*
 * Lets the user pick a repeat rule: a toggle switches repeat on or off, a spinner chooses the type
 * from a string-array of names, and either a cyclic number wheel or seven weekday buttons appear
 * for the chosen type. Callers seed the state with setRepeatData, and user changes go to an
 * OnRepeatListener as (type, subValue), with 0 sent while repeat is off. repeatType, repeatEnabled
 * and selectedDays are shared by the click, spinner and repaint paths. updateWheelVisibility and
 * setEnabledState decide what is visible and whether it is greyed. setView4IsOpen and
 * refreshDayButtons paint the day buttons.
 */
package cn.ralvitor.ecalendar.tools.picker.a_r_picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView4Dialog;

/**
 * 重复界面中的时间选择view
 *         
 */
public class RepeatPickerView extends LinearLayout implements AdapterView.OnItemSelectedListener,View.OnClickListener{
	private final ImageView toggleButton;
	private final TextView disabledHint;
	private RepeatSpinnerAdapter spinnerAdapter;
	private final Spinner repeatSpinner;
	private final WheelView4Dialog wheelView;
	private final LinearLayout wheelLayout; 
	private final LinearLayout daysLayout; 
	Context context;
	String[] repeatNames;
	private final TextView labelView, leftLabel, rightLabel;
	/**
	 * While false, onClick ignores every view except toggleButton, and the listener is told type
	 * 0.
	 */
	private boolean repeatEnabled;
	OnRepeatListener repeatListener;
	/**
	 * repeatType 0 means off; types 1 to 5 map to repeatNames[repeatType - 1] and to the layouts
	 * in updateWheelVisibility. subValue travels with the type to the listener and sets the
	 * wheel's current item.
	 */
	int repeatType, subValue;
	/**
	 * Stays true until the first refreshDayButtons call. That call then ends by greying every day
	 * button.
	 */
	private boolean needsInit = true;

	
	private Button dayButton0,dayButton1,dayButton2,dayButton3,dayButton4,dayButton5,dayButton6;
	/**
	 * One flag per day button, indexed 0 to 6 in the same order as dayButton0 to dayButton6. By
	 * default the first five are on and the last two off. Click handling indexes up to 6, so any
	 * array supplied must hold at least seven entries.
	 */
	public boolean[] selectedDays = {true,true,true,true,true,false,false};
	private Drawable checkedBackground;
	private Drawable uncheckedBackground;
	private Button toggleAllButton;
	
	/**
	 * Attached to the wheel in the constructor; the wheel is built with this view passed in.
	 */
	private WheelListener wheelListener = new RepeatWheelListener(this);
	
	@SuppressWarnings("unused")
	private void refreshDayButtons() {
		boolean allSelect = true;
		boolean allUnSelect = true;
		for(boolean bl:selectedDays) {
			if(bl) {
				allUnSelect = false;
			}else {
				allSelect = false;
			}
		}
		
		// The select-all button is always painted unchecked here, whatever the day flags are.
		toggleAllButton.setBackgroundDrawable(this.uncheckedBackground);
		toggleAllButton.setTextColor(context.getResources().getColor(2131296358));
		// Each set flag gives its button the checked drawable and one text color, and each cleared
		// flag gives the unchecked drawable and another. Indices past 6 paint nothing.
		for(int i=0; i<selectedDays.length; i++) {
			if(i==0) {
				if(selectedDays[i]) {
					CalendarUtils.log("e","RepeatPickerView","btn_check");
					dayButton0.setBackgroundDrawable(this.checkedBackground);
					dayButton0.setTextColor(context.getResources().getColor(2131296361));
				}else {
					CalendarUtils.log("e","RepeatPickerView","btn_check_nu");
					dayButton0.setBackgroundDrawable(this.uncheckedBackground);
					dayButton0.setTextColor(context.getResources().getColor(2131296358));
				}
			}else if(i==1){
				if(selectedDays[i]) {
					dayButton1.setBackgroundDrawable(this.checkedBackground);
					dayButton1.setTextColor(context.getResources().getColor(2131296361));
				}else {
					dayButton1.setBackgroundDrawable(this.uncheckedBackground);
					dayButton1.setTextColor(context.getResources().getColor(2131296358));
				}
			}else if(i==2){
				if(selectedDays[i]) {
					dayButton2.setBackgroundDrawable(this.checkedBackground);
					dayButton2.setTextColor(context.getResources().getColor(2131296361));
				}else {
					dayButton2.setBackgroundDrawable(this.uncheckedBackground);
					dayButton2.setTextColor(context.getResources().getColor(2131296358));
				}
			}else if(i==3){
				if(selectedDays[i]) {
					dayButton3.setBackgroundDrawable(this.checkedBackground);
					dayButton3.setTextColor(context.getResources().getColor(2131296361));
				}else {
					dayButton3.setBackgroundDrawable(this.uncheckedBackground);
					dayButton3.setTextColor(context.getResources().getColor(2131296358));
				}
			}else if(i==4){
				if(selectedDays[i]) {
					dayButton4.setBackgroundDrawable(this.checkedBackground);
					dayButton4.setTextColor(context.getResources().getColor(2131296361));
				}else {
					dayButton4.setBackgroundDrawable(this.uncheckedBackground);
					dayButton4.setTextColor(context.getResources().getColor(2131296358));
				}
			}else if(i==5){
				if(selectedDays[i]) {
					dayButton5.setBackgroundDrawable(this.checkedBackground);
					dayButton5.setTextColor(context.getResources().getColor(2131296361));
				}else {
					dayButton5.setBackgroundDrawable(this.uncheckedBackground);
					dayButton5.setTextColor(context.getResources().getColor(2131296358));
				}
			}else if(i==6){
				if(selectedDays[i]) {
					dayButton6.setBackgroundDrawable(this.checkedBackground);
					dayButton6.setTextColor(context.getResources().getColor(2131296361));
				}else {
					dayButton6.setBackgroundDrawable(this.uncheckedBackground);
					dayButton6.setTextColor(context.getResources().getColor(2131296358));
				}
			}
			
		}
		
		// The flag is cleared before the call, so this greying happens only once. For example, the
		// first setRepeatData(5, ...) runs setEnabledState(true), which repaints and then greys.
		// It then runs updateWheelVisibility(5), whose repaint finally shows the real selection.
		if(needsInit){
			needsInit = false;
			setView4IsOpen(false);
		}

	}
	
	/**
	 * Drawables, repeat names and the layout all load from resources here. The wheel is set up as
	 * cyclic with three visible items before the spinner and toggle are wired. toggleButton gets
	 * no tag until setEnabledState runs.
	 */
	public RepeatPickerView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.context = ctx;
		checkedBackground = getResources().getDrawable(2130838023);
		uncheckedBackground = getResources().getDrawable(2130838024);
		repeatNames = this.context.getResources().getStringArray(2131623977);
		View view = LayoutInflater.from(ctx).inflate(2130903382, null);
		wheelLayout = (LinearLayout)view.findViewById(R.id.wheelLayout);
		
		daysLayout = (LinearLayout)view.findViewById(R.id.daysLayout);
		labelView = (TextView) view.findViewById(R.id.wheelLabel);
		disabledHint = (TextView) view.findViewById(R.id.disabledHint);
		dayButton0 = (Button)view.findViewById(R.id.dayButton0);
		dayButton0.setOnClickListener(this);
		dayButton1 = (Button)view.findViewById(R.id.dayButton1);
		dayButton1.setOnClickListener(this);
		dayButton2 = (Button)view.findViewById(R.id.dayButton2);
		dayButton2.setOnClickListener(this);
		dayButton3 = (Button)view.findViewById(R.id.dayButton3);
		dayButton3.setOnClickListener(this);
		dayButton4 = (Button)view.findViewById(R.id.dayButton4);
		dayButton4.setOnClickListener(this);
		dayButton5 = (Button)view.findViewById(R.id.dayButton5);
		dayButton5.setOnClickListener(this);
		dayButton6 = (Button)view.findViewById(R.id.dayButton6);
		dayButton6.setOnClickListener(this);
		toggleAllButton = (Button)view.findViewById(R.id.toggleAllButton);
		toggleAllButton.setOnClickListener(this);
		leftLabel = (TextView) view.findViewById(R.id.wheelLeftLabel);
		rightLabel = (TextView) view.findViewById(R.id.wheelRightLabel);
		wheelView = (WheelView4Dialog) view.findViewById(R.id.wheel);
	    wheelView.setupWheel();
	    wheelView.setItemsCenter(true);
	    wheelView.setVisibleItems(3);
	    wheelView.setCyclic(true);
	    wheelView.addWheelListener(wheelListener);
		repeatSpinner = (Spinner) view.findViewById(R.id.spinner);
		spinnerAdapter = new RepeatSpinnerAdapter(this);
		repeatSpinner.setAdapter(spinnerAdapter);
		// Spinner selection events arrive at onItemSelected, whose first call is dropped by
		// skipNextSelection.
		repeatSpinner.setOnItemSelectedListener(this);
		toggleButton = (ImageView) view.findViewById(R.id.toggleButton);
		toggleButton.setOnClickListener(this);
		addView(view);
	}

	/**
	 * Type 1 hides the wheel, day row and side labels. Types 2, 3 and 4 show the wheel with ranges
	 * 1 to 12, 1 to 53 and 1 to 30 respectively, and type 5 shows the day buttons. Any other
	 * value, such as 0 or 7, changes nothing.
	 */
	private void updateWheelVisibility(int type) {
		switch(type){
		case 1:
			wheelView.setVisibility(View.GONE);
			wheelLayout.setVisibility(View.GONE);
			daysLayout.setVisibility(View.GONE);
			leftLabel.setVisibility(View.GONE);
			rightLabel.setVisibility(View.GONE);
			leftLabel.setText("");
			rightLabel.setText("");
		break;
		case 2:
			wheelView.setItemsCenter(true);
			wheelView.setVisibility(View.VISIBLE);
			wheelLayout.setVisibility(View.VISIBLE);
			daysLayout.setVisibility(View.GONE);
			// Each type installs a new adapter, so switching type rebuilds the wheel's item range.
			// Items are formatted two digits wide, e.g. 3 shows as "03".
			wheelView.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			wheelView.setLabel("");
			wheelView.setLeftLabel("");
			leftLabel.setVisibility(View.VISIBLE);
			rightLabel.setVisibility(View.VISIBLE);
			leftLabel.setText(context.getResources().getString(2131493015));
			rightLabel.setText(context.getString(2131493016));
			// subValue is passed straight to setCurrentItem as the wheel position, after the
			// adapter for this type is set.
			wheelView.setCurrentItem(subValue);
			break;
		case 3:
			wheelView.setItemsCenter(true);
			wheelView.setVisibility(View.VISIBLE);
			wheelLayout.setVisibility(View.VISIBLE);
			daysLayout.setVisibility(View.GONE);
			wheelView.setAdapter(new NumericWheelAdapter(1, 53, "%02d"));
			wheelView.setLabel("");
			wheelView.setLeftLabel("");
			leftLabel.setVisibility(View.VISIBLE);
			rightLabel.setVisibility(View.VISIBLE);
			leftLabel.setText(context.getResources().getString(2131493015));
			rightLabel.setText(context.getString(2131493391));
			wheelView.setCurrentItem(subValue);
			break;
		case 4:
			wheelView.setItemsCenter(true);
			wheelView.setVisibility(View.VISIBLE);
			wheelLayout.setVisibility(View.VISIBLE);
			daysLayout.setVisibility(View.GONE);
			wheelView.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
			wheelView.setLabel("");
			wheelView.setLeftLabel("");
			leftLabel.setVisibility(View.VISIBLE);
			rightLabel.setVisibility(View.VISIBLE);
			leftLabel.setText(context.getResources().getString(2131493015));
			rightLabel.setText(context.getString(2131493217));
			wheelView.setCurrentItem(subValue);
			break;
		case 5:
			wheelView.setVisibility(View.GONE);
			wheelLayout.setVisibility(View.GONE);
			daysLayout.setVisibility(View.VISIBLE);
			leftLabel.setVisibility(View.GONE);
			rightLabel.setVisibility(View.GONE);
			leftLabel.setText("");
			rightLabel.setText("");
			// Repaints the day buttons from selectedDays now that the day row is visible.
			refreshDayButtons();
			break;
		}
	}

	// sets the views state to enabled or disabled
	private void setEnabledState(boolean enabled) {
		if(enabled) {
			toggleButton.setImageResource(2130837723);
			toggleButton.setTag(enabled);
			repeatSpinner.setEnabled(true);
			wheelView.setEnabled(true);
			wheelView.setItemsTextColor(false);
	        spinnerAdapter.setDisabled(false);
	        disabledHint.setVisibility(View.GONE);
	        // Turning on repaints the day buttons from selectedDays via refreshDayButtons.
	        setView4IsOpen(true);
	        leftLabel.setTextColor(context.getResources().getColor(2131296358));
	        rightLabel.setTextColor(context.getResources().getColor(2131296358));
	        labelView.setTextColor(context.getResources().getColor(2131296358));
		}else {
			setView4IsOpen(false);
			// The same fixed color value is used for greyed text in setView4IsOpen.
			int show = 858993459;
			leftLabel.setTextColor(show);
	        rightLabel.setTextColor(show);
	        labelView.setTextColor(show);
			toggleButton.setImageResource(2130837722);
			toggleButton.setTag(enabled);
			repeatSpinner.setEnabled(false);
			wheelView.setEnabled(false);
			wheelView.setItemsTextColor(true);
	        spinnerAdapter.setDisabled(true);
	        disabledHint.setVisibility(View.VISIBLE);
		}
	}
	// sets the repeat data and initializes the repeat spinner
	// and wheel
	public boolean setRepeatData(int repeatType, int subValue, boolean[] selectedDays){
		this.repeatType = repeatType;
		this.subValue = subValue;
		// A null array keeps the current flags. A non-null array is stored by reference, so later
		// day taps write into the caller's array.
		if(selectedDays != null){
			this.selectedDays = selectedDays;
		}
		
		// With repeat off the spinner shows entry 4, the name of type 5, and everything is greyed.
		// updateWheelVisibility is not called on this path.
		if(repeatType == 0) {
			repeatEnabled = false;
			spinnerAdapter.setSelectedName(this.repeatNames[4]);
			spinnerAdapter.notifyDataSetChanged();
			repeatSpinner.setSelection(4);
			setEnabledState(repeatEnabled);
		} else {
			repeatEnabled = true;
			// Enabled state is applied before the type layout so the repaint in
			// updateWheelVisibility runs last. For example, type 2 selects repeatNames[1] and
			// spinner position 1.
			setEnabledState(repeatEnabled);
			spinnerAdapter.setSelectedName(this.repeatNames[repeatType-1]);
			spinnerAdapter.notifyDataSetChanged();
			repeatSpinner.setSelection(repeatType-1);
			updateWheelVisibility(repeatType);
		}
		return true;
	}
	
	@Override
	public void onClick(View view) {
		// Day and select-all taps are ignored while repeat is off; only toggleButton still works.
		if(!repeatEnabled && view != toggleButton) {
			return;
		}
		switch(view.getId()) {
		// Each day button flips its own flag and repaints all buttons.
		case R.id.dayButton0:
			if(selectedDays[0]) {
				selectedDays[0] = false;
			}else {
				selectedDays[0] = true;
			}
			refreshDayButtons();
			break;
		case R.id.dayButton1:
			if(selectedDays[1]) {
				selectedDays[1] = false;
			}else {
				selectedDays[1] = true;
			}
			refreshDayButtons();
			break;
		case R.id.dayButton2:
			if(selectedDays[2]) {
				selectedDays[2] = false;
			}else {
				selectedDays[2] = true;
			}
			refreshDayButtons();
			break;
		case R.id.dayButton3:
			if(selectedDays[3]) {
				selectedDays[3] = false;
			}else {
				selectedDays[3] = true;
			}
			refreshDayButtons();
			break;
		case R.id.dayButton4:
			if(selectedDays[4]) {
				selectedDays[4] = false;
			}else {
				selectedDays[4] = true;
			}
			refreshDayButtons();
			break;
		case R.id.dayButton5:
			if(selectedDays[5]) {
				selectedDays[5] = false;
			}else {
				selectedDays[5] = true;
			}
			refreshDayButtons();
			break;
		case R.id.dayButton6:
			if(selectedDays[6]) {
				selectedDays[6] = false;
			}else {
				selectedDays[6] = true;
			}
			refreshDayButtons();
			break;
		case R.id.toggleAllButton:
			// If every flag is already set, all flags are cleared; otherwise all are set. For
			// example, {T,T,T,T,T,F,F} becomes all true, and a second tap makes all false.
			boolean FLAG = true;
			boolean SetFLAG = true;
			for(int i=0; i<selectedDays.length; i++) {
				if(!selectedDays[i]) {
					FLAG = false;
				}
			}
			if(!FLAG) {
				SetFLAG = true;
			}else {
				SetFLAG = false;
			}
			
			if(SetFLAG) {
				for(int i=0; i<selectedDays.length; i++) {
					selectedDays[i] = SetFLAG;
				}
			}else {
				for(int i=0; i<selectedDays.length; i++) {
					selectedDays[i] = SetFLAG;
				}
			}
			refreshDayButtons();
			break;
		case R.id.toggleButton:
			// The tag holds the state set by the last setEnabledState, so true means repeat is on
			// and this tap turns it off.
			if((Boolean)(toggleButton.getTag())){
				repeatEnabled = false;
				setEnabledState(repeatEnabled);
				// The active type is remembered so the next tap can restore it. repeatType becomes
				// 0 while off.
				lastRepeatType = repeatType;
				repeatType = 0;
			}else {
				repeatEnabled = true;
				setEnabledState(repeatEnabled);
				// Restores the type saved when repeat was last switched off, or 5 if it never was.
				// The layout is not rebuilt here.
				repeatType = lastRepeatType;
			}
			if(repeatListener != null) {
				if(repeatEnabled) {
					// type 3 is stored and reported as 7
					if(3 == repeatType) {
						repeatType = 7;
					}
					repeatListener.onRepeatChanged(repeatType, subValue);
				}else {
					// While off the listener always gets type 0, with the current subValue.
					repeatListener.onRepeatChanged(0, subValue);
				}
			}
			break;
		}
				
	}

	public void setOnRepeatListener(OnRepeatListener listener) {
		this.repeatListener = listener;
	}

	@Override
	public void onNothingSelected(AdapterView view) {
		
	}
	
	/**
	 * Starts true so exactly one onItemSelected call, the first, is ignored.
	 */
	private boolean skipNextSelection = true;
	/**
	 * Type restored when the toggle turns repeat back on, if nothing has been saved yet.
	 */
	private int lastRepeatType = 5;
	
	@Override
	public void onItemSelected(AdapterView view, View itemView, int position,
			long id) {
		// The first callback is dropped; Spinner reports its initial selection through this
		// listener when it is laid out.
		if(skipNextSelection) {
			skipNextSelection = false;
			return;
		} else {
			CalendarUtils.log("e","RepeatPickerView","onItemSelected->position:"+position);
			// Spinner position 0 maps to type 1, position 4 to type 5. The chosen name is pushed
			// into the adapter before the layout for the new type is shown.
			repeatType = position+1;
			spinnerAdapter.setSelectedName(repeatNames[position]);
			spinnerAdapter.notifyDataSetChanged();
			updateWheelVisibility(repeatType);
			if(repeatListener != null){
				if(repeatEnabled) {
					// type 3 is stored and reported as 7
					if(3 == repeatType) {
						repeatType = 7;
					}
					repeatListener.onRepeatChanged(repeatType, subValue);
				}else {
					repeatListener.onRepeatChanged(0, subValue);
				}
			}
		}
	}
	
	/**
	 * @param flag 标示按钮的状态 true:select false:none
	 */
	public void setView4IsOpen(boolean flag){
		if(flag){
			refreshDayButtons();
		}else{
			int show = 858993459;
			dayButton0.setBackgroundDrawable(this.uncheckedBackground);
			dayButton0.setTextColor(show);
			dayButton1.setBackgroundDrawable(this.uncheckedBackground);
			dayButton1.setTextColor(show);
			dayButton2.setBackgroundDrawable(this.uncheckedBackground);
			dayButton2.setTextColor(show);
			dayButton3.setBackgroundDrawable(this.uncheckedBackground);
			dayButton3.setTextColor(show);
			dayButton4.setBackgroundDrawable(this.uncheckedBackground);
			dayButton4.setTextColor(show);
			dayButton5.setBackgroundDrawable(this.uncheckedBackground);
			dayButton5.setTextColor(show);
			dayButton6.setBackgroundDrawable(this.uncheckedBackground);
			dayButton6.setTextColor(show);
			toggleAllButton.setBackgroundDrawable(this.uncheckedBackground);
			toggleAllButton.setTextColor(show);
		}
	}
	
}
