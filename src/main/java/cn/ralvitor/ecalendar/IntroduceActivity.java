/*
 * Shows one overlay image picked by the "type" extra: type 0 the first image, type 1 the second,
 * and any other type the visible image placed by top margins from the intent. The confirm view's
 * click is handled by a SkipClickListener given this activity.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.ApplicationManager;

public class IntroduceActivity extends Activity {

	private ImageView secondTypeImage, firstTypeImage;
	ImageView switchImage, visibleImage;
	int type, scrollOffset = 0;
	private ApplicationManager appManager;

	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appManager = ApplicationManager.getInstance();
    appManager.addActivity(this);
    setContentView(R.layout.introduce_view);
    type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
      firstTypeImage = (ImageView) findViewById(R.id.first_type_view);
      firstTypeImage.setVisibility(View.VISIBLE);
    } else if (type == 1) {
      secondTypeImage = (ImageView) findViewById(R.id.second_type_view);
			secondTypeImage.setVisibility(View.VISIBLE);
		} else {
      visibleImage = (ImageView) findViewById(R.id.visible_image);
      switchImage = (ImageView) findViewById(R.id.switch_image);
			// Missing heights default to 0. The switch image gets its margin here but is not made
			// visible in this method.
			int visibleHeight = getIntent().getIntExtra("visible_height", 0);
			int switchHeight = getIntent().getIntExtra("switch_height", 0);
      ((RelativeLayout.LayoutParams) visibleImage.getLayoutParams()).topMargin = visibleHeight;
      ((RelativeLayout.LayoutParams) switchImage.getLayoutParams()).topMargin = switchHeight;
      visibleImage.setVisibility(View.VISIBLE);
		}
    findViewById(R.id.introduce_confirm).setOnClickListener(new SkipClickListener(this));
  }
}
