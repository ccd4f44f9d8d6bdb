package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

/**
 * Switches the target view between a hardware layer and no layer from the slide animators'
 * callbacks.
 */
final class LayerTypeListener extends com.b.a.c_2 {

	final ItemAnimParams owner;
	 final View target;

	 LayerTypeListener(ItemAnimParams itemanimparams, View view) {

		owner = itemanimparams;
		
		target = view;
		
	}

	@Override
	public final void b(com.b.a.a_2 aa) {

		target.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	@Override
	public final void a(com.b.a.a_2 aa) {

		target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
}
