// Stand-in for the Easemob IM SDK's MessageBody: the content of a message, passed in Intents.
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {
}
