/*
 * A LinearLayout that inflates a DrawerLayout holding five filter rows and adds it as its only
 * child, filling the view. Clicking a row stores its index (0 for the "all" row, 1 to 4 for the
 * rest), reports that index to the listener and moves the check mark to it. openDrawer,
 * closeDrawer and isDrawerOpen forward to the inner DrawerLayout, with drawerContent as the drawer
 * panel. Clicks change nothing until a listener has been set.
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

import cn.ralvitor.ecalendar.R;

public class GroupContentFilterDrawerView extends LinearLayout implements android.view.View.OnClickListener {
	private DrawerLayout drawerLayout = null;
	private LinearLayout drawerContent;
	private Context context;
	private LayoutInflater inflater = null;
	private LinearLayout tabAll;
	private LinearLayout tabFirst;
	private LinearLayout tabSecond;
	private LinearLayout tabThird;
	private LinearLayout tabFourth;
	/**
	 * Indexed the same way as selectedIndex: 0 is the "all" row and 1 to 4 follow the row order.
	 */
	private ImageView[] checkIcons = new ImageView[5];
	/**
	 * Uses the listener type declared by GroupContentFilterPopWindow, so either filter UI can feed
	 * the same handler.
	 */
	private GroupContentFilterPopWindow.OnSelectedListener listener;
	private int selectedIndex = 0;

	public GroupContentFilterDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the layout params come from the addView call below.
		drawerLayout = (DrawerLayout) inflater.inflate(R.layout.view_group_content_filter_drawerview, null);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		drawerContent = (LinearLayout) drawerLayout.findViewById(R.id.drawerLL);
		tabAll = (LinearLayout) drawerContent.findViewById(R.id.ll_tab_all);
		tabAll.setOnClickListener(this);
		tabFirst = (LinearLayout) drawerContent.findViewById(R.id.ll_first);
		tabFirst.setOnClickListener(this);
		tabSecond = (LinearLayout) drawerContent.findViewById(R.id.ll_second);
		tabSecond.setOnClickListener(this);
		tabThird = (LinearLayout) drawerContent.findViewById(R.id.ll_third);
		tabThird.setOnClickListener(this);
		tabFourth = (LinearLayout) drawerContent.findViewById(R.id.ll_fourth);
		tabFourth.setOnClickListener(this);
		checkIcons[0] = (ImageView) drawerContent.findViewById(R.id.iv_check_all);
		checkIcons[1] = (ImageView) drawerContent.findViewById(R.id.iv_check_first);
		checkIcons[2] = (ImageView) drawerContent.findViewById(R.id.iv_check_second);
		checkIcons[3] = (ImageView) drawerContent.findViewById(R.id.iv_check_third);
		checkIcons[4] = (ImageView) drawerContent.findViewById(R.id.iv_check_fourth);
		addView(drawerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Marks row 0 as checked at construction, matching the starting selectedIndex.
		setItemCheck(selectedIndex);
	}

	/**
	 * Loops over all five icons, so exactly one is checked for an index from 0 to 4. Any other
	 * index leaves every icon unchecked.
	 */
	private void setItemCheck(int index) {
		int length = checkIcons.length;
		for (int i = 0; i < length; i++) {
			if (i == index) {
				checkIcons[i].setImageResource(R.drawable.content_filter_check);
			} else {
				checkIcons[i].setImageResource(R.drawable.content_filter_uncheck);
			}
		}
	}

	public void closeDrawer() {
		// Each drawer method checks for null before forwarding, so calls are ignored instead of
		// throwing if the inner layout is missing.
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerContent);
		}
	}

	public boolean isDrawerOpen() {
		boolean result = false;
		if (drawerLayout != null) {
			result = drawerLayout.isDrawerOpen(drawerContent);
		}
		return result;
	}

	public void openDrawer() {
		if (drawerLayout != null) {
			drawerLayout.openDrawer(drawerContent);
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener, a click changes neither selectedIndex nor the check marks.
		if (listener != null) {
			if (v == tabAll) {
				selectedIndex = 0;
				// The listener is told before the icons change. So in GroupContentListActivity,
				// the tab message is queued while the old check mark still shows.
				listener.onSelected(selectedIndex);
				setItemCheck(selectedIndex);
			} else if (v == tabFirst) {
				selectedIndex = 1;
				listener.onSelected(selectedIndex);
				setItemCheck(selectedIndex);
			} else if (v == tabSecond) {
				selectedIndex = 2;
				listener.onSelected(selectedIndex);
				setItemCheck(selectedIndex);
			} else if (v == tabThird) {
				selectedIndex = 3;
				listener.onSelected(selectedIndex);
				setItemCheck(selectedIndex);
			} else if (v == tabFourth) {
				selectedIndex = 4;
				listener.onSelected(selectedIndex);
				setItemCheck(selectedIndex);
			}
		}

	}

	public void setOnSelectedListener(GroupContentFilterPopWindow.OnSelectedListener listener) {
		this.listener = listener;
	}
}
