// Stand-in for the Easemob IM SDK 2.x chat manager, in-process: accounts kept in memory.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

import com.easemob.exceptions.EaseMobException;

public class EMChatManager {
	private static EMChatManager instance;
	private final Map<String, String> accounts = new HashMap<String, String>(); // username -> password

	public static synchronized EMChatManager getInstance() {
		if (instance == null) instance = new EMChatManager();
		return instance;
	}

	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
		if (username == null || username.length() == 0 || password == null || password.length() == 0)
			throw new EaseMobException(-1020, "用户名或密码不能为空");
		if (accounts.containsKey(username)) throw new EaseMobException(-1015, "user already exist");
		accounts.put(username, password);
	}

	public synchronized boolean isAccount(String username) {
		return accounts.containsKey(username);
	}
}
