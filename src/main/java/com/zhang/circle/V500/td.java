package com.zhang.circle.V500;

import android.app.Activity;

import com.zenvetro.hm.model.bean.PhotoBean;
import com.zenvetro.hm.model.user.UserBO;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用状态：打开中的页面、服务协议地址、运行模式
 */
public class td {
	private static final td instance = new td();

	/** 服务协议页面地址 */
	public String h;
	/** 运行模式，rc.Test 时头像上传用固定返回 */
	public String q = rc.Release.a();
	/** 大图浏览的照片、头像，以及先显示第几张 */
	public List<PhotoBean> Q, S;
	public int R;
	/** 商家页显示中的用户及其 uid */
	public UserBO O;
	public Long P;

	final List<Activity> activities = new ArrayList<Activity>();

	public static td a() {
		return instance;
	}

	public void a(Activity activity) {
		activities.add(activity);
	}

	/** 日志中记下打开的页面 */
	public void a(String screen) {
		qh.a("td", "i", "open " + screen);
	}

	public void b(Activity activity) {
		activities.remove(activity);
	}
}
