package com.zhang.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.zenvetro.hm.model.user.UserVO;

/**
 * 注册返回的解析
 */
public class ox extends ApiParser {
	public ox(Context context) {
		super(context);
	}

	public ResponseVO<UserVO> b(String json) {
		return m(json, new TypeReference<ResponseVO<UserVO>>() {});
	}

	public ResponseVO<CValidCodeBean> a(String json) {
		return m(json, new TypeReference<ResponseVO<CValidCodeBean>>() {});
	}
}
