/*
 * Runs DoInit only on the first onSelect; overrides must call super to set the flag, or setup
 * repeats.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.content.Context;
import android.widget.LinearLayout;

public class FindBaseView extends LinearLayout{
	private boolean isInit =false;
	public FindBaseView(Context context) {
		super(context);
	}
	
	public void onSelect(){
		if(!isInit)DoInit();
	}
	
	protected void DoInit(){isInit=true;}
}
