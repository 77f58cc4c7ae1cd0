package com.zhang.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.zenvetro.hm.model.myself.PhotoBO;

/**
 * 验证码与图片上传返回的解析
 */
public class mr extends ApiParser {
	public mr(Context context) {
		super(context);
	}

	public ResponseVO<CValidCodeBean> a(String json) {
		return m(json, new TypeReference<ResponseVO<CValidCodeBean>>() {});
	}

	public ResponseVO<PhotoBO> c(String json) {
		return m(json, new TypeReference<ResponseVO<PhotoBO>>() {});
	}
}
