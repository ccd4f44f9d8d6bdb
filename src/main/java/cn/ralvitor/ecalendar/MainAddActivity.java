/*
 * Shows an overlay with a three-row add menu that opens as soon as the screen is created,
 * animating its rows, the overlay and a rotating plus icon. onCreate reads the chosen date and two
 * category ids from the launching intent, builds the shared animations, wires the views and then
 * calls onClick with the expand button to open the menu. Opening and collapsing are driven by
 * messages sent to handler. The animating and menuExpanded flags decide whether a tap or a back
 * press may open or collapse the menu. Tapping a row animates it and, after a delay, posts a
 * DelayedItemRunnable for that view.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CustomCircleView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.EventTracker;
import im.ecloud.ecalendar.R;

public class MainAddActivity extends EFragmentActivity implements View.OnClickListener {
  /**
   * Menu rows in layout order: events, stuffs, plan. The icon, label and resource arrays below use
   * the same indexes.
   */
  LinearLayout[] menuItems;
  FrameLayout overlayLayout;
  RelativeLayout menuLayout;
  private ImageView addButton;
  private ImageView[] menuIcons;
  private TextView[] menuLabels;
  private final int[] menuIconResIds = {
      R.drawable.ic_entry_add_event_36dp, R.drawable.ic_entry_add_note_36dp, R.drawable.ic_entry_add_plan_36dp
  };
  private final int[] menuLabelResIds = {
      R.string.add_event, R.string.add_thing,
      R.string.add_plan
  };
  /**
   * onCreate creates sets for indexes 0 to 2 only, and the first expand tap fills them, one show
   * and one hide set per row.
   */
  AnimationSet[] showAnimations;
  AnimationSet[] hideAnimations;
  /**
   * Set true when an open, a collapse or a row selection starts. While it is set, open and
   * collapse requests are ignored and back presses are consumed.
   */
  boolean animating;
  boolean menuExpanded;
  private RelativeLayout actionLayout;
  private CustomCircleView circleView;
  private ImageView plusIcon;
  /**
   * Vertical distance in pixels from the first row to the bottom of the screen. It is computed on
   * the expand tap, and 0 means it has not been computed yet.
   */
  private int menuOffsetY = 0;
  private int menuOffsetYExtra = 0;
  private String[] menuStrings;
  Activity activity;
  /**
   * Category ids from the launching intent; -1 stays when the extra is absent.
   */
  int eventCatId = -1;
  int noteCatId = -1;
  int selectedYear;
  int selectedMonth;
  int selectedDate;

  /**
   * The view arrays, the handler and the listeners are created here, so they already exist when
   * onCreate and onClick use them.
   */
  public MainAddActivity() {
    menuItems = new LinearLayout[3];
    menuIcons = new ImageView[3];
    menuLabels = new TextView[3];
    showAnimations = new AnimationSet[5];
    hideAnimations = new AnimationSet[5];
    animating = false;
    menuExpanded = false;
    menuStrings = null;
    handler = new MenuHandler(this);
    openListener = new OpenAnimationListener(this, true);
    closeListener = new CloseAnimationListener(this);
    fadeInListener = new FadeInAnimationListener(this);
  }

  /**
   * Builds a 200 ms alpha animation that runs from 1 to 0 when fadeOut is true and from 0 to 1
   * otherwise, and keeps its final alpha when it ends.
   */
  private static Animation createFadeAnimation(boolean fadeOut, Animation.AnimationListener listener) {
    Animation out = new AlphaAnimation(fadeOut ? 1.0f : 0.0f, fadeOut ? 0.0f : 1.0f);
    out.setDuration(200L);
    out.setInterpolator(new DecelerateInterpolator());
    out.setFillAfter(true);
    out.setAnimationListener(listener);
    return out;
  }

  /**
   * Sets animating first, so back presses and collapse are ignored while the tapped item grows and
   * fades and the others shrink away. Only the tapped item gets a listener.
   */
  private void animateMenuItemSelected(View v) {
    animating = true;
    resetPlusIconRotation();
    Animation anim = createScaleAnimation(true);
    anim.setAnimationListener(new OpenAnimationListener(this, false));
    v.startAnimation(anim);
    for (int i = 0; i < menuItems.length; i++)
      if (menuItems[i] != v) {
        Animation anim2 = createScaleAnimation(false);
        menuItems[i].startAnimation(anim2);
      }

  }

  /**
   * Returns a 300 ms decelerating set that scales and fades a view. fillAfter keeps the view in
   * its end state afterwards.
   */
  private static Animation createScaleAnimation(boolean up) {
    AnimationSet anim = new AnimationSet(true);
    // The 0.5 pivots scale about the view's centre. up grows the view to 2x, otherwise it
    // shrinks to 0, and it fades out in both cases.
    ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, up ? 2.0f : 0.0f, 1.0f, up ? 2.0f : 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
    anim.addAnimation(scaleAnim);
    anim.addAnimation(alphaAnim);
    anim.setDuration(300L);
    anim.setInterpolator(new DecelerateInterpolator());
    anim.setFillAfter(true);
    return anim;
  }

  /**
   * When forward is true the rotation runs from 135 to 0 degrees, otherwise from 0 to 135, about
   * the view's centre over 200 ms.
   */
  private static Animation createRotateAnimation(boolean forward) {
    Animation rotateAnimation = new RotateAnimation(forward ? 135F : 0.0F, forward ? 0.0F : 135F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    rotateAnimation.setStartOffset(0L);
    rotateAnimation.setDuration(200L);
    rotateAnimation.setInterpolator(new DecelerateInterpolator());
    rotateAnimation.setFillAfter(true);
    return rotateAnimation;
  }

  /**
   * Must run after overlayLayout and activity are assigned, because it sets a click listener on
   * the first and reads strings through the second. Each row starts invisible and takes its icon
   * and label from the resource arrays at the same index.
   */
  private void initViews() {
    menuLayout = (RelativeLayout) findViewById(R.id.layout_overlay_menu);
    menuItems[0] = (LinearLayout) findViewById(R.id.item_action_events);
    menuItems[1] = (LinearLayout) findViewById(R.id.item_action_stuffs);
    menuItems[2] = (LinearLayout) findViewById(R.id.item_action_plan);
    for (int i = 0; i < menuItems.length; i++) {
      menuItems[i].setOnClickListener(this);
      menuItems[i].setVisibility(View.INVISIBLE);
      menuIcons[i] = (ImageView) menuItems[i].findViewById(R.id.item_action_icon);
      menuLabels[i] = (TextView) menuItems[i].findViewById(R.id.item_action_label);
      menuIcons[i].setImageResource(menuIconResIds[i]);
      menuLabels[i].setText(activity.getString(menuLabelResIds[i]));
    }

    addButton = (ImageView) findViewById(R.id.button_expand_menu);
    addButton.setOnClickListener(this);
    overlayLayout.setOnClickListener(this);
    actionLayout = (RelativeLayout) findViewById(R.id.layout_action_layout);
    circleView = (CustomCircleView) findViewById(R.id.cv_circle);
    plusIcon = (ImageView) findViewById(R.id.iv_plus);
    // Tints the round button with the app's theme colour.
    int color = AppConstants.themeColor;
    circleView.setCircleColor(color);
  }

  /**
   * Does nothing unless the menu is open and no animation is running. Otherwise it marks
   * animating, sends handler what 2 with arg1 set to the last row index (2 for three rows), and
   * turns the plus icon back.
   */
  private void collapseMenu() {
    if (menuExpanded && !animating) {
      animating = true;
      Message msg = handler.obtainMessage();
      msg.what = 2;
      msg.arg1 = menuItems.length - 1;
      handler.sendMessage(msg);
      resetPlusIconRotation();
    }
  }

  /**
   * Rotates the plus icon from 135 back to 0 degrees over 300 ms. It is skipped while plusIcon is
   * null, which is the case before initViews runs.
   */
  private void resetPlusIconRotation() {
    if (plusIcon != null) {
      RotateAnimation rotate = new RotateAnimation(135F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      rotate.setDuration(300L);
      rotate.setFillAfter(true);
      plusIcon.startAnimation(rotate);
    }
  }

  @Override
  public final boolean usesGestureLayout() {
    return false;
  }

  @Override
  public void onClick(View view) {
    // A tap on the overlay is logged as a cancel and collapses the menu.
    if (view == overlayLayout) {
      EventTracker.onEvent("ugcAdd", "cancel");
      collapseMenu();
    } else if (view == addButton) {
      // The sets are filled only while menuOffsetY is 0. Example: screenHeight 1920 with the first
      // row at y 1500 gives menuOffsetY 420. Each row then slides up from 420 px below while
      // scaling and fading in, and slides 420 px down while scaling and fading out.
      if (menuOffsetY == 0) {
        int offsetY = AppConstants.screenHeight;
        View firstItem   = menuItems[0];
        int[] location = new int[2];
        firstItem.getLocationOnScreen(location);
        int y = location[1];
        menuOffsetY = offsetY - y;
        for (int i = 0; i < menuItems.length; i++) {
          AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
          ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          // With three rows, i is always below 3, so menuOffsetY is the offset used.
          float offset = i < 3 ? menuOffsetY : menuOffsetYExtra;
          OvershootInterpolator overshoot = new OvershootInterpolator(1.0f);
          TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, offset, 0.0f);
          showAnimations[i].addAnimation(scale);
          showAnimations[i].addAnimation(alpha);
          showAnimations[i].addAnimation(translate);
          showAnimations[i].setDuration(300L);
          showAnimations[i].setInterpolator(overshoot);
          showAnimations[i].setFillAfter(true);
          AlphaAnimation alpha2 = new AlphaAnimation(1.0f, 0.0f);
          ScaleAnimation scale2 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          float offset2 = i < 3 ? menuOffsetY : menuOffsetYExtra;
          AnticipateInterpolator anticipate = new AnticipateInterpolator(1.0f);
          TranslateAnimation translate2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, offset2);
          hideAnimations[i].addAnimation(scale2);
          hideAnimations[i].addAnimation(alpha2);
          hideAnimations[i].addAnimation(translate2);
          hideAnimations[i].setInterpolator(anticipate);
          hideAnimations[i].setDuration(300L);
          hideAnimations[i].setFillAfter(true);
        }
      }
      // A tap while the menu is open collapses it. A tap while it is closed opens it, but only
      // when no animation is running.
      if (menuExpanded) {
        collapseMenu();
      } else if (!animating) {
        animating = true;
        // Opening shows the menu layout, fades the overlay in, sends handler what 1 with arg1 0,
        // and turns the plus icon from 0 to 135 degrees.
        menuLayout.setVisibility(View.VISIBLE);
        overlayLayout.startAnimation(fadeInAnimation);
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = 0;
        handler.sendMessage(msg);
        if (plusIcon != null) {
          RotateAnimation rotate = new RotateAnimation(0F, 135F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
          rotate.setDuration(300L);
          rotate.setFillAfter(true);
          plusIcon.startAnimation(rotate);
        }
      }
    } else {
      // Any other clicked view is a menu row. The 300 ms delay equals the length of the scale
      // animation started on the tapped row.
      int delay = 300;
      animateMenuItemSelected(view);

      Handler mHandler = handler;
      DelayedItemRunnable mRunnable = new DelayedItemRunnable(this, view);
      mHandler.postDelayed(mRunnable, delay);
    }
  }

  Handler handler;
  private Animation rotateBackAnimation;
  private Animation rotateForwardAnimation;
  private Animation fadeInAnimation;
  Animation fadeOutAnimation;
  private Animation scaleInAnimation;
  private Animation scaleOutAnimation;
  private final int modeOpen = 1;
  private final int modeClose = 2;

  Animation.AnimationListener openListener;
  Animation.AnimationListener closeListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_main_add);
    activity = this;
    selectedYear = getIntent().getIntExtra("year", selectedYear);
    selectedMonth = getIntent().getIntExtra("month", selectedMonth);
    selectedDate = getIntent().getIntExtra("date", selectedDate);
    eventCatId = getIntent().getIntExtra("catId_event", eventCatId);
    noteCatId = getIntent().getIntExtra("catId_note", noteCatId);

    if (rotateBackAnimation == null)
      rotateBackAnimation = createRotateAnimation(false);
    if (rotateForwardAnimation == null)
      rotateForwardAnimation = createRotateAnimation(true);
    if (fadeInAnimation == null)
      fadeInAnimation = createFadeAnimation(false, null);
    if (fadeOutAnimation == null)
      fadeOutAnimation = createFadeAnimation(true, fadeInListener);
    if (scaleInAnimation == null)
      scaleInAnimation = createScaleAnimation(true);
    if (scaleOutAnimation == null)
      scaleOutAnimation = createScaleAnimation(false);

    // These empty sets must exist before onClick(addButton) below adds the scale, alpha and
    // translate parts to them.
    for (int i = 0; i < menuItems.length; i++) {
      showAnimations[i] = new AnimationSet(true);
      hideAnimations[i] = new AnimationSet(true);
    }

    overlayLayout = (FrameLayout) findViewById(R.id.layout_overlay);
    // From API 19 (KitKat) the overlay fits the system windows and its padding clips its children.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
      overlayLayout.setFitsSystemWindows(true);
      overlayLayout.setClipToPadding(true);
    }
    // initViews needs the overlayLayout found just above. The menu is then opened at once by
    // simulating a tap on the expand button.
    initViews();
    onClick(addButton);
  }

  private Animation.AnimationListener fadeInListener;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A back press is consumed while an animation runs or the menu is open. It collapses the menu
    // only when the menu is open and no animation is running, since collapseMenu checks both.
    // Otherwise the default handling runs.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      boolean handled = false;
      if (animating || menuExpanded) {
        handled = true;
        if (handled && menuExpanded)
          collapseMenu();
      }
      if (handled)
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
