/*
 * A view pager page that wraps one child view chosen by type. Type 1 gets a MyTaskListView. Type 2
 * gets a SystemCalendarView on API 14 and above, or a SystemCalendarViewUnder4 below it. Any other
 * type leaves the frame empty. Each public method forwards to the child that exists for the stored
 * type and otherwise does nothing, or reports false in isInit, so callers may call any method on
 * any page. onResume, onPause and onDestroy reach only the pre-14 calendar view.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MyTaskViewPagerItemView extends FrameLayout {
	/**
	 * mType decides which one of the three child fields is non-null. The others stay null, which
	 * is why every method checks the type before touching a child.
	 */
	private int mType = 0;
	private MyTaskListView mMyTaskListView = null;
	private SystemCalendarView mSystemCalendarView = null;
	private SystemCalendarViewUnder4 mSystemCalendarViewUnder4 = null;
	
	public MyTaskViewPagerItemView(Activity context,int type) {  
        super(context);  
        mType = type;
        if(type == 1){
        	mMyTaskListView = new MyTaskListView(context);
        	addView(mMyTaskListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if(type == 2){
        	// The delegating methods below repeat this same SDK check, so type-2 calls always
        	// reach the calendar view that was actually built here.
        	if(android.os.Build.VERSION.SDK_INT >= 14){
	        	mSystemCalendarView = new SystemCalendarView(context);
	        	addView(mSystemCalendarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));  
        	}else{
        		mSystemCalendarViewUnder4 = new SystemCalendarViewUnder4(context);
	        	addView(mSystemCalendarViewUnder4, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));  
			}
        }
    } 
	public void setCancleProgressListener(MyTaskListView.CancleProgressListener listener){
		if(mType == 1){
			mMyTaskListView.setCancleProgressListener(listener);
		} 
	}
	public void Init(){
		if(mType == 1){
			mMyTaskListView.Init();
		} else if(mType == 2){
			if(android.os.Build.VERSION.SDK_INT >= 14){
			mSystemCalendarView.Init();
			}else{
			mSystemCalendarViewUnder4.Init();
			}
		}
	}
	public boolean isInit(){
		if(mType == 1){
			return mMyTaskListView.isInit();
		} else if(mType == 2){
			if(android.os.Build.VERSION.SDK_INT >= 14){
				return mSystemCalendarView.isInit();
			}else{
				return mSystemCalendarViewUnder4.isInit();
			}
		}
		// Types other than 1 and 2 have no child, so they never report as initialized.
		return false;
	}
	
	public void handle4EditRetrun(){
		if(mType == 1){
			mMyTaskListView.handle4EditRetrun();
		}
	}
	
	public void reloadData4Delete(){
		if(mType == 1){
			mMyTaskListView.reloadData4Delete();
		}
	}
	
	/**
	 * Maps to the task list's add-reload. Type 2 pages ignore it.
	 */
	public void reloadData(){
		if(mType == 1){
			mMyTaskListView.reloadData4Add();
		}
	}
	
	/**
	 * Only the pre-14 calendar view receives lifecycle calls. The API 14+ view and the task list
	 * get nothing here.
	 */
	public void onResume(){
	    if(mType == 2){
	    	if(android.os.Build.VERSION.SDK_INT < 14){
	    		mSystemCalendarViewUnder4.onResume();
	    	}
	    }
	}
	
	public void onPause(){
	    if(mType == 2){
	    	if(android.os.Build.VERSION.SDK_INT < 14){
	    		mSystemCalendarViewUnder4.onPause();
	    	}
	    }
	}
	
	public void notifyDataSetChanged(){
		if(mType == 1){
			mMyTaskListView.notifyDataSetChanged();
		} 
	}
	public void startBackgroundThread(){
		if(mType == 1){
			mMyTaskListView.startBackgroundThread();
		} 
	}
	public void stopBackgroundThread(){
		if(mType == 1){
			mMyTaskListView.stopBackgroundThread();
		} 
	}
	public void onDestroy(){
	    if(mType == 2){
	    	if(android.os.Build.VERSION.SDK_INT < 14){
	    		mSystemCalendarViewUnder4.onDestroy();
	    	}
	    }
	}
}
