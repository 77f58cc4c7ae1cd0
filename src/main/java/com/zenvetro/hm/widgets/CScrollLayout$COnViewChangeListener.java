package com.zenvetro.hm.widgets;

/**
 * CScrollLayout 的回调：翻到新的一页时 (页, true)，轻点时 (当前页, false)
 */
public interface CScrollLayout$COnViewChangeListener {
	void OnViewChange(int position, boolean isChange);
}
