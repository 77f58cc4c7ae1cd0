// Stand-in for the Easemob IM SDK's EMEventListener: told of the events it registered for.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
