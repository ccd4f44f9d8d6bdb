package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EActivity;

import im.ecloud.ecalendar.R;

public class TodoEditActivity extends EActivity implements View.OnClickListener {
	
	private Button backButton;
	private Button completeButton;
	private EditText contentEdit;
	private Button deleteButton;
	
	/**
	 * Expected to be non-null, since its length and equals are used directly.
	 */
	private String originalContent;
	
	private boolean isContentChanged(String newContent) {
		return !newContent.equals(originalContent);
	}
	
	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_delete://删除按钮
			confirmDel();
			break;
		case R.id.btn_complete://完成按钮事件
			Intent data = new Intent();
			String newContent = contentEdit.getText().toString();			
			// Unchanged text finishes without setting a result, so the caller receives the default
			// cancel.
			if (isContentChanged(newContent)) {
				data.putExtra("content", newContent);
				setResult(RESULT_OK, data);
			}			
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notebook_todo_edit_activity);
		
		originalContent = getIntent().getStringExtra("content");
		
		applyBackgroundAndInset((RelativeLayout)findViewById(R.id.rl_root));
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		completeButton = (Button) findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(this);
		
		contentEdit = (EditText) findViewById(R.id.et_content);
		contentEdit.setText(originalContent);
		contentEdit.setSelection(originalContent.length());
		
		//删除按钮
		deleteButton = (Button)findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
	}
	
	
	private void confirmDel(){
		MessageDialog confirmDialog = new MessageDialog(TodoEditActivity.this);
		confirmDialog.setTitle(R.string.notice);
		confirmDialog.setMessage(getResources().getString(R.string.isDel));
		confirmDialog.setPositiveButton(getString(R.string.delete), new DeleteNoteListener(TodoEditActivity.this));
		confirmDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
		confirmDialog.show();
	
	}
	
	
	private class DeleteNoteListener implements View.OnClickListener {
		private Context mContext;
		public DeleteNoteListener(Context con){
			mContext = con;
		}
		@Override
		public void onClick(View v) {
			// The missing "content" extra is what tells the caller to remove the row.
			setResult(RESULT_OK, new Intent());
			TodoEditActivity.this.finish();
			
		}
	}
	
	/**
	 * Saving returns the edited text; giving up finishes without a result.
	 */
	private void showSaveDialog(final String content) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(getResources().getString(R.string.save_todo));
		dialog.setPositiveButton(getString(R.string.note_save), new saveEditListener(content));
		dialog.setNegativeButton(getResources().getString(R.string.giveUp), new cancelEditListener());
		dialog.show();
	}
	
	private class saveEditListener implements View.OnClickListener {
		
		String content;
		
		saveEditListener(String content) {
			this.content = content;
		}
		
		@Override
		public void onClick(View view) {
			Intent data = new Intent();
			data.putExtra("content", content);
			setResult(RESULT_OK, data);
			finish();
		}
		
	}
	
	private class cancelEditListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			String newContent = contentEdit.getText().toString();
			// Unchanged text falls through to the default Back handling.
			if (isContentChanged(newContent)) {
				showSaveDialog(newContent);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
