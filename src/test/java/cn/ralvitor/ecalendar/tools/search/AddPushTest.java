package cn.ralvitor.ecalendar.tools.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The quick-add shortcuts: the add button opens them, a todo opens the quick-add screen for a todo. */
@RunWith(RobolectricTestRunner.class)
public class AddPushTest {

	@Test
	public void addButtonOpensTheShortcutsAndTodoStartsQuickAdd() {
		AddPushActivity activity = Robolectric.buildActivity(AddPushActivity.class).setup().get();
		View panel = activity.findViewById(R.id.ll_addpush);
		assertEquals(View.GONE, panel.getVisibility());
		activity.findViewById(R.id.imbt_addpush_add).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		activity.findViewById(R.id.ll_addpush_todo).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FastAddContentActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(4001, started.intent.getIntExtra("sub_catid", -1));
		assertEquals(88, started.requestCode);
	}
}
