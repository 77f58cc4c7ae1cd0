package com.zhang.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.zenvetro.hm.model.user.UserVO;

/**
 * 登录与重置密码返回的解析
 */
public class nq extends ApiParser {
	public nq(Context context) {
		super(context);
	}

	public ResponseVO<UserVO> c(String json) {
		return m(json, new TypeReference<ResponseVO<UserVO>>() {});
	}

	public ResponseVO<CBaseUserBean> b(String json) {
		return m(json, new TypeReference<ResponseVO<CBaseUserBean>>() {});
	}
}
