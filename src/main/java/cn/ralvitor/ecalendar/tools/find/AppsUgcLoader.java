/*
 * Collects per-app engagement counts (view, click, landing, start) off the main thread and hands
 * them on in batches. Callers queue request objects on a blocking queue, and one LoaderThread,
 * started by startUGCThread, takes and runs them in order. Add requests merge counts into a static
 * SparseArray keyed by app id. A store request turns every entry into JSON, clears the array,
 * passes the text to the ExitPageManager and notifies the listener. Requests queued before the
 * thread starts wait in the queue.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.app.Activity;
import android.util.SparseArray;

import cn.ralvitor.ecalendar.MainTabActivity;
import cn.ralvitor.ecalendar.bean.AppsUgcBean;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.fenvilix.sdk.ExitPageManager;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsUgcLoader {
	private static final String TAG = ">>>>>> AppsUgcLoader ";
	/**
	 * Static and shared by every request; both the worker thread and clearUGCCache lock on this
	 * array before touching it.
	 */
	private static SparseArray<AppsUgcBean> ugcList = new SparseArray<AppsUgcBean>();
	/**
	 * These type codes choose which of the four counters an add request increments; any other
	 * value leaves the bean's counts unchanged.
	 */
	public static final int TYPE_VIEW = 0;
	public static final int TYPE_CLICK = 1;
	public static final int TYPE_LANDING = 2;
	public static final int TYPE_START = 3;
	private LinkedBlockingQueue<UGCRequest> loaderQueue;
	private LoaderThread loaderThread;
	private static AppsUgcLoader mUGCLoader;
	private static UGCLoaderListener mUGCLoaderListener;
	private static ExitPageManager exitPageManager;
	private static Activity mActivity;

	/**
	 * Stops startUGCThread from starting a second thread while one is flagged as running.
	 */
	private static boolean isUGCThreadStarted = false;

	private AppsUgcLoader(Activity activity) {
		mActivity = activity;
		// Reuses the main tab's manager when one exists, otherwise gets one for the exit page
		// directory.
		exitPageManager = MainTabActivity.exitPageManager != null ? MainTabActivity.exitPageManager
				: ExitPageManager.getInstance(activity, MidData.exitPageDir);
		loaderQueue = new LinkedBlockingQueue<UGCRequest>();
	}

	/**
	 * Lazily creates the single loader; later calls return it and ignore their activity argument.
	 */
	public static AppsUgcLoader getInstance(Activity activity) {
		if (mUGCLoader == null) {
			mUGCLoader = new AppsUgcLoader(activity);
		}
		return mUGCLoader;
	}

	public void startUGCThread() {
		if (!isUGCThreadStarted) {
			isUGCThreadStarted = true;
			loaderThread = new LoaderThread(loaderQueue, this);
			loaderThread.start();
			UtilsManager.printlog("e", TAG, "√ √ √ √ √ √ UGCThread started √ √ √ √ √ √");
		}
	}

	/**
	 * Queues a shutdown marker instead of stopping at once, so requests queued earlier are still
	 * processed first.
	 */
	public void stopUGCThread() {
		if (loaderThread != null && isUGCThreadStarted) {
			isUGCThreadStarted = false;
			loaderThread.shutDown();
		}
	}

	public void addUGCInBackground(AppsUgcBean bean, int ugcType) {
		if (bean != null) {
			// The bean's clone is queued together with the event type; a null bean is ignored.
			AddUGCRequest request = new AddUGCRequest(bean.clone(), ugcType);
			try {
				loaderQueue.put(request);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	public void storeUGCInBackground() {
		StoreUGCRequest request = new StoreUGCRequest();
		try {
			loaderQueue.put(request);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void clearUGCCache() {
		synchronized (ugcList) {
			ugcList.clear();
		}
	}

	private static void onFinishStoreCallBack() {
		if (mUGCLoaderListener != null) {
			UtilsManager.println(TAG + "onFinishStoreCallBack");
			mUGCLoaderListener.onFinishStore();
		}
	}

	private static void removeUGCLoaderListener() {
		if (mUGCLoaderListener != null) {
			mUGCLoaderListener = null;
		}
	}

	/**
	 * Only the first listener is kept; later ones are dropped until a shutdown removes it.
	 */
	public void setUGCLoaderListener(UGCLoaderListener listener) {
		if (mUGCLoaderListener == null) {
			mUGCLoaderListener = listener;
		}
	}

	public interface UGCLoaderListener {
		public void onFinishStore();
	}

	private interface UGCRequest {
		void processRequest(AppsUgcLoader dataLoader);
	}

	private static class AddUGCRequest implements UGCRequest {
		public AppsUgcBean bean;
		public int ugcType;

		public AddUGCRequest(AppsUgcBean bean, int type) {
			this.bean = bean;
			this.ugcType = type;
		}

		public void processRequest(AppsUgcLoader dataLoader) {
			if (bean != null) {
				// Each request becomes a one-event delta: only the chosen counter is incremented
				// and the other three are zeroed.
				switch (ugcType) {
				case TYPE_VIEW:
					bean.viewCount++;
					bean.clickCount = 0;
					bean.landingCount = 0;
					bean.startCount = 0;
					break;
				case TYPE_CLICK:
					bean.viewCount = 0;
					bean.clickCount++;
					bean.landingCount = 0;
					bean.startCount = 0;
					break;
				case TYPE_LANDING:
					bean.viewCount = 0;
					bean.clickCount = 0;
					bean.landingCount++;
					bean.startCount = 0;
					break;
				case TYPE_START:
					bean.viewCount = 0;
					bean.clickCount = 0;
					bean.landingCount = 0;
					bean.startCount++;
					break;

				default:
					break;
				}
				synchronized (ugcList) {
					// A new id is stored as is; for a known id the delta is added. For example, a
					// stored view count of 2 plus a view request gives 3.
					if (ugcList.indexOfKey(bean.id) < 0) {
						ugcList.put(bean.id, bean);
					} else {
						AppsUgcBean tmpBean = ugcList.get(bean.id);
						tmpBean.viewCount += bean.viewCount;
						tmpBean.clickCount += bean.clickCount;
						tmpBean.landingCount += bean.landingCount;
						tmpBean.startCount += bean.startCount;
					}
				}
			}
		}
	}

	private static class StoreUGCRequest implements UGCRequest {
		public StoreUGCRequest() {

		}

		@Override
		public void processRequest(AppsUgcLoader dataLoader) {
			JSONArray array = null;
			synchronized (ugcList) {
				int size = ugcList.size();
				// With nothing collected, array stays null, so nothing is sent and the listener is
				// not called.
				if (size != 0) {
					array = new JSONArray();
					int i = 0;
					for (; i < size; i++) {
						try {
							AppsUgcBean ugc = ugcList.get(ugcList.keyAt(i));
							JSONObject ugcObj = new JSONObject();
							ugcObj.put("id", ugc.id);
							ugcObj.put("V", ugc.viewCount);
							ugcObj.put("C", ugc.clickCount);
							ugcObj.put("L", ugc.landingCount);
							ugcObj.put("S", ugc.startCount);
							array.put(ugcObj);
						} catch (JSONException e) {
							e.printStackTrace();
							// A JSONException stops the loop, but the clear below still runs, so
							// entries not yet written are dropped.
							break;
						}
					}
					ugcList.clear();
				}
			}
			// The send and the callback run after the lock is released.
			if (array != null) {
				exitPageManager.sendAppsGamesUGC(array.toString());

				onFinishStoreCallBack();
			}
		}
	}

	private static class LoaderThread extends Thread {
		LinkedBlockingQueue<UGCRequest> queue;
		AppsUgcLoader loader;

		public LoaderThread(LinkedBlockingQueue<UGCRequest> loaderQueue,
				AppsUgcLoader dataLoader) {
			this.queue = loaderQueue;
			this.loader = dataLoader;
		}

		public void shutDown() {
			try {
				queue.put(new ShutdownRequest());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			// The thread starts at background priority.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			UtilsManager.println("DataLoader working...");
			while (true) {
				// The loop never ends on its own; only a ShutdownRequest returns from run.
				synchronized (queue) {
					try {
						UGCRequest request = queue.take();
						if (request instanceof ShutdownRequest) {
							request.processRequest(loader);
							return;
						} else if (request instanceof StoreUGCRequest) {
							// The priority is raised before a store and stays at default for all
							// later requests.
							android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
							request.processRequest(loader);
						} else {
							request.processRequest(loader);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * stopUGCThread clears the flag, so startUGCThread may start a fresh thread before this runs;
	 * one thread exits per request, and the listener stays if a restart happened meanwhile.
	 */
	private static class ShutdownRequest implements UGCRequest {
		public void processRequest(AppsUgcLoader dataLoader) {
			if (!isUGCThreadStarted) {
				removeUGCLoaderListener();
			}
			UtilsManager.printlog("e", TAG,
					"x x x x x x UGCThread shutDown x x x x x x");
		}
	}
}
