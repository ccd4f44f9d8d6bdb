package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class NoteImage {
	public String action = "";
	public String path = "";
	public String size = "";
	public int type;
	public String url = "";
	public String status = "";

	public void deserialize(String p0) {
		// TODO
	}

	public void serialize() {
		// TODO
	}
}
