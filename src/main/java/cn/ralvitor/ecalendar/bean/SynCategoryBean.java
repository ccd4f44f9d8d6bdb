/*
 * Holds one synced category record; is_show and is_notice default to 1, updateTime to 0, and the
 * strings to empty.
 */
package cn.ralvitor.ecalendar.bean;

public class SynCategoryBean extends BaseBean {

	public String status;
	public String uuid;
	public String catid;
	public String catname;
	public long updateTime;
	public String catImage;
	public int is_show;
	public int is_notice;

	public SynCategoryBean() {
		status = "";
		uuid = "";
		catid = "";
		catname = "";
		catImage = "";
		updateTime = 0;
		is_show = 1;
		is_notice=1;
	}

	@Override
	public String toString() {
		// Values are joined with no separator before the next label, so uuid a and catid b produce
		// uuid=acatid=b.
		return new StringBuilder("uuid=").append(uuid).append("catid=").append(catid).append("catname=").append(catname).append("catImage=").append(catImage).toString();
	}
}
