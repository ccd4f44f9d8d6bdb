/*
 * Shows a choice to import a country's holidays or to skip, and closes itself either way.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;

import im.ecloud.ecalendar.R;

public class SelectHolidaysActivity extends EActivity implements View.OnClickListener {
   private Button importButton;
   private Button skipButton;

   @Override
   public final boolean isSwipeBackEnabled() {
      return false;
   }

   @Override
   public final boolean isPasswordCheckEnabled() {
      return false;
   }

   @Override
   public void onClick(View v) {
      if (v == importButton) {
         // Opening the import screen also finishes this one, so Back does not return here.
         Intent importCountry = new Intent(this, ImportCountryActivity.class);
         startActivity(importCountry);
         finish();
      } else if (v == skipButton) {
         finish();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_loadingselectholiday);
      importButton = (Button) findViewById(R.id.btn_selectHolidays);
      skipButton = (Button) findViewById(R.id.btn_skip);

      importButton.setOnClickListener(this);
      skipButton.setOnClickListener(this);
   }
}
