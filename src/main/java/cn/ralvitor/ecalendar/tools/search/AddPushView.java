/*
 * Builds a floating quick-add control: an add button that opens a menu of four entries over a
 * background image, each entry launching FastAddContentActivity for a result with its own
 * sub_catid. Tapping the add button or the background toggles the menu through
 * addAnimathontTurnOn. That method reads the current visibility of the menu and the background
 * together as the open or closed state. It then plays a scale animation on the menu and a
 * 135-degree rotation on the add button.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.FastAddContentActivity;

import im.ecloud.ecalendar.R;

public class AddPushView extends LinearLayout implements
		View.OnClickListener {
	private LinearLayout ll_addpush,ll_addpush_note, ll_addpush_event,
			ll_addpush_notice, ll_addpush_todo;
	/** 添加键 */
	private ImageButton imgt_add;
	/** 快速添加出现后的背景虚化 */
	private ImageView img_bg;
	/**
	 * Held as an Activity so onClick can call startActivityForResult; the caller receives the
	 * results.
	 */
	Activity ctx;

	public AddPushView(Activity context) {
		super(context);
		ctx = context;
		// Inflated with no parent and attached to this view at the end of the constructor, so its
		// root layout params are not applied.
		RelativeLayout rl_push_viewLayout = (RelativeLayout) LayoutInflater
				.from(ctx).inflate(R.layout.add_push_view, null);
		ll_addpush = (LinearLayout) rl_push_viewLayout.findViewById(R.id.ll_addpush);
		ll_addpush_note = (LinearLayout) rl_push_viewLayout.findViewById(R.id.ll_addpush_note);
		ll_addpush_note.setOnClickListener(this);
		ll_addpush_event = (LinearLayout) rl_push_viewLayout
				.findViewById(R.id.ll_addpush_event);
		ll_addpush_event.setOnClickListener(this);
		ll_addpush_notice = (LinearLayout) rl_push_viewLayout
				.findViewById(R.id.ll_addpush_notice);
		ll_addpush_notice.setOnClickListener(this);
		ll_addpush_todo = (LinearLayout) rl_push_viewLayout
				.findViewById(R.id.ll_addpush_todo);
		ll_addpush_todo.setOnClickListener(this);
		img_bg = (ImageView) rl_push_viewLayout.findViewById(R.id.img_addpush_bg);
		imgt_add = (ImageButton) rl_push_viewLayout.findViewById(R.id.imbt_addpush_add);
		img_bg.setOnClickListener(this);
		imgt_add.setOnClickListener(this);
		addView(rl_push_viewLayout);
	}

	@Override
	public void onClick(View v) {
		// 记录
		if (v == ll_addpush_note) {
			Intent note=new Intent(ctx, FastAddContentActivity.class);
			note.putExtra("isRecording", true);
			// Every entry uses request code 88, so the caller cannot tell entries apart by that
			// code; only this one also sets isRecording.
			note.putExtra("sub_catid", 0);
			ctx.startActivityForResult(note, 88);
		} else if (v == ll_addpush_event) {
			//约会
			Intent event=new Intent(ctx, FastAddContentActivity.class);
			event.putExtra("sub_catid", 1000);
			ctx.startActivityForResult(event, 88);
		} else if (v == ll_addpush_notice) {
			//公告
			Intent notice=new Intent(ctx, FastAddContentActivity.class);
			notice.putExtra("sub_catid", 5014);
			ctx.startActivityForResult(notice, 88);
		} else if (v == ll_addpush_todo) {
			//待办
			Intent todo=new Intent(ctx, FastAddContentActivity.class);
			todo.putExtra("sub_catid", 4001);
			ctx.startActivityForResult(todo, 88);
		} else if (v == imgt_add) {
			// The button and the background run the same toggle, so tapping the background while
			// the menu is open closes it.
			addAnimathontTurnOn();
		} else if (v == img_bg) {
			addAnimathontTurnOn();
		}
	}

	// 中心按钮事件的动画显示
	private void addAnimathontTurnOn() {
		// The menu opens only when both views are GONE and closes only when both are VISIBLE; a
		// mixed state makes a tap do nothing.
		if (ll_addpush.getVisibility() == View.GONE
				&& img_bg.getVisibility() == View.GONE) {
			img_bg.setVisibility(VISIBLE);
			// Grows from zero size about a pivot at 80% of the menu's width and 10% of its height
			// above its top edge.
			ScaleAnimation myAnimation_Scale = new ScaleAnimation(0.0F, 1.0F,
					0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.8F,
					Animation.RELATIVE_TO_SELF, -0.1f);
			myAnimation_Scale.setFillAfter(true);
			myAnimation_Scale.setDuration(300);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(myAnimation_Scale);
			// The animation is attached before the view becomes visible so that it plays on the
			// view's next draw.
			ll_addpush.setAnimation(animationSet);
			ll_addpush.setVisibility(View.VISIBLE);
			float x = imgt_add.getWidth() / 2.0f;
			float y = imgt_add.getHeight() / 2.0f;
			// Rotates about the button's centre, for example (50, 50) for a 100 by 100 button;
			// fillAfter keeps it at 135 degrees after the animation ends.
			RotateAnimation rotateAnimation = new RotateAnimation(0, 135, x, y);
			rotateAnimation.setDuration(300);
			rotateAnimation.setFillAfter(true);
			imgt_add.startAnimation(rotateAnimation);
		} else if (ll_addpush.getVisibility() == View.VISIBLE
				&& img_bg.getVisibility() == View.VISIBLE) {
			// The background is hidden at once, but the menu stays visible until its shrink
			// finishes.
			img_bg.setVisibility(GONE);
			ScaleAnimation myAnimation_Scale = new ScaleAnimation(1.0F, 0.0F,
					1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.8F,
					Animation.RELATIVE_TO_SELF, -0.1f);
			myAnimation_Scale.setFillAfter(true);
			myAnimation_Scale.setDuration(300);
			// This listener hides the menu only after the shrink ends, which returns both views to
			// the GONE state that the next tap tests for.
			myAnimation_Scale.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ll_addpush.setVisibility(View.GONE);
				}
			});

			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(myAnimation_Scale);
			ll_addpush.setAnimation(animationSet);
			float x = imgt_add.getWidth() / 2.0f;
			float y = imgt_add.getHeight() / 2.0f;
			// Runs the opening rotation in reverse so the button turns from 135 degrees back to 0.
			RotateAnimation rotateAnimation = new RotateAnimation(135, 0, x, y);
			rotateAnimation.setDuration(300);
			rotateAnimation.setFillAfter(true);
			imgt_add.startAnimation(rotateAnimation);
		}
	}
}
