/*
 * Holds the four animators that slide and fade one menu item, and adds them to the dialog's expand
 * and collapse sets when bound to the item view. Although it copies the item's layout params,
 * attach does not apply them to the view.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

 final class ItemAnimParams  extends android.view.ViewGroup.LayoutParams {

	private boolean started;
	 com.nineoldandroids.animation.ObjectAnimator slideUpAnimator;
	private com.nineoldandroids.animation.ObjectAnimator fadeInAnimator;
	 com.nineoldandroids.animation.ObjectAnimator slideDownAnimator;
	private com.nineoldandroids.animation.ObjectAnimator fadeOutAnimator;
    final IconMenuDialog dialog;
	public ItemAnimParams(IconMenuDialog menuDialog,
			android.view.ViewGroup.LayoutParams source) {
		super(source);
		this.dialog=menuDialog;
	
		// Slide values are left unset here; ItemsAnimListener sets them from the measured distance
		// before calling attach.
		slideUpAnimator = new com.nineoldandroids.animation.ObjectAnimator();
		fadeInAnimator = new com.nineoldandroids.animation.ObjectAnimator();
		slideDownAnimator = new com.nineoldandroids.animation.ObjectAnimator();
		fadeOutAnimator = new com.nineoldandroids.animation.ObjectAnimator();
		slideUpAnimator.setInterpolator(IconMenuDialog.overshootInterpolator);
		fadeInAnimator.setInterpolator(IconMenuDialog.decelerateInterpolator);
		slideDownAnimator.setInterpolator(IconMenuDialog.decelerateStrong);
		fadeOutAnimator.setInterpolator(IconMenuDialog.decelerateStrong);
		fadeOutAnimator.setPropertyName("alpha");
		fadeOutAnimator.setFloatValues(new float[] { 1.0F, 0.0F });
		fadeInAnimator.setPropertyName("alpha");
		fadeInAnimator.setFloatValues(new float[] { 0.0F, 1.0F });
		slideDownAnimator.setPropertyName("translationY");
		slideUpAnimator.setPropertyName("translationY");
	}

	/**
	 * Retargeting runs on every call, so a second attach with another view moves all four
	 * animators to that view.
	 */
	public final void attach(View view) {

		fadeOutAnimator.setTarget(view);
		slideDownAnimator.setTarget(view);
		fadeInAnimator.setTarget(view);
		slideUpAnimator.setTarget(view);
		// Listeners and set membership are registered only once
		if (!started) {
			// Only the slides get a layer listener, which draws the view in a hardware layer while
			// it moves.
			addLayerListener(slideUpAnimator, view);
			addLayerListener(slideDownAnimator, view);
			dialog.collapseSet.play(fadeOutAnimator);
			dialog.collapseSet.play(slideDownAnimator);
			dialog.expandSet.play(fadeInAnimator);
			dialog.expandSet.play(slideUpAnimator);
			started = true;
		}
	}

	private void addLayerListener(com.nineoldandroids.animation.Animator animator, View view) {

		animator.addListener(new LayerTypeListener(this, view));
	}
}
