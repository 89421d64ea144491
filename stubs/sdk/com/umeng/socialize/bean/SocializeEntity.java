// Stand-in for the Umeng social SDK's SocializeEntity: what the service knows of one descriptor
// (here a content id), i.e. its comment count.
package com.umeng.socialize.bean;

public class SocializeEntity {

	private int commentCount;

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
