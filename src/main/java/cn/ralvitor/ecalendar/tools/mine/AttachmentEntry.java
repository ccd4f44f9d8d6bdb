package cn.ralvitor.ecalendar.tools.mine;

/**
 * One attachment shown by AttachmentActivity: type 1 picture, 2 recording or video, 3 file; its
 * path, and for the non-pictures its name and size text.
 */
public class AttachmentEntry {
	int type = 1;
	String path = "";
	String name = "";
	String size = "";

	public AttachmentEntry(AttachmentActivity activity) {
	}
}
