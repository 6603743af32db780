package com.pellevo.hospital.net.source.post;

import com.common.net.AbstractNetData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientPostListData extends AbstractNetData {
	public List<Post> list = new ArrayList<Post>();

	/** 患友圈帖子 */
	public static class Post implements Serializable {
		public String fid;
		public Long postId;
		public String patName;
		public String title;
		public String content;
		public String time;
		public int replyCount;
	}

	public static class Reply implements Serializable {
		public String name;
		public String content;
		public String time;
	}
}
