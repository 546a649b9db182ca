/*
 * Plain holder for the fields of one share request, filled from a JSON message.
 */
package com.lemon.yoka.webjs.model;

public class ShareData {
	public String fileName;
	public String pageUrl;
	public String topic;
	public int shareType;
	public String title;
	public String desc;

	public boolean hasEncode;
	public String imagePreview;
	public String filePath;
}
