// Stand-in for the Easemob IM SDK's VideoMessageBody: a video, its length in seconds and its thumbnail
// (a local path and an address on the server).
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	String localThumb, thumbnailUrl;
	private final int length;

	public VideoMessageBody(File file, String localThumb, int length) {
		super(file);
		this.localThumb = localThumb;
		this.length = length;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public int getLength() {
		return length;
	}
}
