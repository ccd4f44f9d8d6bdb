/*
 * Caches the views of one note row so NoteItemProvider looks them up only when the row is
 * inflated, and the holder is kept on the row as its tag. flagView is filled only for the day
 * layout and stays null otherwise.
 */
package cn.ralvitor.ecalendar.ui.itemview;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

final class NoteViewHolder {
	/**
	 * 容器
	 * */
	LinearLayout container;
	/**
	 * 标题
	 * */
	TextView titleView;
	/**
	 * 内容
	 * */
	TextView contentView;
	/**
	 * 图片
	 * */
	ETNetworkImageView imageView;
	/**
	 * 图片显示个数
	 * */
	TextView imageCountView;
	/**
	 * 图片个数容器
	 * */
	LinearLayout imageCountLayout;
	/**
	 * 图片容器
	 * */
	FrameLayout imageLayout;
	/**
	 * 时间
	 * */
	TextView dateView;
	/**
	 * 底部箭头
	 * */
	ImageView arrowView;
	/**
	 * 底部箭头容器
	 * */
	RelativeLayout bottomLayout;
	/**
	 * 标记图标
	 * */
	ImageView flagView;
	/**
	 * mark图标
	 * */
	ImageView markView;
}
