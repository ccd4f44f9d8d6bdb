/*
 * Reads and writes events in the Android system calendar provider. queryData2System runs a chain
 * of asynchronous queries on one QueryHandler. It first lists one day's instances and picks the
 * instance whose event id matches, then loads that event row, then loads its reminders if it has
 * an alarm. Each stage reports to the DataCallBack stored in mDataCallBack, and the last call
 * replaces it. Saving and deleting both go through one reused Done runnable, whose code bits
 * select EditEventHelper.saveEvent or DeleteEventHelper.delete. Reminder writes are delegated to
 * EditEventHelper.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;
import android.text.format.Time;

import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.AsyncQueryService;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;

import java.util.ArrayList;
import java.util.Calendar;

public class EditSystemEventUtil {
	private static final String TAG = "EditSystemEventUtil";
	/**
	 * Token for the first query stage; 1001 cannot be mistaken for the single-bit stage tokens 1,
	 * 2, 4 and 8 in the onQueryComplete switch.
	 */
	private static final int TOKEN_TIME = 1001;
	private CalendarEventModel mModel;
	private CalendarEventModel mOriginalModel;
	private final Intent mIntent;
	private QueryHandler mHandler;
	private EditEventHelper mHelper;
	private Activity mContext;
	private DataCallBack mDataCallBack;
	private Uri mUri;
	/**
	 * Builds the working model from the intent; the original model stays unset until
	 * insertData2System supplies one.
	 */
	public EditSystemEventUtil(Activity activity, boolean icicle, Intent intent) {
        mIntent = intent;
        mContext = activity;
        mHelper = new EditEventHelper(activity,null);
        mHandler = new QueryHandler(activity.getContentResolver());
        mModel = new CalendarEventModel(activity, mIntent);
    }
	/**
	 * Here mModel and mOriginalModel both stay null until insertData2System assigns them, so only
	 * the query, delete and reminder paths work right after this constructor.
	 */
	public EditSystemEventUtil(Activity activity) {
		mIntent = null;
        mContext = activity;
        mHelper = new EditEventHelper(activity,null);
        mHandler = new QueryHandler(activity.getContentResolver());
    }
	/**
	 * Builds an Instances URI spanning the local day that contains startmilles, from 00:00 to
	 * 23:59 of that day. The event id travels as the query cookie. For example, any start time
	 * during day D yields the bounds D 00:00 and D 23:59, and the instance for id is searched
	 * among all instances of D.
	 */
	public void queryData2System(DataCallBack dataCallBack,long id,long startmilles){
		UtilsManager.printlog4zxl("e", TAG, "queryData2System->id:"+id);
		Calendar temp = Calendar.getInstance();
		temp.setTimeInMillis(startmilles);
		int year = temp.get(Calendar.YEAR);
		int month = temp.get(Calendar.MONTH);
		int day = temp.get(Calendar.DAY_OF_MONTH);
		Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
        Time time=new Time();
        // Time.set takes second, minute, hour, monthDay, month, year; Calendar.MONTH and
        // Time.month are both zero-based, so month is passed unchanged.
        time.set(0, 0, 0, day, month, year);
        ContentUris.appendId(builder, time.toMillis(true));
        time.hour = 23;
        time.minute = 59;
        // Second appended id is the range end; the Instances URI expects begin then end in that
        // order.
        ContentUris.appendId(builder, time.toMillis(true));
        UtilsManager.printlog4zxl("d",TAG,"builder.build()-->"+builder.build());
        // Kick off the query
        mHandler.startQuery(TOKEN_TIME, id, builder.build(),
                null, null, null, null);
        // AsyncQueryHandler delivers onQueryComplete on the handler's thread later, so setting the
        // callback after startQuery still makes it visible to the result when both run on the same
        // thread.
        mDataCallBack = dataCallBack;
	}
	private static final boolean DEBUG = false;
	private static final int TOKEN_UNITIALIZED = 1 << 31;
	private static final int TOKEN_EVENT = 1 << 0;
	private static final int TOKEN_ATTENDEES = 1 << 1;
	private static final int TOKEN_REMINDERS = 1 << 2;
	private static final int TOKEN_CALENDARS = 1 << 3;  
    /**
     * Mask of all four single-bit stage tokens.
     */
    private static final int TOKEN_ALL = TOKEN_EVENT | TOKEN_ATTENDEES
            | TOKEN_REMINDERS | TOKEN_CALENDARS ;
    /**
     * One Done instance is shared by save and delete, so fields set by an earlier call, such as
     * the event or callback, remain until overwritten.
     */
    private final Done mOnDone = new Done();

	public void insertData2System(CalendarEventModel mModel, CalendarEventModel mOriginalModel, int mModification) {
		this.mModel = mModel;
		this.mOriginalModel = mOriginalModel;
		// Done code 2 means save
		mOnDone.setDoneCode(2);
		mOnDone.setModel(mModel);
		mOnDone.setOriginalModel(mOriginalModel);
		mOnDone.setmModification(mModification);
		// Runs synchronously on the caller's thread rather than through the query handler.
		mOnDone.run();
	}
	public void deleteData2System(Event mEvent, Runnable run) {
		// Done code 4 means delete
		mOnDone.setDoneCode(4);
		// A modification of 0 is turned into MODIFY_ALL by Done.run, so this delete maps to which
		// = 2 and targets the whole series.
		mOnDone.setmModification(0);
		mOnDone.setEvent(mEvent);
		mOnDone.setmRunnableCallBack(run);
		mOnDone.run();
	}
	public void saveReminders(long Id,ArrayList<CalendarEventModel.ReminderEntry> reminderss,DataCallBack dataCallBack){
		mHelper.saveReminders4Operation(Id,reminderss,dataCallBack);
	}
	public void deleteReminders(long Id,DataCallBack dataCallBack){
		mHelper.deleteAllReminders4Operation(Id,dataCallBack);
	}
	/**
	 * The update is sent through AsyncQueryService rather than mHandler, so no onQueryComplete
	 * case handles its result.
	 */
	public void updateHasAlarm(long eventId, boolean hasAlarm) {
		AsyncQueryService service = new AsyncQueryService(mContext);
		Uri updateUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
		ContentValues values = new ContentValues();
		values.put(Events.HAS_ALARM, hasAlarm ? 1 : 0);
		service.startUpdate(0, null, updateUri, values, null, null, 0);
	}
	private class QueryHandler extends AsyncQueryHandler {
        public QueryHandler(ContentResolver cr) {
            super(cr);
        }
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        	// A null cursor ends the chain for that token without invoking any callback.
        	if (cursor == null) {
        		UtilsManager.printlog4zxl("e", TAG, "onQueryComplete->token:"+token+" ,cur:null");
        		return;
        	}
            // Make sure we are still alive.
            if (mContext == null || mContext.isFinishing()) {
        		UtilsManager.printlog4zxl("e", TAG, "onQueryComplete->mContext:null or mContext:isFinishing()");
                cursor.close();
                return;
            }

            ArrayList<CalendarEventModel.ReminderEntry> ReminderEntrys;
            switch (token) {
                case TOKEN_EVENT:
                	UtilsManager.printlog4zxl("e", TAG, "onQueryComplete->TOKEN_EVENT");
                    try {
                        if (cursor.getCount() == 0) {
                            // The cursor is empty. This can happen if the event was deleted.
                        	cursor.close();
                        	if (mDataCallBack!=null) {
                        		// The empty case reports success=false with zero begin and end and
                        		// the already-closed cursor. mUri is whatever the TOKEN_TIME stage
                        		// set.
                        		mDataCallBack.queryEvent2SystemCallBack(cursor, mUri, 0, 0, false);
                        	}
                      	  UtilsManager.printlog4zxl("e", TAG, "onQueryComplete->TOKEN_EVENT:cursor.getCount() == 0");
                        }else{
                    	  if (mDataCallBack!=null) {
                    		  // The cookie is the {begin, end} pair chosen in the TOKEN_TIME case.
                    		  long[] longs = (long[]) cookie;
                    		  mDataCallBack.queryEvent2SystemCallBack(cursor, mUri, longs[0], longs[1], true);
						}
                            // Start the next query.
                            long eventId = EditEventHelper.getEventIdFromCursor(cursor);
                    		UtilsManager.printlog4zxl("e", TAG, "onQueryComplete->TOKEN_EVENT->TOKEN_REMINDERS->eventId:"+eventId);
								boolean hasAlarm = EditEventHelper.getHasAlarmFromCursor(cursor);
								// Reminders are queried only when the event row has its alarm flag
								// set; without it, queryReminder2SystemCallBack is never called
								// for this event.
								if (hasAlarm) {
									Uri uri = Reminders.CONTENT_URI;
						            String ss[] = { Long.toString(eventId) };
						            mHandler.startQuery(TOKEN_REMINDERS, null, uri, EditEventHelper.REMINDERS_PROJECTION, "event_id=?",
						                    ss, null);
								}
                        }
                    } finally {
                    	if (cursor!=null) {
                    		cursor.close();
						}
                    }
                    break;
                case TOKEN_ATTENDEES:
                	UtilsManager.printlog4zxl("e", TAG, "onQueryComplete->TOKEN_ATTENDEES");
                    try {
                        // Columns are read by position: 0 attendee id, 1 name, 2 email, 3
                        // relationship, 4 status.
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(1);
                            String email = cursor.getString(2);
                            int status = cursor.getInt(4);
                            int relationship = cursor.getInt(3);
                            if (relationship == Attendees.RELATIONSHIP_ORGANIZER) {
                            	if(email != null){
                            		mModel.mOrganizer = email;
                            		mModel.mIsOrganizer = mModel.mOwnerAccount.equalsIgnoreCase(email);
                            		mOriginalModel.mOrganizer = email;
                            		mOriginalModel.mIsOrganizer = mOriginalModel.mOwnerAccount.equalsIgnoreCase(email) ;
                            	}
                                // With no display name, the organizer's email is used; this runs
                                // even when email was null, leaving any earlier organizer value in
                                // place.
                                if (TextUtils.isEmpty(name)) {
                                	mModel.mOrganizerDisplayName = mModel.mOrganizer;
                                	mOriginalModel.mOrganizerDisplayName = mOriginalModel.mOrganizer;
                                } else {
                                	mModel.mOrganizerDisplayName = name;
                                	mOriginalModel.mOrganizerDisplayName = name;
                                }
                            }

                            // The owner's own row sets the self attendee id and status instead of
                            // being listed. Every other row is added as one Attendee object shared
                            // by both models.
                            if (email != null &&
                                    mModel.mOwnerAccount != null &&
                                    mModel.mOwnerAccount.equalsIgnoreCase(email)) {
                                int attendeeId = cursor.getInt(0);
                                mModel.mOwnerAttendeeId = attendeeId;
                                mModel.mSelfAttendeeStatus = status;
                                
                                mOriginalModel.mOwnerAttendeeId = attendeeId;
                                mOriginalModel.mSelfAttendeeStatus = status;
                            } else {
                                CalendarEventModel.Attendee attendee =
                                        new CalendarEventModel.Attendee(name, email);
                                attendee.mStatus = status;
                                mModel.addAttendee(attendee);
                                
                                mOriginalModel.addAttendee(attendee);
                            }
                        }
                    } finally {
                        cursor.close();
                    }

                    
                    break;
                case TOKEN_REMINDERS:
                	UtilsManager.printlog4zxl("e", TAG, "onQueryComplete->TOKEN_REMINDERS");
                	try {
                		// A fresh list is built for each result, so the callback may receive an
                		// empty list if the event has no reminder rows.
                		ReminderEntrys = new ArrayList<CalendarEventModel.ReminderEntry>();
                    while (cursor.moveToNext()) {
                        // Column 1 holds the minutes and column 2 holds the method.
                        int minutes = cursor.getInt(1);
                        int method = cursor.getInt(2);
                        CalendarEventModel.ReminderEntry re = CalendarEventModel.ReminderEntry.valueOf(minutes, method);
                        ReminderEntrys .add(re);
                    }
                    if (mDataCallBack!=null) {
                    	mDataCallBack.queryReminder2SystemCallBack(ReminderEntrys);
					}
                } finally {
                    cursor.close();
                }
                
                break;
                case TOKEN_CALENDARS:
                	UtilsManager.printlog4zxl("e", TAG, "onQueryComplete->TOKEN_CALENDARS");
                try {
                    // Both models copy calendar fields from the cursor only when a calendar id is
                    // already set; -1 marks none chosen.
                    if (mModel.mCalendarId == -1) {
                        Utils.matrixCursorFromCursor(cursor);
                    } else {
                    	EditEventHelper.setModelFromCalendarCursor(mModel, cursor);
                    	EditEventHelper.setModelFromCalendarCursor(mOriginalModel, cursor);
                    }
                } finally {
                	if (cursor!=null) {
                		 cursor.close();
					}
                }

              
                break;
                case TOKEN_TIME:
                	long curEventId = (Long) cookie;
            		UtilsManager.printlog4zxl("e", TAG, "onQueryComplete->TOKEN_TIME->cursor.getCount():"+cursor.getCount()+",id:"+curEventId);
                	try {
                    // An empty instance list ends the chain here: no event query runs and the
                    // callback is never invoked.
                    if (cursor.moveToFirst()) {
                    	long start = 0,end = 0;
                    	  do{
                            long eventId = cursor.getLong(cursor.getColumnIndex(Instances.EVENT_ID));
                          // The first instance matching the id wins. If none matches, start and
                          // end stay 0 and the event query still runs with {0, 0} as its cookie.
                          if (eventId==curEventId) {
                        	  start = cursor.getLong(cursor.getColumnIndex(Instances.BEGIN));
                              end = cursor.getLong(cursor.getColumnIndex(Instances.END));
                      		UtilsManager.printlog4zxl("e", TAG, "onQueryComplete->TOKEN_TIME->获取的instance eventid："+eventId+",start:"+start+",end:"+end);
                        	  break;
						}
                    	  }while(cursor.moveToNext());
                  	// mUri is stored for the TOKEN_EVENT stage, which passes it to the callback.
                  	mUri = ContentUris.withAppendedId(Events.CONTENT_URI, curEventId);
                      UtilsManager.printlog4zxl("e", TAG, "startQuery: uri for event is " + mUri.toString());
                      mHandler.startQuery(TOKEN_EVENT, new long[]{start,end}, mUri, EditEventHelper.EVENT_PROJECTION, null, null,
                              null);
                    }
                    } finally {
                    	if (cursor!=null) {
                    		cursor.close();
						}

                    }
                	break;

            default:
            	UtilsManager.println("关闭游标.......");
			cursor.close();
                break;
            }
            
        }
    }
	/**
     * Saves or deletes the event according to the done code.
     */
    class Done implements EditEventHelper.EditDoneRunnable {

        /**
         * -1 has every bit set, so a run before setDoneCode would test true for both save and
         * delete.
         */
        private int mCode = -1;
        private CalendarEventModel mCalendarEventModel;
        private Event event;
        private Runnable mRunnableCallBack;
		@Override
        public void setDoneCode(int code) {
            mCode = code;
        }
		public void setModel(CalendarEventModel model) {
			mCalendarEventModel = model;
		}
		/**
		 * 0 means unset; run replaces it with MODIFY_ALL and keeps that value for later runs.
		 */
		private int mModification = 0;
		private CalendarEventModel mOriginalModel;
		public void setOriginalModel(CalendarEventModel mOriginalModel) {
			this.mOriginalModel = mOriginalModel;
		}
		public void setmModification(int mModification) {
			this.mModification = mModification;
		}
		public void setEvent(Event event) {
			this.event = event;
		}
		public void setmRunnableCallBack(Runnable mRunnableCallBack) {
			this.mRunnableCallBack = mRunnableCallBack;
		}
		@Override
        public void run() {
			// Save and delete are chosen by bit tests, so a code with both bits set would save and
			// then delete.
			UtilsManager.printlog4zxl("e", TAG, "Done run()");
			// Default to modifying all instances.
        	if (mModification==0) {
        		mModification = EditEventHelper.MODIFY_ALL;
			}
            // Bit 2 requests a save
            if ((mCode & 2) != 0 && mCalendarEventModel != null) {
                // isEmptyNewEvent reads the outer mModel and mOriginalModel, which
                // insertData2System set to the same objects passed here. A blank new event shows a
                // toast and is not saved.
                if (isEmptyNewEvent()) {
                	UtilsManager.Toast(mContext, "无效活动");
                } else {
                	if (mHelper.saveEvent(mCalendarEventModel, mOriginalModel, mModification) ) {
                		  if (mCalendarEventModel.mUri!=null) {
                		    }
						}
                }
            }
            // Bit 4 requests a delete
            if ((mCode & 4) != 0 && event != null) {
            	UtilsManager.printlog4zxl("e", TAG, "DONE_DELETE");
            	long begin = event.startMillis;
            	long end = event.endMillis;
            	int which = -1;
            	// Maps the modification scope to the delete helper's choice: selected instance 0,
            	// this and following 1, all 2. Any other value leaves -1.
            	switch (mModification) {
				case EditEventHelper.MODIFY_SELECTED:
					which = 0;
					break;
				case EditEventHelper.MODIFY_ALL_FOLLOWING:
					which = 1;
					break;
				case EditEventHelper.MODIFY_ALL:
					which = 2;
					break;
				default:
					break;
				}
            	 DeleteEventHelper deleteEventHelper = new DeleteEventHelper(mContext);
            	 // The instance's own begin and end are passed so that the helper knows which
            	 // occurrence is affected.
            	 deleteEventHelper.delete(begin, end, event.id, which, mRunnableCallBack);
			}
            
        }

    }

	
	
	/**
	 * 为空判断
	 */
	boolean isEmptyNewEvent() {
		// An existing original model means an existing event is being edited, which is never
		// treated as empty.
		if (mOriginalModel!=null) {
			return false;
		}
		return isEmpty();
	}
		/**
		 * Whitespace-only text counts as empty; for example, a title of spaces and a null location
		 * return true.
		 */
		private boolean isEmpty(){
			if (mModel.mTitle!=null) {
				String string = mModel.mTitle.trim();
				if (string.length()>0) {
					return false;
				}
			}
			if (mModel.mLocation!=null) {
				String string =mModel.mLocation.trim();
				if (string.length()>0) {
					return false;
				}
			}
			
			return true;
		}

}
