/*
 * Base for the row builders: each subclass inflates or reuses a view and fills the shared holder
 * field, and setRingAreaListener wires the reminder toggle. On a tap, if reminder settings need
 * attention, only the settings dialog is shown. Otherwise, for type-1 rows that are not system
 * calendar rows, the tap flips isRing between 0 and 2 and saves it, to preferences for ids -1 to
 * -4 and to the database for other ids. It then asks RefreshManager to update other views and
 * notifies the adapter so the row redraws with the new icon.
 */
package cn.ralvitor.ecalendar.myday.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;

import im.ecloud.ecalendar.R;

public abstract class MydayBaseListItem {
    /**
     * Overwritten on every generateItemView call, so it reflects only the row built most recently.
     */
    public MydayListItem.Holder holder;

    public abstract View generateItemView(final Context ctx,
                                          final EcalendarLightBean bean,
                                          final BaseAdapter adapter,
                                          ImageLoader2 imageLoader,
                                          View convertView,
                                          boolean isLoadOnlyFromCache,
                                          int position);

    public void setRingAreaListener(MydayListItem.Holder holder,final EcalendarLightBean bean, final Context ctx, final BaseAdapter adapter) {
        // Layouts without a ring area leave this null and get no listener.
        if(holder.ll_ringArea != null){
            holder.ll_ringArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this check returns false, the dialog is the only effect and the bean
                    // stays unchanged.
                    if (!UtilsManager.checkIsNeedOpenRemindSetting(bean.sub_catId, ctx)) {
                        UtilsManager.getDialogOnRemindingSetting((Activity) ctx, bean.sub_catId);
                    }else{
                        // Type-1 rows of the app's own data toggle; system calendar rows and other
                        // types ignore the tap.
                        if (bean.needShowViewType == 1 && !bean.isSysCalendar){
                            // These four ids are kept in preferences keyed by the id as text, not
                            // in the database, and start no sync.
                            if (bean.id == -1 || bean.id == -2 || bean.id == -3 || bean.id == -4) {
                                // Any nonzero isRing counts as on: a value of 1 turns off to 0,
                                // and turning on always writes 2.
                                if(bean.isRing == 0){
                                    UtilsManager.Toast(ctx, ctx.getString(R.string.turnedon,bean.title));
                                    MyPreferencesSimple.getInstance(ctx).setSpecialFestivalIsRing(bean.id+"",true);
                                    bean.isRing = 2;
                                }else{
                                    UtilsManager.Toast(ctx, ctx.getString(R.string.turnedoff,bean.title));
                                    MyPreferencesSimple.getInstance(ctx).setSpecialFestivalIsRing(bean.id+"",false);
                                    bean.isRing = 0;
                                }
                            }else{
                                if(bean.isRing == 0){
                                    UtilsManager.Toast(ctx, ctx.getString(R.string.turnedon,bean.title));
                                    bean.isRing = 2;
                                }else{
                                    UtilsManager.Toast(ctx, ctx.getString(R.string.turnedoff,bean.title));
                                    bean.isRing = 0;
                                }
                                DBManager db = DBManager.open(ctx);
                                // Sub-categories other than 998 and 999 are saved with flag 6 and
                                // isSyn 0 and handed to SynService. 998 and 999 are saved with
                                // flag 5 and isSyn 1 and are not handed on.
                                if (bean.sub_catId != 998 && bean.sub_catId != 999) {
                                    bean.flag = 6;
                                    bean.isSyn = 0;
                                    db.updateOneDataIsRingToEcalendarTableData(bean.id, bean.flag, bean.isSyn, bean.isRing);
                                    SynService.oneDataChanged(ctx, bean.id);
                                } else {
                                    bean.flag = 5;
                                    bean.isSyn = 1;
                                    db.updateOneDataIsRingToEcalendarTableData(bean.id, bean.flag, bean.isSyn, bean.isRing);
                                }
                            }
                            // Sub-category 5001 takes the alarm refresh path; all others refresh
                            // with code 6.
                            if (bean.sub_catId != 5001) {
                                RefreshManager.getInstance(ctx).refreshSoftwareView(6,bean.id);
                            } else {
                                RefreshManager.getInstance(ctx).refreshSoftwareViewByAlarm(bean.id);
                            }
                            // With no adapter, the data still changes but the row is not redrawn
                            // here.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }
}
