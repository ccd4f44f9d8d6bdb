package cn.ralvitor.ecalendar.tools.mine;

import cn.ralvitor.ecalendar.tools.notebook.FolderFragment;

/**
 * Opens the file chosen in AttachmentActivity's folder browser.
 */
public class FolderCallback implements FolderFragment.Callback {
	private AttachmentActivity activity;

	public FolderCallback(AttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFileSelected(String path) {
		activity.openFile(path);
	}
}
