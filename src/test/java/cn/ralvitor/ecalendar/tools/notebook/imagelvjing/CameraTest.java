package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture helper's camera action opens the camera screen, its preview inside the camera frame. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	@Test
	public void cameraActionOpensTheCameraScreen() {
		DealImageActivity deal = Robolectric.buildActivity(DealImageActivity.class,
				new Intent().putExtra("actionType", DealImageActivity.ACTION_CAMERA)).setup().get();
		Intent open = shadowOf(deal).getNextStartedActivity();
		assertEquals(MyCameraActivity.class.getName(), open.getComponent().getClassName());
		MyCameraActivity camera = Robolectric.buildActivity(MyCameraActivity.class, open).setup().get();
		View shutter = camera.findViewById(R.id.btn_shutter);
		assertTrue(shutter.isShown() && shutter.getHeight() > 0);
		assertEquals(R.id.fl_camera, ((View) camera.findViewById(R.id.show_video).getParent()).getId());
	}
}
