package com.zhang.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.user.UserVO;

/**
 * 商家资料返回的解析
 */
public class pi extends ApiParser {
	public pi(Context context) {
		super(context);
	}

	public ResponseVO<UserVO> c(String json) {
		return m(json, new TypeReference<ResponseVO<UserVO>>() {});
	}
}
