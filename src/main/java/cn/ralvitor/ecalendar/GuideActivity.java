/*
 * Shows a first-run guide in a pager with four indicator dots. createPage builds positions 0 to 2
 * from an image, a title array and a description array, and builds position 3 from its own layout
 * with a skip text and a start button. Both of those share clickListener. setupPager wires the
 * adapter, a posted GuideFinishRunnable and a page change listener, and each takes this activity.
 * finishGuide clears the first-start guide flag and finishes. Back press calls it, and so does a
 * request 1 result once the sync manager has a non-empty token.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyViewPager;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.ArrayList;

public class GuideActivity extends Activity {

	private MyViewPager viewPager;
	GuidePagerAdapter pagerAdapter;
	/**
	 * setupPager puts only the page for position 0 here, before the adapter is attached.
	 */
	ArrayList pageViews = new ArrayList();
	private View pageView;
	TextView skipText;
	Button startButton;
	/**
	 * One dot per guide position; setupPager gives dot 0 the focused image and the other three the
	 * plain one.
	 */
	ImageView[] indicators = new ImageView[4];
  private String[] titles;
  private String[] descriptions;
  /**
   * Three images for positions 0 to 2; position 3 uses its own layout and needs no image.
   */
  private int[] imageResIds = { R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03 };
  private ApplicationManager appManager;

  View.OnClickListener clickListener = new GuideClickListener(this);

	@Override
  public void onBackPressed() {
    finishGuide();
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appManager = ApplicationManager.getInstance();
    appManager.addActivity(this);
    setContentView(R.layout.user_guide);
    titles = getResources().getStringArray(R.array.guide_title_arrays);
    descriptions = getResources().getStringArray(R.array.guide_content_arrays);
    setupPager();
  }

  /**
   * Position 3 returns the final page and also keeps it and its two controls in fields. Positions
   * 0 to 2 index the image, title and description arrays, so those string arrays need at least
   * three entries.
   */
  final View createPage(int position) {
    if (position == 3) {
      pageView = this.getLayoutInflater()
          .inflate(R.layout.user_guide_page_four, null);
      skipText = (TextView) pageView.findViewById(R.id.skip_text);
      skipText.setOnClickListener(clickListener);
      startButton = (Button) pageView.findViewById(R.id.start_btn);
      startButton.setOnClickListener(clickListener);
      return pageView;
    }
    View layout = getLayoutInflater().inflate(R.layout.user_guide_page, null);
    ((ImageView) layout.findViewById(R.id.page_image_view))
        .setImageResource(imageResIds[position]);
    ((TextView) layout.findViewById(R.id.titleTv)).setText(titles[position]);
    ((TextView) layout.findViewById(R.id.contentTv)).setText(descriptions[position]);
    return layout;
  }
	
	private void setupPager() {
	    indicators[0] = (ImageView) findViewById(R.id.indicator0);
      indicators[0].setImageResource(R.drawable.guide_dot_focus);
	    indicators[1] = (ImageView) findViewById(R.id.indicator1);
      indicators[1].setImageResource(R.drawable.guide_dot);
	    indicators[2] = (ImageView) findViewById(R.id.indicator2);
      indicators[2].setImageResource(R.drawable.guide_dot);
	    indicators[3] = (ImageView) findViewById(R.id.indicator3);
      indicators[3].setImageResource(R.drawable.guide_dot);
	    viewPager = (MyViewPager) findViewById(R.id.guidePages);

	    if (pagerAdapter == null) {
	      pagerAdapter = new GuidePagerAdapter(this);
	    }
    View firstPageView = createPage(0);
	    pageViews.add(firstPageView);
	    
	    viewPager.setAdapter(pagerAdapter);
	    Handler handler = new Handler();
	    // The runnable is queued on the main thread and runs after setupPager returns.
	    handler.post(new GuideFinishRunnable(this));
	    viewPager.setCurrentItem(0, false);
	    
	    viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

  /**
   * Clearing the flag before finish records the guide as seen on every exit path that calls this.
   */
  final void finishGuide() {
    MyPreferencesSimple.getInstance(getApplicationContext()).setIsFirstStart4GuideAct(false);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result code is not checked; only a non-empty sync token after request 1 ends the guide.
    if (requestCode == 1) {
      String token = SyncManager.getInstance(getApplicationContext()).getToken();
      if (!TextUtils.isEmpty(token)) {
        finishGuide();
      }
    }
  }

}
