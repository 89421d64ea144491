/*
 * Shows the total comment count in the action bar once a message with CommentManager.INIT_SUCCEED
 * arrives.
 */
package com.quatelix.discovery.activity;

import android.os.Handler;
import android.os.Message;

import com.quatelix.discovery.vendor.CommentManager;

/**
 * 实时显示评论数量
 */
class CommentCountHandler extends Handler {
    final RsActionBar actionBar;
    private final CommentManager commentCounter;

    CommentCountHandler(RsActionBar actionBar, CommentManager commentCounter) {
        super();
        this.actionBar = actionBar;
        this.commentCounter = commentCounter;
    }

    /**
     * Checked in dispatchMessage, ahead of normal dispatch, so the text updates even if the
     * message carries a callback.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == CommentManager.INIT_SUCCEED) {
            actionBar.commentCountText.setText(String.valueOf(commentCounter.getTotalCommentCount()));
        }
        super.dispatchMessage(msg);
    }
}
