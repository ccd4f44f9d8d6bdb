/*
 * Click handler for a note row's image area that opens ImageViewer on the note's pictures. It
 * copies note.pictures into a String array under pic_paths, sends isAddNoteActivity as false and
 * position 0 so viewing starts at the first picture. When pictures is null or empty, the click
 * does nothing.
 */
package cn.ralvitor.ecalendar.ui.itemview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.NoteEvent;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ImageClickListener implements View.OnClickListener {
	
	final NoteItemProvider owner;
	final NoteEvent note;
	final Activity activity;
	
	ImageClickListener(NoteItemProvider owner, NoteEvent note, Activity activity) {
		this.owner = owner;
		this.note = note;
		this.activity = activity;
	}
	
	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (note.pictures != null && note.pictures.size() != 0) {
			int length = note.pictures.size();
			String[] paths = new String[length];
			for (int i = 0; i < length; i++) {
				paths[i] = note.pictures.get(i);
			}
			Intent intent = new Intent(activity, ImageViewer.class);
			intent.putExtra("pic_paths", paths);
			intent.putExtra("isAddNoteActivity", false);
			intent.putExtra("position", 0);
			activity.startActivity(intent);
		}
	}
}
