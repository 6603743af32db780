/*
 * Read-only serializable article with a Long id, a title, content, a time kept as a String rather
 * than a Date, and an int count.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class GhArticle implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long ghArticleId;
	private String ghArticleTitle;
	private String ghArticleContent;
	private String ghArticleTime;
	/**
	 * Primitive int, so the count defaults to 0 rather than null when unset.
	 */
	private int ghArticleCount;

	public Long getGhArticleId() {
		return ghArticleId;
	}

	public String getGhArticleTitle() {
		return ghArticleTitle;
	}

	public String getGhArticleContent() {
		return ghArticleContent;
	}

	public String getGhArticleTime() {
		return ghArticleTime;
	}

	public int getGhArticleCount() {
		return ghArticleCount;
	}
}
