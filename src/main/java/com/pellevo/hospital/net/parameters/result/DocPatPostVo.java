/*
 * Serializable value pairing a string fid with a boxed Long postId that may be null; both have
 * plain getters and setters.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class DocPatPostVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String fid;
	private Long postId;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public Long getPostId() {
		return postId;
	}

	public void setPostId(Long postId) {
		this.postId = postId;
	}
}
