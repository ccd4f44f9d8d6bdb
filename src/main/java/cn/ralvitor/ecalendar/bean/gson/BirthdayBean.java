package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class BirthdayBean {
	public String phone;
	public boolean select;
	public String name = "";
	public String birthday = "";
	public String iconBitmap = "";
	public int year;
	public String month = "";
	public String date = "";
	public String icon = "";
	public String facebook_id = "";
	public String nextYear = "";
	public int jiangeDays;
	public String nextString = "";

	public boolean isSelect() {
		// TODO
	}

	public boolean getBirthdayType() {
		// TODO
	}

	public void setSelect(boolean p0) {
		this.select = p0;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getName() {
		return name;
	}

	public void getPhone() {
		// TODO
	}

	public void setBirthday(String p0) {
		this.birthday = p0;
	}

	public void setName(String p0) {
		this.name = p0;
	}

	public void setPhone(String p0) {
		this.phone = p0;
	}

	public void setIcon(String p0) {
		this.icon = p0;
	}

	public String getIcon() {
		return icon;
	}
}
