package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Members picked for a task are kept with it, shown when it opens again, and "@" picks one of them. */
@RunWith(RobolectricTestRunner.class)
public class TaskMembersTest {

	@Test
	public void pickedMembersShowAgainAndAtOpensThem() {
		Intent add = new Intent().putExtra("year", 2027).putExtra("month", 3).putExtra("date", 4)
				.putExtra("hour", 18).putExtra("minute", 0);
		AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
		((EditText) adder.findViewById(R.id.et_event)).setText("Choir practice");
		adder.findViewById(R.id.iv_send).performClick();
		Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

		ActivityController<TaskDetailNewVisionActivity> first = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, open).setup();
		first.get().onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("output",
				"[{\"name\":\"Ann Lee\",\"phone\":\"13800000011\"},{\"name\":\"Bo Chen\",\"phone\":\"13800000012\"}]"));
		first.pause().stop().destroy();

		TaskDetailNewVisionActivity again = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, open).setup().get();
		assertTrue(again.contacts.size() >= 2);
		assertEquals("Ann Lee", again.contacts.get(again.contacts.size() - 2).name);
		again.inputEdit.setText("@");
		assertEquals(SelectReplyPeopleActivity.class.getName(),
				Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
