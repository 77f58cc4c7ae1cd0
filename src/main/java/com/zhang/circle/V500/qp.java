package com.zhang.circle.V500;

/**
 * 预约状态：已发出、已接受、已停止
 */
public enum qp {
	sent, accepted, stopped;

	public String a() {
		return name();
	}
}
