/*
 * Holds one update record: version name, description, download URL and code.
 */
package cn.ralvitor.ecalendar.update;

public class UpdateBean {

	public String versionname = "";
	public String versiondescription = "";
	public String resoucreurl = "";
	public int vesioncode = 0;

	public UpdateBean() {
	}
}
