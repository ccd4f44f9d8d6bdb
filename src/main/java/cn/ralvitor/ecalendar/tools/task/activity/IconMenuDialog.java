/*
 * Shows a dialog of three menu items that fan out from a toggle over a dimming mask, and folds
 * them back when one is picked or the menu is cancelled. show starts the toggle rotation and the
 * mask fade-in; when the fade-in ends, its listener builds each item's slide and fade animators
 * into expandSet and starts it. Every close path sets selectedIndex, then starts the reverse
 * rotation, the mask fade-out and collapseSet together, and the fade-out listener reports the pick
 * and dismisses the dialog when it ends. setSelectedIndex and layoutItems set the shown icon and
 * the toggle's place, and the items' positions relative to the toggle give the slide distances.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public final class IconMenuDialog extends Dialog implements
		android.view.View.OnClickListener {

	
	/**
	 * Replaced in the constructor by the item_normal_height dimension before any layout uses it.
	 */
	private int itemSize = 300;
	private int itemMargin;
	/**
	 * The two id arrays and itemIconResIds are parallel: index i names the container, text and
	 * icon of one item, and that index is what clicks and the callback carry.
	 */
	private int[] itemContainerIds;
	private int[] itemTextIds;
	OnItemSelectedListener listener;
	int[] itemIconResIds;
	ArrayList<ViewGroup> itemViews;
	private ArrayList<TextView> itemTexts;
	private Activity activity;
	/**
	 * False when the items must be stacked above the toggle; set by layoutItems.
	 */
	private boolean fitsOnScreen;
	/**
	 * Shared by every ItemAnimParams: overshoot for sliding items out, plain deceleration for
	 * their fade-in, and the factor-3 deceleration for both closing animators.
	 */
	static Interpolator overshootInterpolator;
	static Interpolator decelerateStrong;
	static Interpolator decelerateInterpolator;
	/**
	 * Both sets start empty; ItemAnimParams.attach adds each item's animators, and the 300 ms
	 * duration set here applies to all of them.
	 */
	com.nineoldandroids.animation.AnimatorSet expandSet;
	com.nineoldandroids.animation.AnimatorSet collapseSet;
	View maskView;
	ImageView selectedIcon, toggleIcon;
	RelativeLayout toggleLayout;
	private com.nineoldandroids.animation.ObjectAnimator rotateOpenAnimator;
	com.nineoldandroids.animation.ObjectAnimator rotateCloseAnimator;
	private com.nineoldandroids.animation.ObjectAnimator fadeInAnimator;
	com.nineoldandroids.animation.ObjectAnimator fadeOutAnimator;
	private int screenHeight;
	/**
	 * lastToggleY is where the toggle was when the item animators were last built; itemOffsetY is
	 * the signed distance from the toggle to the first item, kept once measured.
	 */
	float lastToggleY;
	float itemOffsetY;
	/**
	 * selectedIndex is the item chosen on the current close, -1 for a cancel; displayedIndex is
	 * the item the caller already shows.
	 */
	int selectedIndex;
	int displayedIndex; 

	public IconMenuDialog(Activity activity) {
		super(activity, R.style.NoAnimationDialog);
		
		itemViews = new ArrayList<ViewGroup>();
		itemContainerIds = new int[] {R.id.item_container_folder,R.id.item_container_task,R.id.item_container_event
		};
		itemTextIds = new int[] {R.id.item_text_folder,R.id.item_text_task,R.id.item_text_event};
		itemIconResIds = new int[] {R.drawable.new_tag_temp,R.drawable.new_task_temp,R.drawable.new_event_temp};
		
		itemTexts = new ArrayList<TextView>();
		lastToggleY = 0.0f;
		itemOffsetY = 0.0f;
		expandSet = new com.nineoldandroids.animation.AnimatorSet().setDuration(300L);
		collapseSet = new com.nineoldandroids.animation.AnimatorSet().setDuration(300L);
		fitsOnScreen = true;
		

		this.activity = activity;
		itemSize = (int) activity.getResources().getDimension(R.dimen.item_normal_height);
		itemMargin = CalendarUtils.dipToPx(activity, 6F);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Full display height in pixels, used by layoutItems to decide whether the items fit below
		// the toggle.
		screenHeight = metrics.heightPixels;
		// initViews needs the content view set first, since it looks up every view by id.
		setContentView(R.layout.activity_icon_menu);
		initViews();
		setOnDismissListener(new DialogDismissListener(this));
	}

	public final void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
		listener = itemSelectedListener;
	}

	private void initViews() {
		maskView = findViewById(R.id.mask);
		maskView.setOnClickListener(this);
		toggleIcon = (ImageView) findViewById(R.id.toggle_icon);
		// Each container gets a listener holding its index, so a click reports its position in the
		// parallel arrays.
		for (int i = 0; i < itemContainerIds.length; i++) {
			ViewGroup itemContainer = (ViewGroup) findViewById(itemContainerIds[i]);
			itemViews.add(itemContainer);
			itemContainer.setOnClickListener(new MenuItemClickListener(this, i));
			TextView itemText = (TextView) findViewById(itemTextIds[i]);
			itemTexts.add(itemText);
		}

		selectedIcon = (ImageView) findViewById(R.id.selected_icon);
		toggleLayout = (RelativeLayout) findViewById(R.id.toggle_layout);
		toggleLayout.setOnClickListener(this);
		// The toggle turns half a turn on opening and back on closing; each rotation's listener
		// swaps the toggle icon at start.
		rotateOpenAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(toggleLayout, "rotation", new float[] { 0.0F, 180F });
		rotateOpenAnimator.setInterpolator(new DecelerateInterpolator());
		rotateOpenAnimator.setDuration(300L);
		rotateOpenAnimator.addListener(new ExpandAnimListener(this));
		rotateCloseAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(toggleLayout, "rotation", new float[] { 180F, 0.0F });
		rotateCloseAnimator.setInterpolator(new DecelerateInterpolator());
		rotateCloseAnimator.setDuration(300L);
		rotateCloseAnimator.addListener(new CollapseAnimListener(this));
		// The mask fades drive the sequence: the fade-in's listener starts the item expansion when
		// it ends, and the fade-out's listener reports the pick and dismisses at its end.
		fadeInAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(maskView, "alpha", new float[] { 0.0F, 1.0F });
		fadeInAnimator.setDuration(300L);
		fadeInAnimator.addListener(new ItemsAnimListener(this));
		fadeOutAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(maskView, "alpha", new float[] { 1.0F, 0.0F });
		fadeOutAnimator.setDuration(300L);
		fadeOutAnimator.addListener(new SelectionAnimListener(this));
		// Makes the items visible as the expansion starts, after they were hidden during the mask
		// fade-in.
		expandSet.addListener(new ShowGroupsAnimListener(this));
	}

	/**
	 * index points into itemIconResIds, so it must be 0 to 2; displayedIndex lets a re-pick of the current
	 * item close without a callback.
	 */
	public final void setSelectedIndex(int index) {
		displayedIndex = index;
		selectedIcon.setImageResource(itemIconResIds[index]);
	}

	
	/**
	 * bottomMargin is passed as the top margin of the toggle and of every item, so all offsets
	 * are measured from the toggle's top.
	 */
	public final void layoutItems(int rightMargin, int bottomMargin) {
		RelativeLayout.LayoutParams toggleParams = (RelativeLayout.LayoutParams) toggleLayout.getLayoutParams();
		toggleParams.setMargins(0, bottomMargin, rightMargin, 0);
		toggleLayout.setLayoutParams(toggleParams);
		// With three items, itemSize 150, bottomMargin 1500 and a 1920 px screen, 4 × 150 + 1500 =
		// 2100 is at least 1920, so the items go above the toggle.
		if ((itemViews.size() + 1) * itemSize + bottomMargin >= screenHeight) {
			fitsOnScreen = false;
		} else {
			fitsOnScreen = true;
		}
		for (int i = 0; i < itemViews.size(); i++) {
			// Item i sits i + 1 steps from the toggle; with itemMargin 18 and itemSize 150, item 2
			// is (18 + 150) × 3 = 504 px away.
			int offset = (itemMargin + itemSize) * (i + 1);
			// Items are stacked upwards when they would not fit below the toggle
			if (!fitsOnScreen) {
				offset = -offset;
			}
			RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) itemViews.get(i).getLayoutParams();
			itemParams.setMargins(0, bottomMargin + offset, rightMargin, 0);
			itemViews.get(i).setLayoutParams(itemParams);
		}

	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back closes like a tap on the mask, with no selection; returning true consumes the key,
		// so the close goes through the animations that end in dismiss.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			selectedIndex = -1;
			rotateCloseAnimator.start();
			fadeOutAnimator.start();
			collapseSet.start();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public final void show() {
		// Showing first puts the views in a window, so by the time the 300 ms fade-in ends its
		// listener can read their laid-out positions.
		super.show();
		rotateOpenAnimator.start();
		fadeInAnimator.start();
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		// Reports the click to the GrowingIO agent before handling it.
		VdsAgent.onClick(this, view);
		// This listener is bound to both the mask and the toggle, so either tap cancels; -1 means
		// no item is reported.
		selectedIndex = -1;
		rotateCloseAnimator.start();
		fadeOutAnimator.start();
		collapseSet.start();
	}

	static {
		// Created once for the class, so all item animators share the same interpolator instances.
		overshootInterpolator = new OvershootInterpolator();
		decelerateStrong = new DecelerateInterpolator(3F);
		decelerateInterpolator = new DecelerateInterpolator();
	}
}
