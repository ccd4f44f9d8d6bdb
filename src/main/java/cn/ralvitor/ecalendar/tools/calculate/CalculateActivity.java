/*
 * Shows a three-page date calculator in a ViewPager with an underline indicator and clickable tab
 * labels. The third tab is visible only when ApplicationManager reports language type 2; otherwise
 * only tabs one and two can be clicked. Clicking a tab moves the pager to the page with the same
 * index, and page changes are reported through CalculatePageChangeListener, registered on the
 * indicator.
 */
package cn.ralvitor.ecalendar.tools.calculate;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.UnderlinePageIndicator;

public class CalculateActivity extends EActionBarActivity implements View.OnClickListener {

    
    private ViewPager pager;
    CalculateFragmentDate fragmentDate;
    CalculateFragmentDiff fragmentDiff;
    CalculateFragmentAge fragmentAge;
    
    /**
     * Set once in onCreate from the language type and read only when the tab views are set up, so
     * it must be set before initViews runs.
     */
    boolean showExtra=false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculate);
        setTitle(getString(R.string.calculate_tool));
        showExtra = ApplicationManager.getLanguageType() == 2;
        initViews();
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = false;
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                value = true;
                break;
            default:
                value = super.onOptionsItemSelected(item);
                break;
        }
        return value;
    }
    
    private void initViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the activity and the support fragment manager to supply the pages; how
        // many pages it gives is decided there, not by showExtra.
        CalculatePagerAdapter calcAdapter = new CalculatePagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(calcAdapter);
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // The listener is registered on the indicator, which is already attached to the pager,
        // rather than on the pager itself.
        indicator.setOnPageChangeListener(new CalculatePageChangeListener(this));
        pager.setCurrentItem(0);
        
        findViewById(R.id.pageTab1).setOnClickListener(this);
        findViewById(R.id.pageTab2).setOnClickListener(this);
        TextView tab3 = (TextView) findViewById(R.id.pageTab3);
        tab3.setOnClickListener(this);
        // GONE removes the third tab from layout entirely, so the first two tabs share its space.
        tab3.setVisibility(showExtra ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tab ids map straight to page indexes 0, 1 and 2.
        case R.id.pageTab1:
            pager.setCurrentItem(0);
            break;
        case R.id.pageTab2:
            pager.setCurrentItem(1);
            break;
        case R.id.pageTab3:
            pager.setCurrentItem(2);
            break;
        }
    }
    
}
