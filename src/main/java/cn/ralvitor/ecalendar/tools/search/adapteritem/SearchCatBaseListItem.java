/*
 * Base for the search list's row builders. Each subclass fills a shared Holder from a bean and a
 * possibly recycled view, and can call setRingAreaListener so that tapping the ring area toggles
 * the bean's reminder. If UtilsManager.checkIsNeedOpenRemindSetting returns false, the handler
 * shows the remind setting dialog and stops. It also ignores rows whose type is not 1 and system
 * calendar entries. Otherwise it flips isRing between 0 and 2 and saves the change, either to
 * preferences for special festival ids or to the database. It then asks RefreshManager to refresh
 * and notifies the adapter so the row is redrawn.
 */
package cn.ralvitor.ecalendar.tools.search.adapteritem;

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

public abstract class SearchCatBaseListItem {
    /**
     * The shown subclasses reassign this on each generateItemView call, so it refers to the row
     * bound most recently.
     */
    public SearchCatListItem.Holder holder=null;
    public abstract View generateItemView(Context ctx, EcalendarLightBean bean, BaseAdapter adapter,
            ImageLoader2 cacheImageLoader2, View convertView, boolean isLoadOnlyFromCache);

    /**
     * Does nothing when the layout has no ring area. Each call replaces the click listener, so a
     * recycled view always acts on the bean it was last bound to.
     */
    public void setRingAreaListener(SearchCatListItem.Holder holder, final EcalendarLightBean bean, final Context ctx,
            final BaseAdapter ad) {
        if (holder.ll_ringArea != null) {
            holder.ll_ringArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UtilsManager.checkIsNeedOpenRemindSetting(bean.sub_catId, ctx)) {
                        // The cast means ctx must be an Activity. The toggle is skipped entirely
                        // in this case.
                        UtilsManager.getDialogOnRemindingSetting((Activity)ctx, bean.sub_catId);
                        return;
                    }else if (bean.needShowViewType != 1)
                        return;
                    else if (bean.isSysCalendar)
                        return;
                    else if (bean.id == -1 || bean.id == -2 || bean.id == -3
                            || bean.id == -4) {
                        // special festival entries keep their ring state in preferences
                        if (bean.isRing == 0) {
                            UtilsManager.Toast(ctx, ctx.getString(R.string.turnedon, new Object[] {
                                bean.title
                            }));
                            // The preference key is the id as text; for example, id -2 is stored
                            // under "-2". These entries are not written to the database.
                            MyPreferencesSimple.getInstance(ctx).setSpecialFestivalIsRing(bean.id + "", true);
                            bean.isRing = 2;
                        } else {
                            UtilsManager.Toast(ctx, ctx.getString(R.string.turnedoff, new Object[] {
                                bean.title
                            }));
                            MyPreferencesSimple.getInstance(ctx).setSpecialFestivalIsRing(bean.id + "", false);
                            bean.isRing = 0;
                        }
                    } else {
                        // Any nonzero isRing counts as on, so 1 or 2 becomes 0, and 0 always
                        // becomes 2.
                        if (bean.isRing == 0) {
                            UtilsManager.Toast(ctx, ctx.getString(R.string.turnedon, new Object[] {
                                bean.title
                            }));
                            bean.isRing = 2;
                        } else {
                            UtilsManager.Toast(ctx, ctx.getString(R.string.turnedoff, new Object[] {
                                bean.title
                            }));
                            bean.isRing = 0;
                        }
                        // Sub categories 998 and 999 are saved with flag 5 and isSyn 1 and are not
                        // passed to SynService. All other entries get flag 6 and isSyn 0, and
                        // SynService is told that this id changed.
                        DBManager dbm = DBManager.open(ctx);
                        if ((bean.sub_catId != 998) && (bean.sub_catId != 999)) {
                            bean.flag = 6;
                            bean.isSyn = 0;
                            dbm.updateOneDataIsRingToEcalendarTableData(bean.id, bean.flag,bean.isSyn, bean.isRing);
                            SynService.oneDataChanged(ctx, bean.id);
                        } else {
                            bean.flag = 5;
                            bean.isSyn = 1;
                            dbm.updateOneDataIsRingToEcalendarTableData(bean.id, bean.flag,bean.isSyn, bean.isRing);
                        }
                    }
                    // This step runs for festival and database entries alike. Sub category 5001
                    // uses the alarm-specific refresh; every other entry refreshes with code 6 and
                    // its id.
                    if (bean.sub_catId != 5001) {
                        RefreshManager.getInstance(ctx).refreshSoftwareView(6, bean.id);
                    } else {
                        RefreshManager.getInstance(ctx).refreshSoftwareViewByAlarm(bean.id);
                    }
                    // Redrawing lets the row's icon and time color reflect the new isRing value.
                    if (ad != null) {
                        ad.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
