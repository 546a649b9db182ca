/*
 * Maps a query type to a media query: 2 gives a video query, 3 an image and video query, and 1 or
 * any other value an image query. Every branch returns a BaseImageQuery as the GalleryLoader.
 */
package com.lemon.yoka.gallery.cache;

/**
 * @brief 根据类型创建对应的查询对象
 */
public class WorkerFactory {
	public static GalleryLoader create(int type) {
		BaseImageQuery queryManager;
		switch (type) {
		case 1:
			queryManager = new ImageQuery();
			break;
		case 2:
			queryManager = new VideoQuery();
			break;
		case 3:
			queryManager = new ImageAndVideoQuery();
			break;
		default:
			queryManager = new ImageQuery();
			break;
		}
		return queryManager;
	}
}
