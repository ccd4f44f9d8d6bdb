package cn.ralvitor.ecalendar.settings;

/**
 * One row of a ChoiceDialog: its text and whether it is the checked one.
 */
public class ChoiceItem {
	public String text = "";
	public boolean checked;

	public ChoiceItem() {
	}

	public ChoiceItem(String text, boolean checked) {
		this.text = text;
		this.checked = checked;
	}
}
