/*
 * Full-screen view that shows one image for a fixed time, fades out, then tells a callback that
 * the show is over. Construction stores the context, reads cached ad text from preferences and
 * adds an ImageView that fills the view. startShow schedules the close runnable, which starts the
 * fade and schedules the finish runnable. endShow cancels both pending runnables, so calling it
 * before they fire suppresses the callback. A separate method checks connectivity before a network
 * step.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.fenvilix.sdk.NetManagerApache;

import im.ecloud.ecalendar.R;

public class FirstPageFullScreenAdView extends LinearLayout {
	private AdShowFinishedCallBack callBack;
	/**
	 * Milliseconds the image stays before the fade starts.
	 */
	private long showTime = 1500;
	private Context ctx;
	public String adContent;
	private ImageView iv;
	private Handler handler = new Handler();

	public  FirstPageFullScreenAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
	}
	
	public  FirstPageFullScreenAdView(Context context) {
        super(context);
        init(context);
	}
	
	public  FirstPageFullScreenAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init(context);
	}
	
	private void init(Context ctx){
		// ctx must be set before the local cache is read, because that read uses it to reach the
		// preferences.
		this.ctx = ctx;
		getAdInfoFromLocalCache();
		iv = new ImageView(ctx);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(iv,lp);
	}
	
	public void startShow(AdShowFinishedCallBack callBack){
		this.callBack = callBack;
		iv.setBackgroundResource(R.drawable.blank);
		// The callback arrives about 1750 ms later: 1500 ms here plus the 250 ms delay that
		// startCloseAd sets.
		handler.postDelayed(startCloseAd, showTime);
	}
	
	public void endShow(){
		handler.removeCallbacks(startCloseAd);
		handler.removeCallbacks(run);
	}
	
	// Fades the view out, then reports the end of the ad shortly after
	private Runnable startCloseAd = new Runnable(){
		@Override
		public void run() {
			Animation aa = new AlphaAnimation(1.0f, 0.0f);
			aa.setDuration(300);
			FirstPageFullScreenAdView.this.startAnimation(aa);
			// The 250 ms delay is shorter than the 300 ms fade, so the callback fires while the
			// view is still slightly visible.
			handler.postDelayed(run, 250);
		}
	};
	
	private Runnable run = new Runnable(){
		@Override
		public void run() {
			if(callBack != null){
				callBack.adShowFinished();
			}
		}
	};
	
	private void getAdInfoFromLocalCache(){
		MyPreferencesSimple pre = MyPreferencesSimple.getInstance(ctx);
		adContent = pre.getFirstPageAd();
	}
	
	/**
	 * When isOnlyGetInWifi is true, only an active WiFi connection qualifies; otherwise WiFi or
	 * any available network does.
	 */
	public void getAdInfoFromNet(boolean isOnlyGetInWifi){
		boolean isWiFiActive = NetManagerApache.isWiFiActive(ctx);
		boolean isNetworkAvailable = NetManagerApache.isNetworkAvailable(ctx);
        if (isOnlyGetInWifi) {
            if (isWiFiActive) {
                dealWithGetAdInfoFromNet();
            }
        } else {
            if (isWiFiActive || isNetworkAvailable) {
                dealWithGetAdInfoFromNet();
            }
        }
	}
	
	private void dealWithGetAdInfoFromNet(){
		new Thread(new Runnable(){
			@Override
			public void run() {
			}}).start();
	}
	
	public interface AdShowFinishedCallBack{
		public void adShowFinished();
	}
}
