/*
 * Shows a fixed list of 29 almanac entries in a dialog and reports the tapped one to a registered
 * listener. The constructor builds the layout, fills yijiArray, attaches YiJiAdapter and shows the
 * dialog at once, so setOnYiJiClickedListener is called on an already visible dialog. YiJiAdapter
 * draws yijiArray by position and the click handler reads the same list by the clicked position,
 * so list order is display order. A tap hands the listener the bare name and the name with its
 * description, then cancels the dialog.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class YiJiPickerDialog extends Dialog {
	private Context mContext;
	private ListView mListView;
	private YiJiAdapter mAdapter;
	private LinearLayout mView;
	private OnYiJiClickedListener mOnYiJiListener;
	
	/**
	 * Entries in display order, filled once in init and read by both the adapter and the click
	 * handler through the same index.
	 */
	private ArrayList<YiJiBean> yijiArray = new ArrayList<YiJiBean>();

	public YiJiPickerDialog(Context context) {
		super(context, R.style.no_background_dialog);
		this.mContext=context;
		init();
	}
	/**
	 * Builds the whole view tree in code and runs from the constructor, which is why the dialog is
	 * visible as soon as it is created.
	 */
	private void init(){
		//根布局
		mView=new LinearLayout(mContext);
		mView.setBackgroundResource(R.drawable.main_myday_bg);
		
		//宜忌列表
		mListView = new ListView(mContext);
		mListView.setDivider(mContext.getResources().getDrawable(R.drawable.list_bg_sel));
		mListView.setDividerHeight(1);
		mListView.setSelector(R.drawable.selector_list_bg);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(onItemClickListener);
		mAdapter=new YiJiAdapter();
		
		// Only this entry carries a description, so its row reads 祭祀(祭拜祖先和神明) while every other
		// row shows just the name, because rows display toString, which appends desc.
		yijiArray.add(new YiJiBean("祭祀","(祭拜祖先和神明)"));
		yijiArray.add(new YiJiBean("安床",""));
		yijiArray.add(new YiJiBean("开光",""));
		yijiArray.add(new YiJiBean("安葬",""));
		yijiArray.add(new YiJiBean("出行",""));
		yijiArray.add(new YiJiBean("解除",""));
		yijiArray.add(new YiJiBean("嫁娶",""));
		yijiArray.add(new YiJiBean("动土",""));
		yijiArray.add(new YiJiBean("祈福",""));
		yijiArray.add(new YiJiBean("拆卸",""));
		yijiArray.add(new YiJiBean("求嗣",""));
		yijiArray.add(new YiJiBean("移徙",""));
		yijiArray.add(new YiJiBean("破土",""));
		yijiArray.add(new YiJiBean("交易",""));
		yijiArray.add(new YiJiBean("修造",""));
		yijiArray.add(new YiJiBean("立券",""));
		yijiArray.add(new YiJiBean("入宅",""));
		yijiArray.add(new YiJiBean("栽种",""));
		yijiArray.add(new YiJiBean("开市",""));
		yijiArray.add(new YiJiBean("出火",""));
		yijiArray.add(new YiJiBean("移柩",""));
		yijiArray.add(new YiJiBean("启钻",""));
		yijiArray.add(new YiJiBean("纳畜",""));
		yijiArray.add(new YiJiBean("成服",""));
		yijiArray.add(new YiJiBean("除服",""));
		yijiArray.add(new YiJiBean("上梁",""));
		yijiArray.add(new YiJiBean("纳财",""));
		yijiArray.add(new YiJiBean("订盟",""));
		yijiArray.add(new YiJiBean("沐浴",""));
		
		mListView.setAdapter(mAdapter);
		AbsListView.LayoutParams listParams= new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mView.addView(mListView,listParams);
		// The content size comes from UtilsManager.dip2px applied to 300 and 400; the list added
		// above fills it.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams (
				UtilsManager.dip2px(mContext, 300),UtilsManager.dip2px(mContext, 400));

		setContentView(mView, mParams);
		// Cancelling by an outside touch closes the dialog without calling the listener, which
		// only onItemClick reaches.
		setCanceledOnTouchOutside(true);
		this.show();
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			UtilsManager.println("onItemClickListener "+position);
			// The adapter's positions run from 0 to yijiArray.size() minus 1, so the same index
			// picks the tapped bean; for 安床 the listener gets 安床 twice, since its desc is empty.
			if (position>=0) {
				mOnYiJiListener.onYiJiClicked(yijiArray.get(position).yiji,yijiArray.get(position).toString());
				// The listener runs before the dialog is cancelled.
				cancel();
			}
		}
	};
	/**
	 * Builds each row in code and recycles it through a Holder kept in the row's tag.
	 */
	class YiJiAdapter extends BaseAdapter{
		private Holder holder;
		@Override
		public int getCount() {
			return yijiArray.size();
		}
		
		@Override
		public Object getItem(int position) {
			return yijiArray.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built only when the list has none to recycle; a recycled row already
			// holds its Holder, so only the text needs rebinding.
			if (convertView==null) {
				holder=new Holder();
				convertView =new LinearLayout(mContext);
				((LinearLayout) convertView).setGravity(Gravity.CENTER_VERTICAL);
				((LinearLayout) convertView).setOrientation(LinearLayout.HORIZONTAL);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,UtilsManager.dip2px(mContext, 50)));

				holder.txYiJi=new TextView(mContext);
				holder.txYiJi.setClickable(false);
				holder.txYiJi.setTextSize(20);
				holder.txYiJi.setTextColor(mContext.getResources().getColor(R.color.grey));
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.leftMargin=UtilsManager.dip2px(mContext, 15);
				((LinearLayout) convertView).addView(holder.txYiJi,params);
				
				holder.txDesc=new TextView(mContext);
				holder.txDesc.setTextSize(16);
				holder.txDesc.setTextColor(mContext.getResources().getColor(R.color.grey));
				
				params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.leftMargin=UtilsManager.dip2px(mContext, 1);
				((LinearLayout) convertView).addView(holder.txDesc,params);

				((LinearLayout) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			// Rebinds on every call because a recycled row still shows the text of the position it
			// last displayed.
			holder.txYiJi.setText(yijiArray.get(position).toString());

			return convertView;
		}
		class Holder{
			TextView txYiJi,txDesc;
		}
		
	}
	
	/**
	 * Holds an entry's name and optional description; toString joins them with no separator.
	 */
	class YiJiBean {
		String yiji;
		String desc;
		
		public YiJiBean(String yiji, String desc) {
			super();
			this.yiji = yiji;
			this.desc = desc;
		}
		
		@Override
		public String toString() {
			return yiji+desc;
		}
	}
	/**
	 * Needs to be set before the user taps a row, because onItemClick calls this listener without
	 * checking it.
	 */
	public void setOnYiJiClickedListener(OnYiJiClickedListener onItemClickedListener){
		this.mOnYiJiListener=onItemClickedListener;
	}
	
	public interface OnYiJiClickedListener {
		void onYiJiClicked(String yiji,String yijiWithDesc);
	}
}
