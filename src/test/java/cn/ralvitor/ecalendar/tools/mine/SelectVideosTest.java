package cn.ralvitor.ecalendar.tools.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** Choosing videos: the device's videos are listed, a tapped one is chosen and its path handed back. */
@RunWith(RobolectricTestRunner.class)
public class SelectVideosTest {

	/** The device's media store with two videos. */
	public static class Videos extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (!uri.getPath().contains("video/media")) {
				return null;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
			c.addRow(new Object[] { 2L, "/sdcard/DCIM/b.mp4" });
			c.addRow(new Object[] { 1L, "/sdcard/DCIM/a.mp4" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void tappedVideoIsHandedBack() throws Exception {
		Robolectric.setupContentProvider(Videos.class, "media");
		SelectVideosFromDeviceActivity activity = Robolectric.buildActivity(SelectVideosFromDeviceActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.photo_select_grid);
		assertTrue(SyncTestHelper.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
		grid.performItemClick(null, 1, 1);
		activity.findViewById(R.id.btn_ok).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		ArrayList<String> videos = shadow.getResultIntent().getStringArrayListExtra("videos");
		assertEquals(1, videos.size());
		assertEquals("/sdcard/DCIM/a.mp4", videos.get(0));
	}
}
