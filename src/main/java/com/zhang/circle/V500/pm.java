package com.zhang.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.OneOrderVO;
import com.zenvetro.hm.model.bean.QuickYyBean;

/**
 * 一键预约返回的解析：j 预约与取消，k 免费次数
 */
public class pm extends ApiParser {
	public pm(Context context) {
		super(context);
	}

	public ResponseVO<QuickYyBean> j(String json) {
		return m(json, new TypeReference<ResponseVO<QuickYyBean>>() {});
	}

	public ResponseVO<OneOrderVO> k(String json) {
		return m(json, new TypeReference<ResponseVO<OneOrderVO>>() {});
	}
}
