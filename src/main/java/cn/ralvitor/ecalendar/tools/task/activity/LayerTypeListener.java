/*
 * Draws an item view into a hardware layer while its slide runs and removes the layer when the
 * slide ends.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

final class LayerTypeListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final ItemAnimParams owner;
	 final View target;

	 LayerTypeListener(ItemAnimParams params, View view) {

		owner = params;
		
		target = view;
		
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {

		// Dropping the layer returns the view to normal drawing once it stops moving.
		target.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

		target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
}
