// Stand-in for the Easemob IM SDK's EMConversation: the messages with one chat partner, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public EMMessage getMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.getMsgId().equals(msgId)) return m;
		}
		return null;
	}

	public void addMessage(EMMessage message) {
		if (getMessage(message.getMsgId()) == null) messages.add(message);
	}

	public void removeMessage(String msgId) {
		messages.remove(getMessage(msgId));
	}
}
