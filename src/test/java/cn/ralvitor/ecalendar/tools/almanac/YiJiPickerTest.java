package cn.ralvitor.ecalendar.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The almanac's activity picker: a tapped row is reported (bare and with its description) and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
public class YiJiPickerTest {

	@Test
	public void tappedActivityIsReportedAndTheDialogCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		YiJiPickerDialog dialog = new YiJiPickerDialog(activity);
		final String[] picked = new String[2];
		dialog.setOnYiJiClickedListener(new YiJiPickerDialog.OnYiJiClickedListener() {
			@Override
			public void onYiJiClicked(String yiji, String yijiWithDesc) {
				picked[0] = yiji;
				picked[1] = yijiWithDesc;
			}
		});
		assertTrue(dialog.isShowing());
		ListView list = findList(dialog);
		assertEquals(29, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("祭祀", picked[0]);
		assertEquals("祭祀(祭拜祖先和神明)", picked[1]);
		assertFalse(dialog.isShowing());
	}

	private static ListView findList(YiJiPickerDialog dialog) {
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		return (ListView) root.getChildAt(0);
	}
}
