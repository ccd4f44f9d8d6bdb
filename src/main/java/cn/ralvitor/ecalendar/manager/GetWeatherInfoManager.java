/*
 * Fetches weather for one city or a list of cities on a single background worker and reports
 * progress to a LoadingLayoutListener. Each fetch goes through getWeather, which returns null when
 * cancelled, offline or on an exception. Results come back through a Handler created on the
 * calling thread, so the listener methods run on that thread. The singleton, its executor and the
 * cancel flag are shared by both fetch methods. After closeExecutor or closeGetWeatherManager, the
 * next fetch builds a fresh executor on the same queue.
 */
package cn.ralvitor.ecalendar.manager;

import cn.fenvilix.sdk.NetManagerApache;
import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.xmlParser.WeatherParser;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GetWeatherInfoManager {
	
	/**
	 * One core and one maximum thread over an unbounded queue, so submitted fetches run one at a
	 * time in submission order.
	 */
	public ThreadPoolExecutor executor;
	private BlockingQueue<Runnable> queue;
	private Context ctx;
	private MyPreferences pre;
	/**
	 * Built lazily by getInstance; the Context given on first creation is kept until
	 * closeGetWeatherManager clears this field.
	 */
	private static GetWeatherInfoManager instance;
	/**
	 * Volatile so the worker thread sees a cancel set from another thread.
	 */
	private volatile boolean isCancelUpdate = false;
	private GetWeatherInfoManager(Context ctx){
		this.ctx = ctx;
		pre = MyPreferences.getInstance(ctx);
		queue = new LinkedBlockingQueue<Runnable>();
		if (executor == null) {
			executor = new ThreadPoolExecutor(1, 
			    		1, 
					    60, 
					    TimeUnit.SECONDS, 
					    queue);
		}
	}
	
	/**
	 * Later calls ignore their ctx argument and return the existing instance.
	 */
	public static GetWeatherInfoManager getInstance(Context ctx){
		if (instance == null) {
			instance = new GetWeatherInfoManager(ctx);
		}
		return instance;
	}
	
	/**
	 * isUpdateFinish is an interface constant (implicitly static final), not per-listener state.
	 */
	public interface LoadingLayoutListener{
		boolean isUpdateFinish = false;
		void getInfoFinished(String cityKey, int position, WeathersBean weathersBean);
		void getInfoing(String cityKey, int position);
		void getInfoFailed(String cityKey, int position);
		void getAllInfosFinished(String cityKey, int position);
	}
	
	/**
	 * The Handler binds to the calling thread's Looper, so the caller must have one, and every
	 * listener callback is delivered there.
	 */
	public synchronized void getOneCityWeatherInfo(final String cityKey, final String cityName, final int position,  final LoadingLayoutListener listener){
		final Handler handler = new Handler();
		
		// Rebuilds the executor after closeExecutor set it to null; the old queue object is
		// reused.
		if (executor == null) {
			executor = new ThreadPoolExecutor(1, 
		    		1, 
				    60, 
				    TimeUnit.SECONDS, 
				    queue);
		}
		
		// Callbacks reach the listener in this order: getInfoing, then getInfoFailed or
		// getInfoFinished, then getAllInfosFinished with the real position.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.getInfoing(cityKey, position);//通知正在获取数据
					}
				});
				
				WeathersBean weathersBean = getWeather(ctx, cityName, cityKey);
				if(weathersBean==null){//获取异常
					UtilsManager.println("获取出现异常");
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.getInfoFailed(cityKey, position);//通知获取数据失败
							listener.getAllInfosFinished(cityKey, position);
						}
					});
				}else if(weathersBean.error == 1){//服务器返回错误
					UtilsManager.println("服务器返回错误");
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.getInfoFailed(cityKey, position);//通知获取数据失败
							listener.getAllInfosFinished(cityKey, position);
						}
					});
				}else{
					// Placeholder city names from the response are replaced with the name the
					// caller asked for.
					if (weathersBean.city.equals("")||weathersBean.city.equals("null")||weathersBean.city.equals("NULL")) {
						weathersBean.city = cityName;
					}
					
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.getInfoFinished(cityKey, position, weathersBean);//通知获取到数据
							listener.getAllInfosFinished(cityKey, position);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Queues one task per city; the listener gets getAllInfosFinished with position -1 once, after
	 * the last index is handled.
	 */
	public void getAllCityWeatherInfo(final ArrayList<CityBean> cityList, final LoadingLayoutListener listener){
		final Handler handler = new Handler();
		final int size = cityList.size();
		if (executor == null) {
			executor = new ThreadPoolExecutor(1, 
		    		1, 
				    60, 
				    TimeUnit.SECONDS, 
				    queue);
		}
		
		for (int i = 0; i < size; i++) {
			final int position = i;
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// On cancel, the pending tasks are dropped and getAllInfosFinished is called
					// directly on the worker thread, not through the handler.
					if (isCancelUpdate) {
						queue.clear();
						listener.getAllInfosFinished(cityList.get(position).cityKey, -1);
						return;
					}
					
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.getInfoing(cityList.get(position).cityKey, position);//通知正在获取数据
						}
					});
					
					WeathersBean weathersBean = getWeather(ctx, cityList.get(position).city, cityList.get(position).cityKey);
					if(weathersBean==null){//获取异常
						UtilsManager.println("获取出现异常");
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.getInfoFailed(cityList.get(position).cityKey, position);//通知获取数据失败
								// With three cities, positions 0, 1 and 2 run in order on the
								// single worker, so the final callback follows position 2's
								// result.
								if (position==size-1) {
									listener.getAllInfosFinished(cityList.get(position).cityKey, -1);
								}
							}
						});
					}else if(weathersBean.error == 1){//服务器返回错误
						UtilsManager.println("服务器返回错误");
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.getInfoFailed(cityList.get(position).cityKey, position);//通知获取数据失败
								if (position==size-1) {
									listener.getAllInfosFinished(cityList.get(position).cityKey, -1);
								}
							}
						});
					}else{
						if (weathersBean.city.equals("")||weathersBean.city.equals("null")||weathersBean.city.equals("NULL")) {
							weathersBean.city = cityList.get(position).city;
						}
						
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.getInfoFinished(cityList.get(position).cityKey, position, weathersBean);//通知获取到数据
								if (position==size-1) {
									listener.getAllInfosFinished(cityList.get(position).cityKey, -1);
								}
							}
						});
					}
				}
			});
		}
	}
	
	/**
	 * shutdown lets tasks already queued still run; clearing the field makes the next fetch create
	 * a new executor.
	 */
	public void closeExecutor(){
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}
	
	/**
	 * Returns null without any network call once isCancelUpdate is true.
	 */
	private WeathersBean getWeather(Context ctx,String city,String cityKey){
		WeathersBean weathersBean = null;
		if (!isCancelUpdate) {
			if(NetManagerApache.isNetworkAvailable(ctx)||NetManagerApache.isWiFiActive(ctx)){
				try {
					weathersBean = WeatherParser.getWeatherDataFromNet(ctx, city, cityKey,true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return weathersBean;
	}
	
	/**
	 * Shuts down the worker and drops the singleton, so the next getInstance builds a new one from
	 * the Context it is given.
	 */
	public static void closeGetWeatherManager(){
		if (instance != null) {
			instance.closeExecutor();
			instance = null;
		}
	}
	
	public void setIsCancelUpdate(boolean isCancelUpdate){
		this.isCancelUpdate = isCancelUpdate;
	}
	
	public boolean getIsCancelUpdate(){
		return isCancelUpdate;
	}
	
}
