package cn.ralvitor.ecalendar.bean;

/**
 * One invited member of a shared event and its answer (resp, -1 when it has none).
 */
public class InviteMember {
	public String email = "";
	public String nickname = "";
	public String phone = "";
	public int resp;
	public String uid = "";

	@Override
	public String toString() {
		return "InviteMember [uid=" + uid + ", nickname=" + nickname + ", phone=" + phone + ", email=" + email + ", resp=" + resp + "]";
	}
}
