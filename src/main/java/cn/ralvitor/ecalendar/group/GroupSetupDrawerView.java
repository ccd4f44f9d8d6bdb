/*
 * Inflates a DrawerLayout from group_setup_drawer and adds it as a child that fills this view. The
 * drawer panel holds five selectable items and list and grid toggles. A click updates the local
 * selection or mode, reports it to the OnSelectedListener and repaints the icons. Open, close and
 * isDrawerOpen all act on that same panel through the DrawerLayout, and clicks do nothing until a
 * listener is set.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;

public class GroupSetupDrawerView extends LinearLayout implements View.OnClickListener{
	private Context context;
	private LayoutInflater inflater = null;
	private DrawerLayout drawerLayout = null;
	private LinearLayout drawerContent;
	private RelativeLayout item0,item1,item2,item3,item4;
	/**
	 * Slot i holds the check icon of item i, matching the value stored in selectedItem.
	 */
	private ImageView[] itemIcons = new ImageView[5];
	
	private LinearLayout listModeButton,gridModeButton;
	private ImageView gridIcon,listIcon;
	
	/**
	 * Starts as list mode; the host overrides it through setGridMode right after construction.
	 */
	private boolean gridMode = false;
	private int selectedItem = 0;
	
	private OnSelectedListener listener;
	
	public GroupSetupDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		inflater = LayoutInflater.from(context);
		// Inflated with a null root; its layout params are supplied when it is added below.
		drawerLayout = (DrawerLayout) inflater.inflate(R.layout.group_setup_drawer, null);
		drawerLayout.setDrawerShadow(R.drawable.drawershadow, Gravity.START);
		drawerContent = (LinearLayout) drawerLayout.findViewById(R.id.drawerContainer);
		
		listModeButton = (LinearLayout) drawerContent.findViewById(R.id.listModeButton);
		listModeButton.setOnClickListener(this);
		gridModeButton = (LinearLayout) drawerContent.findViewById(R.id.gridModeButton);
		gridModeButton.setOnClickListener(this);
		item0 = (RelativeLayout) drawerContent.findViewById(R.id.item0);
		item0.setOnClickListener(this);
		item1 = (RelativeLayout) drawerContent.findViewById(R.id.item1);
		item1.setOnClickListener(this);
		item2 = (RelativeLayout) drawerContent.findViewById(R.id.item2);
		item2.setOnClickListener(this);
		item3 = (RelativeLayout) drawerContent.findViewById(R.id.item3);
		item3.setOnClickListener(this);
		item4 = (RelativeLayout) drawerContent.findViewById(R.id.item4);
		item4.setOnClickListener(this);
		
		gridIcon = (ImageView) drawerContent.findViewById(R.id.grid_icon);
		listIcon = (ImageView) drawerContent.findViewById(R.id.list_icon);
		itemIcons[0] = (ImageView) drawerContent.findViewById(R.id.icon0);
		itemIcons[1] = (ImageView) drawerContent.findViewById(R.id.icon1);
		itemIcons[2] = (ImageView) drawerContent.findViewById(R.id.icon2);
		itemIcons[3] = (ImageView) drawerContent.findViewById(R.id.icon3);
		itemIcons[4] =  (ImageView) drawerContent.findViewById(R.id.icon4);

		// Adding the view first, then painting the initial mode and selection, makes the view show
		// item 0 checked and list mode until told otherwise.
		this.addView(drawerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setGridMode(gridMode);
		setItemCheck(selectedItem);
	}
	
	/**
	 * Checks only the matching icon; a value outside 0 to 4 leaves all five unchecked.
	 */
	private void setItemCheck(int which){
		int count = itemIcons.length;
		for (int i = 0; i < count; i++) {
			if (i == which) {
				itemIcons[i].setImageResource(R.drawable.group_item_checked);
			}else {
				itemIcons[i].setImageResource(R.drawable.group_item_unchecked);
			}
		}
	}
	
	public void closeDrawer(){
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerContent);
		}
	}
	
	public boolean isDrawerOpen(){
		if (drawerLayout != null) {
			return drawerLayout.isDrawerOpen(drawerContent);
		}
		return false;
	}
	
	public void openDrawer(){
		if (drawerLayout != null) {
			drawerLayout.openDrawer(drawerContent);
		}
	}

	@Override
	public void onClick(View view) {
		// Without a listener the click is dropped entirely, including the icon repaint.
		if (listener != null) {
			if (view == item0) {
				selectedItem = 0;
				// The listener is told before the icons are repainted, so it sees the new
				// selectedItem already stored.
				listener.onItemSelected(selectedItem);
				setItemCheck(selectedItem);
			}else if (view == item1) {
				selectedItem = 1;
				listener.onItemSelected(selectedItem);
				setItemCheck(selectedItem);
			}else if (view == item2) {
				selectedItem = 2;
				listener.onItemSelected(selectedItem);
				setItemCheck(selectedItem);
			}else if (view == item3) {
				selectedItem = 3;
				listener.onItemSelected(selectedItem);
				setItemCheck(selectedItem);
			}else if (view == item4) {
				selectedItem = 4;
				listener.onItemSelected(selectedItem);
				setItemCheck(selectedItem);
			}
			// A mode is reported only when it actually flips; tapping the grid button while
			// already in grid mode calls nothing.
			if (view == listModeButton) {
				if (gridMode) {
					gridMode = false;
					listener.onModeChanged(gridMode);
					setGridMode(gridMode);
				}
			}else if (view == gridModeButton) {
				if (!gridMode) {
					gridMode = true;
					listener.onModeChanged(gridMode);
					setGridMode(gridMode);
				}
			}
		}
	}
	
	/**
	 * Repaints the toggle backgrounds without notifying the listener, so the host can sync the
	 * state without an echo.
	 */
	public void setGridMode(boolean isGrid){
		this.gridMode = isGrid;
		if (gridMode) {
			gridIcon.setBackgroundResource(R.color.group_mode_checked);
			listIcon.setBackgroundResource(R.color.group_mode_unchecked);
		}else {
			listIcon.setBackgroundResource(R.color.group_mode_checked);
			gridIcon.setBackgroundResource(R.color.group_mode_unchecked);
		}
	}
	
	public void setOnSelectedListener(OnSelectedListener listener){
		this.listener = listener;
	}
}
