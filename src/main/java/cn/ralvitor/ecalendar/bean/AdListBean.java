package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * The ads of the start screen and whether a local cover exists.
 */
public class AdListBean {
	public boolean hasLocalFenmian;
	public ArrayList<AdBean> adList = new ArrayList<AdBean>();
}
