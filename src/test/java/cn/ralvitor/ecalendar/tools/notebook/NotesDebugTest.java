package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import im.ecloud.ecalendar.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotesDebugTest {
	@Test
	public void debug() throws Exception {
		AddRichNoteActivity editor = Robolectric.buildActivity(AddRichNoteActivity.class,
				new Intent().putExtra("year", 2024).putExtra("month", 5).putExtra("date", 20)).setup().get();
		editor.titleEdit.setText("Shopping");
		editor.editText.setText("milk and bread");
		System.out.println("DBG id=" + editor.noteData.id + " looper=" + (editor.messageHandler.getLooper() == android.os.Looper.getMainLooper()));
		editor.findViewById(R.id.Button_save).performClick();
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		System.out.println("DBG finishing=" + editor.isFinishing() + " id=" + editor.noteData.id + " content=" + editor.noteData.content);
		editor.saveAndFinish();
		System.out.println("DBG2 finishing=" + editor.isFinishing() + " id=" + editor.noteData.id);
	}
}
