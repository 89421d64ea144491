package com.quatelix.discovery.vendor;

import android.content.Context;
import android.os.Handler;

import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * description 评论管理: the Umeng comments of one content item, kept under the item's id. Every
 * result reaches the caller's handler later as a message, never inside the call.
 */
public class CommentManager
{
	public static final int INIT_SUCCEED = 10;
	public static final int INIT_FAILED = 11;
	public static final int COMMIT_SUCCEED = 12;
	public static final int COMMIT_FAILED = 13;
	public static final int LOAD_SUCCEED = 14;
	public static final int LOAD_NO_MORE = 15;
	public static final int LOAD_FAILED = 16;
	
	private static final int STATUS_OK = 200;
	
	private final Context mContext;
	private final UMSocialService mService;
	private final List<UMComment> mCommentList = new ArrayList<UMComment>();
	private int mTotalCount = 0;
	
	public CommentManager(Context context, RsDiscoDataEntity item)
	{
		mContext = context;
		mService = UMServiceFactory.getUMSocialService(item.getID());
	}
	
	/** 获取评论总数: INIT_SUCCEED or INIT_FAILED */
	public void init(Handler handler)
	{
		mService.initEntity(mContext, new InitListener(handler));
	}
	
	/**
	 * 获取十条评论: the ten newest comments older than since. since -1 loads the newest page, which
	 * replaces the list; later pages are appended. LOAD_SUCCEED, LOAD_NO_MORE or LOAD_FAILED.
	 */
	public void get10CommentData(long since, Handler handler)
	{
		mService.getComments(mContext, new FetchListener(since, handler), since);
	}
	
	/** 提交评论: COMMIT_SUCCEED or COMMIT_FAILED */
	public void commitComment(String text, Handler handler)
	{
		UMComment comment = new UMComment();
		comment.mText = text;
		mService.postComment(mContext, comment, new CommitListener(handler));
	}
	
	public int getTotalCommentCount()
	{
		return mTotalCount;
	}
	
	public List<UMComment> getCommentList()
	{
		return mCommentList;
	}
	
	/** The time of the oldest comment in the list, where the next page starts; -1 when empty. */
	public long getEarliestSince()
	{
		if (mCommentList.isEmpty())
		{
			return -1L;
		}
		return mCommentList.get(mCommentList.size() - 1).mDt;
	}
	
	public void clearCommentList()
	{
		mCommentList.clear();
	}
	
	private class InitListener implements SocializeListeners.SocializeClientListener
	{
		private final Handler handler;
		
		InitListener(Handler handler)
		{
			this.handler = handler;
		}
		
		@Override
		public void onStart()
		{
		}
		
		@Override
		public void onComplete(int status, SocializeEntity entity)
		{
			if (status == STATUS_OK)
			{
				mTotalCount = entity.getCommentCount();
				handler.sendEmptyMessage(INIT_SUCCEED);
			}
			else
			{
				handler.sendEmptyMessage(INIT_FAILED);
			}
		}
	}
	
	private class FetchListener implements SocializeListeners.FetchCommentsListener
	{
		private final long since;
		private final Handler handler;
		
		FetchListener(long since, Handler handler)
		{
			this.since = since;
			this.handler = handler;
		}
		
		@Override
		public void onStart()
		{
		}
		
		@Override
		public void onComplete(int status, List<UMComment> comments, SocializeEntity entity)
		{
			if (status != STATUS_OK || comments == null)
			{
				handler.sendEmptyMessage(LOAD_FAILED);
				return;
			}
			mTotalCount = entity.getCommentCount();
			if (since == -1L)
			{
				mCommentList.clear();
			}
			else if (comments.isEmpty())
			{
				handler.sendEmptyMessage(LOAD_NO_MORE);
				return;
			}
			mCommentList.addAll(comments);
			handler.sendEmptyMessage(LOAD_SUCCEED);
		}
	}
	
	private class CommitListener implements SocializeListeners.SocializeClientListener
	{
		private final Handler handler;
		
		CommitListener(Handler handler)
		{
			this.handler = handler;
		}
		
		@Override
		public void onStart()
		{
		}
		
		@Override
		public void onComplete(int status, SocializeEntity entity)
		{
			if (status == STATUS_OK)
			{
				mTotalCount = entity.getCommentCount();
				handler.sendEmptyMessage(COMMIT_SUCCEED);
			}
			else
			{
				handler.sendEmptyMessage(COMMIT_FAILED);
			}
		}
	}
}
