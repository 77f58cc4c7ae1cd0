// Stand-in for xUtils 2's RequestParams: the body parts (name, String or File) of a multipart POST.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	public final List<Object[]> parts = new ArrayList<Object[]>();

	public void addBodyParameter(String name, File file) {
		parts.add(new Object[] { name, file });
	}

	public void addBodyParameter(String name, String value) {
		parts.add(new Object[] { name, value });
	}
}
