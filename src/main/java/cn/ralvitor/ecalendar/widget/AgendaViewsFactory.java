/*
 * Supplies the rows of a home-screen collection widget that lists the stored notes of one month.
 * The constructor fixes the year and month from the launching intent, and onDataSetChanged reads
 * that month's rows from EventDbHelper into items, sorting them with EventComparator or leaving a
 * single viewType -2 placeholder when none are found. getViewAt turns each item into RemoteViews,
 * calling buildTexts to pick the title, abstract and image list from the item's extra JSON, then
 * loading the first image from the network or from a file. buildTexts leaves the video count in
 * the shared videoCount field, which getViewAt reads right afterwards, so the two must run in that
 * order for each row.
 */
package cn.ralvitor.ecalendar.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.NoteEvent;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The collection-widget factory interface it implements exists from API level 11, which this
 * annotation records for lint.
 */
@TargetApi(11)
final class AgendaViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Rows shown by the widget, rebuilt on each onDataSetChanged; after a load it is never empty,
     * because a month without notes gets one placeholder row.
     */
    ArrayList<NoteEvent> items = new ArrayList<NoteEvent>();
    /**
     * Holds the row built last by getViewAt; every call replaces it, so nothing carries over
     * between rows.
     */
    RemoteViews views;
    /* 视频数*/
    private int videoCount = 0;
    private Context context;
    /**
     * Month whose notes are listed; month is 1-based, as the +1 on Calendar.MONTH shows.
     */
    private int year, month;

    public AgendaViewsFactory(Context context, Intent intent) {
        this.context = context;
        // 日程数据默认展示当前月的
        Calendar cal = Calendar.getInstance();
        // Missing extras fall back to today's year and month separately, so an intent carrying
        // only "year" still uses the current month.
        this.year = intent.getIntExtra("year", cal.get(Calendar.YEAR));
        this.month = intent.getIntExtra("month", cal.get(Calendar.MONTH) + 1);
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    /**
     * Never zero once data has loaded, because an empty month still yields the placeholder row.
     */
    public int getCount() {
        return items.size();
    }

    public RemoteViews getViewAt(int position) {
        // Out-of-range positions return null rather than throwing.
        if (position > items.size() - 1) {
            return null;
        }

        int cnt;
        CalendarEvent t = items.get(position);
        // viewType was copied from the row's lineType in onDataSetChanged, or is -2 for the
        // empty-month placeholder.
        int type = t.viewType;
        // 默认为普通日程
        views = new RemoteViews(context.getPackageName(), R.layout.widget_eventview);
        switch (type) {
            case -2:
                // Placeholder row for a month with no notes; it has no data to bind.
                views = new RemoteViews(context.getPackageName(), R.layout.widget_eventview_tip);
                break;
            case 1:
            case 8:
                ArrayList<String> imgs = new ArrayList<String>();
                // buildTexts fills imgs with image paths and sets videoCount as a side effect;
                // both are read below, so this call must come before the media checks.
                String[] texts = buildTexts(context, t, imgs);
                String event_title = texts[0];
                String event_abstract = texts[1];

                views.setTextViewText(R.id.note_title, event_title);
                cnt = imgs.size();
                // With at least one image the separate video indicator is hidden and a count badge
                // shows the image count, e.g. three images show "3"; only a single image with no
                // video hides the badge.
                if (cnt != 0) {
                    views.setViewVisibility(R.id.add_time_video, View.GONE);
                    if (cnt == 1 && videoCount == 0) {
                        // 图片数为1 视频数为0 不显示数量的TextView
                        views.setViewVisibility(R.id.add_time_count, View.GONE);
                    } else {
                        // 图片数不为1 或者 视频数不为0 显示
                        views.setViewVisibility(R.id.add_time_count, View.VISIBLE);
                        views.setTextViewText(R.id.add_time_text, String.valueOf(cnt));
                    }

                    // Only the first image becomes the thumbnail; its path can be empty when it
                    // came from a medias entry without "path", since buildTexts then adds
                    // optString's empty default.
                    String imageUrl = imgs.get(0);
                    if (TextUtils.isEmpty(imageUrl)) {
                        // 第一个参数没有图片
                        views.setViewVisibility(R.id.add_time_img_frame, View.GONE);
                    } else {
                        // 第一个参数有图片 显示图片
                        views.setViewVisibility(R.id.add_time_img_frame, View.VISIBLE);

                        Bitmap bitmap = null;
                        // getScaledUrl is given a 59dp thumbnail width converted to pixels; the
                        // returned string's prefix then decides between network and file loading,
                        // and "http" also matches "https".
                        imageUrl = ETNetworkImageView.getScaledUrl(imageUrl, CalendarUtils.dipToPx(context, 59.0F));
                        if (imageUrl.startsWith("http") || imageUrl.startsWith("ftp")) {
                            // 网络图片使用网络加载bitmap
                            bitmap = downloadBitmap(imageUrl);
                        } else {
                            // 本地图片使用本地加载bitmap
                            bitmap = loadLocalBitmap(imageUrl);
                        }

                        // A failed download or decode hides the thumbnail frame instead of showing
                        // an empty image.
                        if (bitmap == null) {
                            views.setViewVisibility(R.id.add_time_img_frame, View.GONE);
                        } else {
                            views.setImageViewBitmap(R.id.add_time_img, bitmap);
                        }
                    }

                    // INVISIBLE keeps the play mark's space in the layout, unlike GONE.
                    if (videoCount > 0) {
                        // 视频数大于0 显示
                        views.setViewVisibility(R.id.add_time_video_play, View.VISIBLE);
                    } else {
                        // 视频数不大于0 不显示
                        views.setViewVisibility(R.id.add_time_video_play, View.INVISIBLE);
                    }
                } else {
                    // 不显示图片
                    views.setViewVisibility(R.id.add_time_img_frame, View.GONE);

                    // Without images there is no thumbnail to overlay, so a video is shown by its
                    // own indicator instead.
                    if (videoCount > 0) {
                        views.setViewVisibility(R.id.add_time_video, View.VISIBLE);
                    } else {
                        views.setViewVisibility(R.id.add_time_video, View.GONE);
                    }
                }
                // The abstract is empty when buildTexts had to use the excerpt as the title, which
                // hides the detail line.
                if (!TextUtils.isEmpty(event_abstract)) {
                    views.setTextViewText(R.id.event_detail, event_abstract);
                    views.setViewVisibility(R.id.event_detail, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.event_detail, View.GONE);
                }

                // 公历直接显示日期，农历先换算
                String timeStr;
                // isGregorian 1 shows the stored month and day as they are; otherwise
                // calGongliToNongli converts the stored date, elements 1 and 2 of its result serve
                // as month and day, and the last formatMonthDay argument changes from 1 to 0.
                if (t.isGregorian == 1) {
                    timeStr = CalendarUtils.formatMonthDay(t.month, t.day, 1) + " "
                            + CalendarUtils.formatTime(t.hour, t.minute);
                } else {
                    long[] lunar = new CnNongLiManager().calGongliToNongli(t.year, t.month, t.day);
                    timeStr = CalendarUtils.formatMonthDay((int) lunar[1], (int) lunar[2], 0) + " "
                            + CalendarUtils.formatTime(t.hour, t.minute);
                }
                views.setTextViewText(R.id.index_time, timeStr);

                // Fill-in intent the host merges with the widget's pending-intent template when
                // note_layout is tapped; its bundle carries the note id and category id.
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putInt("dataId", t.id);
                b.putInt("catId", t.catId);
                views.setOnClickFillInIntent(R.id.note_layout, intent);
                intent.putExtras(b);
        }
        return views;
    }

    /**
     * Returns {title, abstract, place}. A non-empty top-level "image" counts as one image, and
     * each "medias" entry counts by type: 1 or a missing type as an image (path added to imgs), 2
     * as video, 3 as audio, any other ignored. A JSON error stops the counting but keeps the
     * counts reached so far. With blank detail and excerpt, the title resource depends on which
     * kinds are present, e.g. two images and nothing else give my_photo, while an image plus a
     * video give me_note.
     */
    private String[] buildTexts(Context context, CalendarEvent data, ArrayList<String> imgs) {

        /* 图片数*/
        int cnt = 0;
        /* 视频数*/
        int vcnt = 0;
        /* 音频数*/
        int acnt = 0;
        String place = "";
        if (!TextUtils.isEmpty(data.extraJson)) {
            try {
                JSONObject jsonobj = new JSONObject(data.extraJson);
                JSONObject placeObj = jsonobj.optJSONObject("place");
                if (placeObj != null) {
                    // The place name wins; the address is used only when the name is missing or
                    // empty.
                    place = placeObj.optString("name", "");
                    if (TextUtils.isEmpty(place)) {
                        place = placeObj.optString("address", "");
                    }
                }
                String imagePath = jsonobj.optString("image", "");
                if (!TextUtils.isEmpty(imagePath)) {
                    cnt++;
                    imgs.add(imagePath);
                }
                JSONArray medias = jsonobj.optJSONArray("medias");
                int len = medias != null ? medias.length() : 0;
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObj = medias.getJSONObject(i);
                    switch (jsonObj.optInt("type", 1)) {
                        case 1:
                            cnt++;
                            imgs.add(jsonObj.optString("path", ""));
                            break;
                        case 2:
                            vcnt++;
                            break;
                        case 3:
                            acnt++;
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Handed to getViewAt through the field, which reads it for this same row; the image count
        // instead comes back through the size of imgs.
        videoCount = vcnt;
        // detail and excerpt must be non-null here, since trim is called on both.
        String event_title = data.detail.trim();
        String event_abstract = data.excerpt.trim();
        // A blank detail promotes the excerpt to title and clears the abstract, so the text is not
        // shown twice.
        if (TextUtils.isEmpty(event_title)) {
            event_title = data.excerpt.trim();
            event_abstract = "";
        }
        if (TextUtils.isEmpty(event_title)) {
            if (vcnt <= 0 && cnt > 0 && acnt <= 0) {
                event_title = context.getString(R.string.my_photo);
            } else if (vcnt > 0 && cnt <= 0 && acnt <= 0) {
                event_title = context.getString(R.string.me_video);
            } else if (vcnt <= 0 && cnt <= 0 && acnt > 0) {
                event_title = context.getString(R.string.me_sound);
            } else {
                event_title = context.getString(R.string.me_note);
            }
        }
        String[] retStr = {event_title, event_abstract, place};
        return retStr;
    }

    /**
     * 从网络下载bitmap
     */
    private static Bitmap downloadBitmap(String imgurl) {
        // Returns null on any failure, such as a malformed URL, a timeout or undecodable data; the
        // stream is closed and an HTTP connection disconnected in every case.
        Bitmap mimg = null;
        URLConnection urlConn = null;
        InputStream iptStream = null;
        try {
            URL newurl = new URL(imgurl);
            urlConn = newurl.openConnection();
            // The six-second limit covers connecting only; no read timeout is set.
            urlConn.setConnectTimeout(6000);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            iptStream = urlConn.getInputStream();
            mimg = BitmapFactory.decodeStream(iptStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(iptStream);
            if (urlConn instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConn).disconnect();
            }
        }
        return mimg;
    }

    private static void closeQuietly(Closeable c) {
        // Accepts null so the finally blocks can call it whether or not the stream was opened;
        // close errors are printed, not thrown.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * load 本地路径中的bitmap
     */
    private static Bitmap loadLocalBitmap(String img_path) {
        // Returns null when the file is missing or its contents cannot be decoded.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(img_path);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return bitmap;
    }

    public RemoteViews getLoadingView() {
        // Null lets the host use its default loading view.
        return null;
    }

    public int getViewTypeCount() {
        // Must be at least the number of distinct layouts getViewAt returns, which is two here.
        return 6;
    }

    public long getItemId(int id) {
        // Ids are plain positions, so they change whenever a reload reorders rows, in line with
        // hasStableIds returning false.
        return id;
    }

    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onDataSetChanged() {
        // 先做清空
        items.clear();
        // Called with its result discarded, before the static EventDbHelper calls below.
        EventDbHelper.getInstance(context);
        SparseIntArray noteDatas = EventDbHelper.getHiddenCatIds();
        // 忽略日程list
        SparseIntArray ignoreList = AppSettings.getInstance(context).getIgnoredCatIds();
        StringBuilder ignoreIds = new StringBuilder();
        for (int i = 0; i < noteDatas.size(); i++) {
            ignoreIds.append(noteDatas.indexOfKey(i) + ",");
        }
        for (int i = 0; i < ignoreList.size(); i++) {
            ignoreIds.append(ignoreList.indexOfKey(i) + ",");
        }
        if (ignoreIds.length() > 0) {
            ignoreIds.substring(0, ignoreIds.length() - 1);
        }

        ArrayList<NoteEvent> listDatas = new ArrayList<NoteEvent>();
        // Columns are read by fixed index, so the cursor must follow that column order: indexes 0
        // to 8, 11 to 16 and 25 to 27 are read, the rest skipped.
        Cursor c = EventDbHelper.queryMonthNotes(year, month);
        if (c != null) {
            c.getCount();
            if (c.moveToFirst()) {
                do {
                    NoteEvent day_note = new NoteEvent();
                    day_note.id = c.getInt(0);
                    day_note.serverId = c.getString(1);
                    day_note.syncFlag = c.getInt(2);
                    day_note.syncStatus = c.getInt(3);
                    day_note.updateTime = c.getLong(4);
                    day_note.lineType = c.getInt(5);
                    // getViewAt draws a row by viewType; a note (lineType 1) gets the full note row.
                    day_note.viewType = day_note.lineType;

                    // 计算摘录
                    day_note.rawNote = c.getString(6);
                    // Tags are removed non-greedily and newlines dropped before HTML entities are
                    // decoded, e.g. "<b>Hi</b>\nthere" becomes "Hithere"; rawNote must be
                    // non-null.
                    String text_html = day_note.rawNote.replaceAll("(<.*?>)|\n", "");
                    day_note.excerpt = day_note.formatExcerpt(CalendarUtils.decodeHtml(text_html));

                    // 计算详情
                    day_note.detail = day_note.formatDetail(c.getString(7));

                    day_note.catId = c.getInt(8);
                    day_note.isGregorian = c.getInt(11);

                    day_note.year = c.getInt(12);
                    day_note.month = c.getInt(13);
                    day_note.day = c.getInt(14);
                    day_note.hour = c.getInt(15);
                    day_note.minute = c.getInt(16);

                    day_note.extraJson = c.getString(25);
                    day_note.extraInfo = c.getString(26);
                    day_note.timestamp = c.getLong(27);

                    day_note.parseExtraJson(day_note.extraJson);

                    listDatas.add(day_note);
                } while (c.moveToNext());
            }
            c.close();
        }

        // Only a non-empty month is sorted; an empty one gets a single placeholder with viewType
        // -2, which getViewAt draws with the tip layout.
        if (listDatas.size() > 0) {
            items.addAll(listDatas);

            EventComparator com = new EventComparator(this);
            Collections.sort(items, com);
        } else {
            NoteEvent t = new NoteEvent();
            t.viewType = -2;
            items.add(t);
        }
    }
}
