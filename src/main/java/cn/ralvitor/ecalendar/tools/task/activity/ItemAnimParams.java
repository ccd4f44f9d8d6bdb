package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

 /**
  * Holds the four per-item animators; the LayoutParams base only copies the item's layout params.
  */
 final class ItemAnimParams  extends android.view.ViewGroup.LayoutParams {

	private boolean started;
	 com.b.a.s slideUpAnimator;
	private com.b.a.s fadeInAnimator;
	 com.b.a.s slideDownAnimator;
	private com.b.a.s fadeOutAnimator;
    final IconMenuDialog dialog;
	public ItemAnimParams(IconMenuDialog iconmenudialog,
			android.view.ViewGroup.LayoutParams layoutparams) {
		super(layoutparams);
		this.dialog=iconmenudialog;
	
		// The slide values are set by ItemsAnimListener before attach, because they depend on the
		// measured item offset.
		slideUpAnimator = new com.b.a.s();
		fadeInAnimator = new com.b.a.s();
		slideDownAnimator = new com.b.a.s();
		fadeOutAnimator = new com.b.a.s();
		slideUpAnimator.a(IconMenuDialog.overshootInterpolator);
		fadeInAnimator.a(IconMenuDialog.decelerateInterpolator);
		slideDownAnimator.a(IconMenuDialog.decelerateStrong);
		fadeOutAnimator.a(IconMenuDialog.decelerateStrong);
		fadeOutAnimator.a("alpha");
		fadeOutAnimator.a(new float[] { 1.0F, 0.0F });
		fadeInAnimator.a("alpha");
		fadeInAnimator.a(new float[] { 0.0F, 1.0F });
		slideDownAnimator.a("translationY");
		slideUpAnimator.a("translationY");
	}

	/**
	 * Points all four animators at the view on every call, so a rebuilt set of params can retarget
	 * the same item.
	 */
	public final void attach(View view) {

		fadeOutAnimator.a(view);
		slideDownAnimator.a(view);
		fadeInAnimator.a(view);
		slideUpAnimator.a(view);
		// Listeners and set membership are registered only once
		if (!started) {
			// Only the slide animators get the layer listener; the fades run without it.
			addLayerListener(slideUpAnimator, view);
			addLayerListener(slideDownAnimator, view);
			dialog.collapseSet.a(fadeOutAnimator);
			dialog.collapseSet.a(slideDownAnimator);
			dialog.expandSet.a(fadeInAnimator);
			dialog.expandSet.a(slideUpAnimator);
			started = true;
		}
	}

	private void addLayerListener(com.b.a.a_2 aa, View view) {

		aa.a(new LayerTypeListener(this, view));
	}
}
