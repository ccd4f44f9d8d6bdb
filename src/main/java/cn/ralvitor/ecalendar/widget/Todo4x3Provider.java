package cn.ralvitor.ecalendar.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.EventDetail;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;
import cn.ralvitor.ecalendar.tools.todo.AddEditTodoActivity;

public class Todo4x3Provider extends AppWidgetProvider {

    /**
     * Rebuilt for each widget instance inside refreshWidgets, so nothing carries over between
     * instances.
     */
    RemoteViews remoteViews;
    EventDbHelper todoManager;
    SettingsManager dataManager;
    /**
     * Obtained lazily wherever it is first needed, because onUpdate, onReceive and refreshWidgets
     * can each be the first to run.
     */
    AppSettings widgetStore;
    public static String CLICK_ITEM_ACTION = "im.ecloud.ecalendar_com.example.android.todo4x3.CLICKITEM";//项目点击广播
    public static String DIALOG_ACTION = "im.ecloud.ecalendar_com.example.android.todo4x3.DIALOG";//点击对话框广播

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // refreshWidgets looks up every id of this provider itself, so each pass of this loop
        // redraws all instances, not only appWidgetIds[i].
        for (int i = 0; i < appWidgetIds.length; i++) {
            refreshWidgets(context);
        }
        if (widgetStore == null) {
            widgetStore = AppSettings.getInstance(context);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The deleted instance's style string is dropped so a later instance that reuses the id
        // starts again from the default.
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            // The extra is read as an object and parsed from its text; a missing "appWidgetId"
            // extra throws here.
            int widgetId = Integer.valueOf(intent.getExtras().get("appWidgetId").toString());
            if (widgetStore == null) {
                widgetStore = AppSettings.getInstance(context);

            }
            widgetStore.remove("widget" + widgetId);
        } else {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cnChord = new ComponentName(context, Todo4x3Provider.class);

            // Returning early when no instance exists also skips super.onReceive below.
            if (action.equals(Intent.ACTION_USER_PRESENT)) {
                int appWidgetIds[] = mgr.getAppWidgetIds(cnChord);
                if (appWidgetIds.length > 0) {
                    refreshWidgets(context);
                } else {
                    return;
                }
            } else if (action.equals("im.ecloud.ecalendar_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE")
                    || action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED")
                    || action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")
                    || action.equals(Intent.ACTION_DATE_CHANGED)
                    || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged")
                    || action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")
                    || action.equals("android.intent.action.PHONE_STATE")
                    || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")
                    || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
                    || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED")) {
                refreshWidgets(context);
            } else if (action.equals(DIALOG_ACTION)) {
                refreshWidgets(context);
                if (widgetStore == null) {
                    widgetStore = AppSettings.getInstance(context);

                }
                if (widgetStore.shouldShowWidgetDialog()) {
                    Intent dialogIntent = new Intent(context, WidgetDialog.class);
                    // The timestamped action keeps each launch intent different from earlier ones.
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an
                    // Activity.
                    dialogIntent.setAction("widgetdialog" + System.currentTimeMillis());
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialogIntent);
                }
            } else if (action.equals(CLICK_ITEM_ACTION)) {

                // These extras come from the fill-in intent of the tapped row, merged into the
                // template built in refreshWidgets. The defaults -1 and -100 mark a missing type
                // or id.
                int type = intent.getIntExtra("type", -1);
                int id = intent.getIntExtra("dataId", -100);
                EventDetail todoDetail = new EventDetail();
                switch (type) {
                    case -1://点击广播为空
                        break;
                    case 0:
                        if (id != -100) {
                            // The row's serialized data is parsed, isDone flips between 0 and 1,
                            // and the result is re-serialized and written back under the same id.
                            // The redraw then shows the new state.
                            todoDetail.parseData(intent.getStringExtra("data"));
                            todoDetail.isDone = todoDetail.isDone == 0 ? 1 : 0;
                            todoDetail.data = todoDetail.buildData();
                            todoManager = EventDbHelper.getInstance(context);
                            // updateData is called statically, so the instance fetched just before
                            // is not the one used for the write.
                            EventDbHelper.updateData(id, todoDetail.data);
                            refreshWidgets(context);
                        }
                        break;
                    //点击编辑待办
                    case 1:
                        if (id != -100) {
                            Intent todoEditIntent = new Intent(context, AddEditTodoActivity.class);
                            // The "edit" suffix on the class name lets the editor tell this entry
                            // point apart from the new-to-do button, which passes the bare name.
                            todoEditIntent.putExtra(TimeMasterActivity.fromClassName, this.getClass().getName() + "edit");
                            todoEditIntent.putExtra("id", id);
                            todoEditIntent.putExtra("sub_catid", 4001);
                            todoEditIntent.putExtra("catId", intent.getIntExtra("catid", -1));
                            todoEditIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(todoEditIntent);
                        }

                        break;
                    case 2:
                        if (id != -100) {
                            todoDetail.parseData(intent.getStringExtra("data"));
                            // Same round trip as case 0, but flipping isMarked instead of isDone.
                            todoDetail.isMarked = todoDetail.isMarked == 0 ? 1 : 0;
                            todoDetail.data = todoDetail.buildData();
                            todoManager = EventDbHelper.getInstance(context);
                            EventDbHelper.updateData(id, todoDetail.data);
                            refreshWidgets(context);

                        }
                        break;
                    default:
                        break;
                }

            }
        }
        // AppWidgetProvider's own onReceive runs last and dispatches the standard widget
        // broadcasts, such as update and deleted, to their callbacks. onUpdate is reached through
        // this call.
        super.onReceive(context, intent);
    }




    @TargetApi(14)
    private synchronized void refreshWidgets(Context context) {
        if (dataManager == null) {
            dataManager = SettingsManager.getInstance(ApplicationManager.appContext);
        }
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cnChord = new ComponentName(context, Todo4x3Provider.class);
        int appWidgetIds[] = mgr.getAppWidgetIds(cnChord);

        for (int i = 0; i < appWidgetIds.length; i++) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_todoandnote4_3);
            if (widgetStore == null) {
                widgetStore = AppSettings.getInstance(context);

            }
            // The style string is one theme character ("0" or "1") followed by a number from 0 to
            // 255. That number is scaled to a percentage b with integer division.
            String widgetsmsg = widgetStore.getString("widget" + appWidgetIds[i]);
            // Used when the number part cannot be parsed. For example "0" has an empty number
            // part, so b stays 30 and theme 0 gets h8 over h7.
            int b = 30;
            if (!TextUtils.isEmpty(widgetsmsg)) {
                String widgeth = widgetsmsg.substring(0, 1);
                String widgetb = "";
                if (widgetsmsg.length() > 1)
                    widgetb = widgetsmsg.substring(1, widgetsmsg.length());
                try {
                    // Worked example: for "1200", 200*100/255 = 78, which falls in 75..84. Theme 1
                    // then gets h18 for the header and h17 for the background. For 255 the result
                    // is 100, which lands in the final else.
                    b = Integer.valueOf(widgetb) * 100 / 255;
                } catch (Exception e) {
                }
                // The ranges step by ten from 15 upward: 1..14, 15..24, and so on. b = 0 gets g6
                // as the background.
                if (widgeth.equals("0")) {
                    if (b == 0) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h5);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.g6);
                    } else if (0 < b && b < 15) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h6);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h5);
                    } else if (14 < b && b < 25) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h7);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h6);
                    } else if (24 < b && b < 35) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h8);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h7);
                    } else if (34 < b && b < 45) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h9);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h8);
                    } else if (44 < b && b < 55) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h10);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h9);
                    } else if (54 < b && b < 65) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h11);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h10);
                    } else if (64 < b && b < 75) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h12);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h11);
                    } else if (74 < b && b < 85) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h13);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h12);
                    } else if (84 < b && b < 95) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h14);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h13);
                    } else {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h14);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h13);
                    }

                } else if (widgeth.equals("1")) {
                    if (b == 0) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h0);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.g6);
                    } else if (0 < b && b < 15) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h1);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h0);
                    } else if (14 < b && b < 25) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h2);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h1);
                    } else if (24 < b && b < 35) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h3);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h2);
                    } else if (34 < b && b < 45) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h4);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h3);
                    } else if (44 < b && b < 55) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h15);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h4);
                    } else if (54 < b && b < 65) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h16);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h15);
                    } else if (64 < b && b < 75) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h17);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h16);
                    } else if (74 < b && b < 85) {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h18);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h17);
                    } else {
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h19);
                        remoteViews.setImageViewResource(R.id.widgettodo_listv_bg, R.drawable.h18);
                    }
                }
            } else {
                remoteViews.setImageViewResource(R.id.widgettodo_listv_head, R.drawable.h0);
                widgetStore.putString("widget" + appWidgetIds[i], "125");
            }
            //设置小组件点击事件
            Intent serviceIntent = new Intent(context, Todo4x3Service.class);
            // The intent's own URI is set as its data so each instance's adapter intent compares
            // unequal. Otherwise the system could share one list factory across widgets.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);

            remoteViews.setRemoteAdapter(R.id.widgettodo_listv_content, serviceIntent);//绑定待办展示listview的适配器
            remoteViews.setEmptyView(R.id.widgettodo_listv_content, R.id.widgettodo_nomessage);//设置listview为空时展示的视图

            // This is the template that every row's fill-in intent is merged into, so its
            // broadcasts arrive back in onReceive as CLICK_ITEM_ACTION.
            Intent clickIntent = new Intent(context, Todo4x3Provider.class);
            clickIntent.setAction(CLICK_ITEM_ACTION);

            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);

            // Putting the instance id into the data makes each instance's PendingIntent distinct.
            // Without it, request code 0 and FLAG_UPDATE_CURRENT would make all instances share
            // one PendingIntent and overwrite each other's extras.
            clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.widgettodo_listv_content, pendingIntent);

            //点击后打开新建待办界面
            Intent addIntent = new Intent(context, AddEditTodoActivity.class);
            // Passes the bare class name, while edits from a row pass the name with "edit"
            // appended.
            addIntent.putExtra(TimeMasterActivity.fromClassName, this.getClass().getName());
            PendingIntent addPendingIntent = PendingIntent.getActivity(context, 0, addIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widgettodo_todoedit, addPendingIntent);

            Intent searchIntent = new Intent(context, SearchAllDataActivity.class);
            searchIntent.putExtra(TimeMasterActivity.fromClassName, this.getClass().getName());
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The timestamped action makes this intent differ from ones built on earlier
            // refreshes.
            searchIntent.setAction("weather_search" + System.currentTimeMillis());
            PendingIntent searchPendingIntent = PendingIntent.getActivity(context, 0, searchIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widgettodo_todosearch, searchPendingIntent);

            Intent appIntent = new Intent(context, SplashActivity.class);
            appIntent.putExtra(TimeMasterActivity.fromClassName, this.getClass().getName());
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
            // Tapping the top part of the widget opens the app through SplashActivity.
            remoteViews.setOnClickPendingIntent(R.id.widgettodo_listv_toppart, appPendingIntent);

            try {
                mgr.updateAppWidget(appWidgetIds[i], remoteViews);
                mgr.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.widgettodo_listv_content);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
