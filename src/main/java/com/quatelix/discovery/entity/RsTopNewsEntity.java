/*
 * Plain holder for one top-news item: id, post time, category description, title, link url, image
 * url and a redirect value, all set and read through accessors.
 */
package com.quatelix.discovery.entity;

public class RsTopNewsEntity {
	private String id = null;

	/**
	 * Unlike the other strings it has no explicit initializer, but as a field it still starts
	 * null.
	 */
	private String posttime;

	/**
	 * 分类描述
	 */
	private String typeDesc = null;

	/**
	 * 标题
	 */
	private String title = null;

	/**
	 * 链接的url
	 */
	private String linkUrl = null;

	private String imageUrl = null;

	/**
	 * Starts at 0, and setRedirect stores any int without checks.
	 */
	private int redirect = 0;
	
	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public String getTitle() {
		return title;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getRedirect() {
		return redirect;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setRedirect(int redirect) {
		this.redirect = redirect;
	}

	@Override
	public String toString() {
		// Prints all seven fields; string concatenation shows null fields as "null".
		return "RsTopNewsEntity [id=" + id + ", typeDesc=" + typeDesc + ", title=" + title + ", linkUrl=" + linkUrl + ", imageUrl=" + imageUrl
				+ ", posttime=" + posttime + ", redirect=" + redirect + "]";
	}

}
