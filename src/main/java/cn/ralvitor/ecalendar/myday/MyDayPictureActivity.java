/*
 * Shows the pictures for one calendar day in a grid. The day comes from the year, month and date
 * intent extras and falls back to today. onCreate reads the day, builds the views and adapter,
 * then submits a PictureLoadTask to a single background thread. The handler, the adapter, the task
 * and the grid listeners each receive this activity, so they can reach its package-private fields.
 * onDestroy calls shutdownNow on that executor, which tries to interrupt a load that is still
 * running.
 */
package cn.ralvitor.ecalendar.myday;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyDayPictureActivity
    extends EFragmentActivity
    implements android.view.View.OnClickListener
{
	private RelativeLayout rootLayout;;
	private TextView dateText;
	private Button closeButton;
	private GridView gridView;
	
	LayoutInflater inflater;
    int year;
    int month;
    int date;
    CalendarDataManager dataManager;
    String pictureNames[];
    ArrayList pictures = new ArrayList();
    PictureGridAdapter adapter;
    /** True while the grid flings; no pictures are loaded then. */
    boolean scrolling;
    /**
     * One worker thread, so load tasks run one at a time in the order they were submitted.
     */
    private ExecutorService executor;
    Handler handler = new MyDayPictureHandler(this);
    
    private void initViews(){
    	rootLayout = (RelativeLayout)findViewById(R.id.rootLayout);
    	applyBackgroundAndInset(rootLayout);
        dateText = (TextView)findViewById(R.id.dateText);
        // The label is year, month and date joined by hyphens, with month and date each passed
        // through CalendarUtils.twoDigits.
        dateText.setText((new StringBuilder(String.valueOf(year))).append("-").append(CalendarUtils.twoDigits(month)).append("-").append(CalendarUtils.twoDigits(date)).toString());
        closeButton = (Button)findViewById(R.id.closeBT);
        closeButton.setOnClickListener(this);
        gridView = (GridView)findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new PictureItemClickListener(this));
        gridView.setOnScrollListener(new PictureScrollListener(this));
        adapter = new PictureGridAdapter(this);
        gridView.setAdapter(adapter);
    }
    
    private void loadPictures(){
		// The load runs off the UI thread and relies on onCreate having already created the
		// executor.
		executor.execute(new PictureLoadTask(this));
    }
    
    @Override
    public void onClick(View view) {
        if(view == closeButton)
        	finish();
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.myday_picture_activity);
        Intent intent = getIntent();
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based, hence
        // the +1, so month holds 1 to 12 like the intent extra.
        year = intent.getIntExtra("year", calendar.get(Calendar.YEAR));
        month = intent.getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
        date = intent.getIntExtra("date", calendar.get(Calendar.DAY_OF_MONTH));
        dataManager = CalendarDataManager.getInstance(getApplicationContext());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Created before initViews and loadPictures, because loadPictures submits to it and would
        // throw a NullPointerException on a null executor.
        executor = Executors.newSingleThreadExecutor();
        inflater = getLayoutInflater();
        initViews();
        loadPictures();
    }

    @Override
    protected void onDestroy() {
        // Rejects further tasks and tries to interrupt a running load before the activity is torn
        // down.
        executor.shutdownNow();
        super.onDestroy();
    }
}
