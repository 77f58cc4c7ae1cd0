package com.easemob.hx.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 消息行的控件：pb 进度，tv 百分比，staus_iv 发送失败，iv 图片或视频缩略图，tv_content 文字
 */
class MessageAdapter$ViewHolder {
	ProgressBar pb;
	TextView tv;
	ImageView staus_iv;
	ImageView iv;
	TextView tv_content;
}
