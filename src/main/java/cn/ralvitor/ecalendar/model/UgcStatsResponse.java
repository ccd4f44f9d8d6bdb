package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class UgcStatsResponse {
	public String statusCode = "";

	public void parse(String p0) {
		// TODO
	}
}
