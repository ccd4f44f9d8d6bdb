/*
 * Loads pages of notes from the database on one background thread and reports each page to the
 * caller's Handler. Callers queue LoadDataRequests through getDataInBackground. The worker started
 * by startBackgroundThread takes them from a shared blocking queue in order and runs
 * readDataFromDB for each. It stops when it takes a ShutdownRequest queued by
 * stopBackgroundThread. Requests queued before the thread starts wait in the queue, and those
 * queued ahead of a shutdown are still processed.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.LinkedBlockingQueue;

public class NoteBookDataLoader {

	private Context mActivity;
	private Handler mHandler;
	private LinkedBlockingQueue<LoadRequest> loaderQueue;
	private NoteBookDataLoader.LoaderThread loaderThread;
	/**
	 * Written by the worker thread for each page: true when the cursor returned at least 20 rows.
	 */
	private boolean isHasNextPage = false;

	public NoteBookDataLoader(Context act, Handler handler) {
		mActivity = act;
		loaderQueue = new LinkedBlockingQueue<LoadRequest>();
		mHandler = handler;
	}

	public void startBackgroundThread() {
		loaderThread = new NoteBookDataLoader.LoaderThread(loaderQueue, this);
		loaderThread.start();
	}

	public void stopBackgroundThread() {
		if (loaderThread != null) {
			loaderThread.shutDown();
		}
	}

	public void getDataInBackground(LoadDataBean reqData) {
		NoteBookDataLoader.LoadDataRequest dataRequest = new NoteBookDataLoader.LoadDataRequest(
				reqData);
		try {
			// The queue is unbounded, so put does not wait; if it throws, the request is only
			// logged and dropped.
			loaderQueue.put(dataRequest);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void readDataFromDB(Context context,
			NoteBookDataLoader.LoadDataBean dataBean) {
		ArrayList<EcalendarTableNoteBook> notebookList = new ArrayList<EcalendarTableNoteBook>();
		DBManager dbManager1 = DBManager.open(context);
		Cursor c = null;
		// Search mode queries by searchText and page; otherwise notes are listed by catid and
		// page.
		if (dataBean.search) {
			c = dbManager1.searchAllTaskOrNoteFromEcalendarTableDataByPage(1,
					dataBean.searchText, dataBean.page);
		} else {
			c = dbManager1.getAllNoteFromEcalendarTableDataByPage(dataBean.catid,
					dataBean.page);
		}
		if (c != null) {
			int size = c.getCount();
			if (c.moveToFirst()) {
				do {
					EcalendarTableNoteBook contentBean = new EcalendarTableNoteBook();
					contentBean.id = c.getInt(0);
					contentBean.sid = c.getString(1);
					contentBean.flag = c.getInt(2);

					contentBean.isSyn = c.getInt(3);
					contentBean.tx = c.getLong(4);

					contentBean.lineType = c.getInt(5);
					contentBean.sourceTitle = c.getString(6);
					// Tags and newlines are stripped before htmlToString; the non-greedy group
					// removes each tag on its own, so "<b>Hi</b>\nall" becomes "Hiall".
					contentBean.title = contentBean
							.getTitle(UtilsManager.htmlToString(contentBean.sourceTitle.replaceAll(
									"(<.*?>)|\n", "")));
					contentBean.note = contentBean.getContent(c.getString(7));
					contentBean.catId = c.getInt(8);
					contentBean.isNormal = c.getInt(11);
					contentBean.syear = c.getInt(12);
					contentBean.smonth = c.getInt(13);
					contentBean.sdate = c.getInt(14);
					contentBean.shour = c.getInt(15);
					contentBean.sminute = c.getInt(16);
					contentBean.dateString = contentBean.getYearAndMonth();
					contentBean.timeString = contentBean.getHourAndMinute();
					contentBean.data = c.getString(25);
					contentBean.otherData = c.getString(26);
					contentBean.time = c.getLong(27);

					contentBean.jsonStringToBean(contentBean.data);

					notebookList.add(contentBean);
				} while (c.moveToNext());
			}
			// A null cursor means there is no next page.
			isHasNextPage = (size >= 20) ? true : false;
			c.close();
		} else {
			isHasNextPage = false;
		}
		// Only the rows of this page are sorted, newest first, before they are sent.
		Mycomparator comp = new Mycomparator();
		Collections.sort(notebookList, comp);
		// The result reaches the caller as message 4: obj is the ArrayList of beans, arg1 the page
		// number, and the Bundle key isHasNextPage holds the paging flag.
		Message msg = mHandler.obtainMessage();
		msg.what = 4;
		msg.obj = notebookList;
		msg.arg1 = dataBean.page;

		Bundle data = new Bundle();
		data.putBoolean("isHasNextPage", isHasNextPage);
		msg.setData(data);

		mHandler.sendMessage(msg);
	}

	private class Mycomparator implements Comparator<EcalendarTableNoteBook> {
		@Override
		public int compare(EcalendarTableNoteBook o1, EcalendarTableNoteBook o2) {
			// Orders by year, month, date, hour and minute, larger first; with equal years, smonth
			// 12 against 3 returns -1, so the 12 comes first. Equal times return 0, and
			// Collections.sort keeps such rows in database order.
			if ((o1.syear > o2.syear)) {
				return -1;
			} else if ((o1.syear < o2.syear)) {
				return 1;
			} else if ((o1.smonth > o2.smonth)) {
				return -1;
			} else if ((o1.smonth < o2.smonth)) {
				return 1;
			} else if ((o1.sdate > o2.sdate)) {
				return -1;
			} else if ((o1.sdate < o2.sdate)) {
				return 1;
			} else if ((o1.shour > o2.shour)) {
				return -1;
			} else if ((o1.shour < o2.shour)) {
				return 1;
			} else if ((o1.sminute > o2.sminute)) {
				return -1;
			} else if ((o1.sminute < o2.sminute)) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	private interface LoadRequest {
		void processRequest(NoteBookDataLoader noteBookDataLoader);
	}

	private static class LoaderThread extends Thread {
		LinkedBlockingQueue<LoadRequest> queue;
		NoteBookDataLoader loader;

		public LoaderThread(
				LinkedBlockingQueue<LoadRequest> loaderQueue,
				NoteBookDataLoader dataLoader) {

			queue = loaderQueue;
			loader = dataLoader;
		}

		public void shutDown() {
			try {
				UtilsManager.println("往队列塞消息····结束线程消息··········");
				queue.put(new NoteBookDataLoader.ShutdownRequest());
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			UtilsManager.println("DataLoader working...");
			// Only a ShutdownRequest ends the loop; an interrupt during take is logged and the
			// thread waits again.
			while (true) {
				try {
					NoteBookDataLoader.LoadRequest request = queue.take();
					if (request instanceof LoadDataRequest) {
						UtilsManager.println("取消息，LoadUGC");
					}
					if (request instanceof NoteBookDataLoader.ShutdownRequest) {
						UtilsManager.println("DataLoader stop working");
						return;
					}
					request.processRequest(loader);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
		}
	}

	private static class ShutdownRequest implements NoteBookDataLoader.LoadRequest {

		@Override
		public void processRequest(NoteBookDataLoader loader) {
		}
	}

	private class LoadDataRequest implements NoteBookDataLoader.LoadRequest {

		LoadDataBean bean;

		public LoadDataRequest(NoteBookDataLoader.LoadDataBean data) {
			bean = data;
		}

		@Override
		public void processRequest(NoteBookDataLoader loader) {
			// As an inner class, it reads through the enclosing loader's context and
			// readDataFromDB, and ignores the loader argument.
			readDataFromDB(mActivity, bean);
		}
	}

	/**
	 * Request parameters: page for paging, catid for normal listing, and searchText, which is used
	 * only when search is true.
	 */
	public static class LoadDataBean {
		public int page;
		public int catid;
		public boolean search;
		public String searchText;
	}

}
