// Stand-in for the Easemob IM SDK's ImageMessageBody: a picture file.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	public ImageMessageBody(File file) {
		super(file);
	}
}
