/*
 * Holds display data for one category row: name, icon resource, optional fenlei heading, web and
 * image links with a display size, a loaded bitmap, a subtitle and adid.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import im.ecloud.ecalendar.R;

public class CategryBean extends BaseBean{
	public String str_name;//名称
	public int iconResouorceId;//图标资源ID从R文件获取
	public int dataType;
	public boolean isShowFenlei;//是否显示分类条目
	
	public String str_fenleiName;//分类名称
	public String webUrl;
	public String imgUrl;
	//显示图片的宽度与高度
	public int imgWidth;
	public int imgHeight;
	
	public Bitmap imgBitmap;
	public String str_subtitle;
	public long adid;

	/**
	 * The icon defaults to R.drawable.fun_ic_shezhi and dataType to 1. imgWidth and imgHeight are
	 * not set here and stay 0.
	 */
	public CategryBean() {
		str_name = "";
		iconResouorceId = R.drawable.fun_ic_shezhi;
		dataType = 1;
		isShowFenlei = false;
		
		str_fenleiName = "";
		
		webUrl = "";
		imgUrl = "";
		imgBitmap = null;
		str_subtitle = "";
		adid = 0;
		
	}
}
