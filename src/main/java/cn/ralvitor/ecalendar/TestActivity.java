/*
 * Builds three scrolling lists, each filled with the same eighteen text rows, and hands them in
 * order to a MyFlowView that becomes the activity's whole content. All three lists share one
 * scroll listener, and the flow view gets a flow listener; both listener objects are constructed
 * with this activity passed in.
 */
package cn.ralvitor.ecalendar;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.FlowListener;
import cn.ralvitor.ecalendar.common.MyFlowView;

import java.util.ArrayList;

public class TestActivity extends EFragmentActivity{
	private ListView firstList;
	private ListView secondList;
	private ListView thirdList;

	MyFlowView flowView;

	int firstVisibleItem;
	int lastVisibleItem;
	/**
	 * A single listener instance is registered on all three lists, so it receives scroll events
	 * from each of them.
	 */
	private AbsListView.OnScrollListener scrollListener = new FlowScrollListener(this);
	private FlowListener flowListener = new FlowListenerImpl(this);
	/**
	 * Builds a new list on every call, so each of the three adapters gets its own list rather than
	 * sharing one.
	 */
	private static ArrayList getItems() {
		ArrayList<String> items = new ArrayList<String>();
		items.add("1XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		items.add("2 180平米的房子");
		items.add("3一个勤劳漂亮的老婆");
		items.add("4一辆宝马");
		items.add("5一个强壮且永不生病的身体");
		items.add("6一个喜欢的事业");
		items.add("7一个喜欢的事业2");
		items.add("8一个喜欢的事业3");
		items.add("9一个喜欢的事业4");
		items.add("10一个喜欢的事业5");
		items.add("11一个喜欢的事业6");
		items.add("12一个喜欢的事业7");
		items.add("13一个喜欢的事业8");
		items.add("14一个喜欢的事业9");
		items.add("15一个喜欢的事业10");
		items.add("16一个喜欢的事业11");
		items.add("17一个喜欢的事业12");
		items.add("18一个喜欢的事业13");
		return items;
	}
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstList = new ListView(this);
        // A cache color hint of 0 makes the scrolling cache transparent, so the list's background
        // color (or lack of one) shows while it scrolls.
        firstList.setCacheColorHint(0);
        firstList.setBackgroundColor(Color.BLUE);
        firstList.setOnScrollListener(scrollListener);
        ArrayAdapter firstAdapter = new ArrayAdapter(this,android.R.layout.simple_expandable_list_item_1,getItems());
        firstList.setAdapter(firstAdapter);
        
        
        secondList = new ListView(this);
        secondList.setCacheColorHint(0);
        secondList.setOnScrollListener(scrollListener);
        ArrayAdapter secondAdapter = new ArrayAdapter(this,android.R.layout.simple_expandable_list_item_1,getItems());
        secondList.setAdapter(secondAdapter);
        
        thirdList = new ListView(this);
        thirdList.setCacheColorHint(0);
        thirdList.setBackgroundColor(Color.LTGRAY);
        thirdList.setOnScrollListener(scrollListener);
        ArrayAdapter thirdAdapter = new ArrayAdapter(this,android.R.layout.simple_expandable_list_item_1,getItems());
        thirdList.setAdapter(thirdAdapter);
        
        flowView = new MyFlowView(this);
        flowView.setFlowListener(flowListener);
        // The lists are added in this order: the blue one, the one without a background color,
        // then the light gray one.
        flowView.addItemView(firstList,secondList,thirdList);
        // No layout resource is used; the flow view built here is the entire content view.
        setContentView(flowView);
       
    }

    
}
