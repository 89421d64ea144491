/*
 * Holds the detail text for one cid together with a list of recommended RsDiscoDataEntity items.
 * RsCidDetailEntityMgr matches entries on getCid.
 */
package com.quatelix.discovery.entity;

import java.util.ArrayList;

public class RsCidDetailEntity {
	private String cid = null;
	private String detailInfo = null;
	private ArrayList<RsDiscoDataEntity> recommendNewsList = null;
	
	public void setCid(String cid) {
		this.cid = cid;
	}
	
	public String getCid() {
		return this.cid;
	}

	public void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
	}
	
	public String getDetailInfo() {
		return this.detailInfo;
	}
	
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getRecommendNewsList.
	 */
	public void setRecommendNewsList(ArrayList<RsDiscoDataEntity> recommendNewsList) {
		this.recommendNewsList = recommendNewsList;
	}
	
	public ArrayList<RsDiscoDataEntity> getRecommendNewsList() {
		return this.recommendNewsList;
	}	
}
