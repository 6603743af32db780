/*
 * Response holding News entries, each a nested serializable type with public newsId, title and
 * content fields and a time kept as a string.
 */
package com.pellevo.hospital.net.source.news;

import com.common.net.AbstractNetData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsListData extends AbstractNetData {
	public List<News> list = new ArrayList<News>();

	public static class News implements Serializable {
		public Long newsId;
		public String title;
		public String content;
		public String time;
	}
}
