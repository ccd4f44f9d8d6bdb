package cn.ralvitor.ecalendar.tools.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.bean.TodoItemBean;
import cn.ralvitor.ecalendar.manager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Todos: one typed into the todo list is kept; ticking it moves it to the done ones, and the
 * done state is still there when the list is read again.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {

	private static TodoListView listOf(MainTodoActivity activity) {
		return (TodoListView) ((LinearLayout) activity.findViewById(R.id.ll_todo_container)).getChildAt(0);
	}

	@Test
	public void todoIsAddedAndItsDoneStateKept() {
		MainTodoActivity activity = Robolectric.buildActivity(MainTodoActivity.class).setup().get();
		TodoListView list = listOf(activity);
		// The app's database helper is process-wide: count from what earlier tests left.
		int open = list.pendingItems.size();
		int done = list.doneItems.size();
		list.inputField.setText("Call the bank");
		list.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowLooper.idleMainLooper();
		assertEquals(open + 1, list.pendingItems.size());
		assertEquals("Call the bank", list.pendingItems.get(0).title);

		View row = list.adapter.getView(0, null, list.listView);
		row.findViewById(R.id.iv_selected).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(open, list.pendingItems.size());
		assertEquals(done + 1, list.doneItems.size());

		list.loadItems();
		ShadowLooper.idleMainLooper();
		assertEquals(open, list.pendingItems.size());
		assertEquals(done + 1, list.doneItems.size());
	}

	@Test
	public void doneHeaderSeparatesOpenAndDoneTodos() {
		MainTodoActivity activity = Robolectric.buildActivity(MainTodoActivity.class).setup().get();
		TodoListView list = listOf(activity);
		int open = list.pendingItems.size();
		int done = list.doneItems.size();
		for (String title : new String[] { "a", "b" }) {
			list.inputField.setText(title);
			list.addItemFromInput();
			ShadowLooper.idleMainLooper();
		}
		list.saveItem(list.pendingItems.get(0), 1, 1);
		ShadowLooper.idleMainLooper();
		// the open todos, the "done" header, the done todos
		assertEquals(open + done + 3, list.adapter.getCount());
		assertEquals(TodoListAdapter.ROW_DONE, list.adapter.getItemViewType(open + 1));
	}

	@Test
	public void editorOpensWithTheTodosTitle() {
		MainTodoActivity activity = Robolectric.buildActivity(MainTodoActivity.class).setup().get();
		TodoListView list = listOf(activity);
		list.inputField.setText("Water the plants");
		list.addItemFromInput();
		ShadowLooper.idleMainLooper();
		// as MainTodoView and MydayView open it
		TodoEditActivity editor = Robolectric.buildActivity(TodoEditActivity.class,
				new Intent().putExtra("id", list.pendingItems.get(0).id).putExtra("index", 0)).setup().get();
		ShadowLooper.idleMainLooper();
		EditText title = (EditText) editor.findViewById(R.id.et_title);
		assertEquals("Water the plants", title.getText().toString());
		title.append(" today");
		editor.findViewById(R.id.btn_save).performClick();
		list.loadItems();
		ShadowLooper.idleMainLooper();
		assertEquals("Water the plants today", list.pendingItems.get(0).title);
	}

	@Test
	public void subTaskChecksShowTheirState() {
		MainTodoActivity activity = Robolectric.buildActivity(MainTodoActivity.class).setup().get();
		TodoListView list = listOf(activity);
		list.inputField.setText("Shopping");
		list.addItemFromInput();
		ShadowLooper.idleMainLooper();
		TodoEditActivity editor = Robolectric.buildActivity(TodoEditActivity.class,
				new Intent().putExtra("id", list.pendingItems.get(0).id).putExtra("index", 0)).setup().get();
		ShadowLooper.idleMainLooper();
		// typed into the add row, each becomes a sub-task and a new add row follows
		ViewGroup items = (ViewGroup) editor.findViewById(R.id.layout_items);
		for (String text : new String[] { "Milk", "Eggs" }) {
			((EditText) items.getChildAt(items.getChildCount() - 1).findViewById(R.id.et_item_title)).setText(text);
		}
		ImageView milk = (ImageView) items.getChildAt(0).findViewById(R.id.item_check_icon);
		ImageView eggs = (ImageView) items.getChildAt(1).findViewById(R.id.item_check_icon);
		milk.performClick();
		Bitmap ticked = ((BitmapDrawable) milk.getDrawable()).getBitmap();
		Bitmap open = ((BitmapDrawable) eggs.getDrawable()).getBitmap();
		// each check is drawn (more than a plain square) and the ticked one looks unlike the open one
		assertTrue(colours(ticked) > 2 && colours(open) > 2);
		assertFalse(ticked.sameAs(open));
	}

	@Test
	public void todoTickedInTheCloudTodoPageKeepsItsSubTasksDone() {
		MainTodoActivity activity = Robolectric.buildActivity(MainTodoActivity.class).setup().get();
		EcalendarTableTodoGroupBean todo = new EcalendarTableTodoGroupBean();
		todo.title = "Pack the tent";
		TodoItemBean pegs = new TodoItemBean();
		pegs.text = "Pegs";
		todo.todoList.add(pegs);
		todo.data = todo.beanToJsonString();
		int id = (int) DBManager.open(activity).insertOneDataToEcalendarTableData(todo);
		// the todo page of the cloud screens
		MainTodoView page = new MainTodoView(activity);
		page.initData();
		ShadowLooper.idleMainLooper();
		ListView rows = (ListView) page.findViewById(R.id.listView);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			TextView title = (TextView) row.findViewById(R.id.tv_title);
			if (title != null && "Pack the tent".equals(title.getText().toString())) {
				row.findViewById(R.id.iv_selected).performClick();
				break;
			}
		}
		ShadowLooper.idleMainLooper();
		Cursor c = DBManager.open(activity).getOneDataFromEcalendarTableData(id);
		assertTrue(c.moveToFirst());
		EcalendarTableTodoGroupBean saved = new EcalendarTableTodoGroupBean();
		saved.jsonStringToBean(c.getString(c.getColumnIndex("data")));
		c.close();
		assertEquals(1, saved.todoList.get(0).done);
	}

	@Test
	public void deleteAskedOnLongPressIsCancelledByItsCancelButton() {
		MainTodoActivity activity = Robolectric.buildActivity(MainTodoActivity.class).setup().get();
		TodoListView list = listOf(activity);
		list.inputField.setText("Renew the lease");
		list.addItemFromInput();
		ShadowLooper.idleMainLooper();
		int open = list.pendingItems.size();
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 0, 0);
		// the dialog's negative button
		TextView cancel = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_button);
		assertEquals(activity.getString(R.string.str_cancel), cancel.getText().toString());
		cancel.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(open, list.pendingItems.size());
	}

	/** How many colours the bitmap has, counted up to 3. */
	private static int colours(Bitmap bitmap) {
		java.util.Set<Integer> seen = new java.util.HashSet<>();
		for (int x = 0; x < bitmap.getWidth() && seen.size() < 3; x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				seen.add(bitmap.getPixel(x, y));
			}
		}
		return seen.size();
	}
}
