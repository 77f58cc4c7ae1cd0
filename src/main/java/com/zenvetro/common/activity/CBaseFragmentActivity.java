package com.zenvetro.common.activity;

/**
 * 带 Fragment 的页面的基类
 */
public class CBaseFragmentActivity extends CBaseActivity {
}
