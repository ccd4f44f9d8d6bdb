package cn.fenvilix.sdk;

/**
 * Latest ad module as the gate answers it: id, package, version code, file URL and the ids of
 * the modules switched on.
 */
public class LastDexBean {
	public int id;
	public String pkg = "";
	public int vercode;
	public String fileUrl = "";
	public String dexids = "";
}
