package cn.ralvitor.ecalendar.tools.todo;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The todo editor that the add menu opens: a titled todo saved there is on the todo list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEditTodoTest {

	@Test
	public void todoSavedInTheEditorIsOnTheList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditTodoActivity.class);
		AddEditTodoActivity editor = Robolectric.buildActivity(AddEditTodoActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		((EditText) editor.findViewById(R.id.et_title)).setText("Pack for the trip");
		editor.findViewById(R.id.top_save).performClick();
		assertTrue(editor.isFinishing());

		MainTodoActivity list = Robolectric.buildActivity(MainTodoActivity.class).setup().get();
		TodoListView view = (TodoListView) ((LinearLayout) list.findViewById(R.id.ll_todo_container)).getChildAt(0);
		ShadowLooper.idleMainLooper();
		boolean listed = false;
		for (int i = 0; i < view.pendingItems.size(); i++) {
			listed |= "Pack for the trip".equals(view.pendingItems.get(i).title);
		}
		assertTrue(listed);
	}
}
