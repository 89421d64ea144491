/*
 * Handles, on the handler's thread, the result codes that CommentManager sends for the comment
 * screen. A successful initialisation or commit requests a batch of comments. The resulting
 * LOAD_SUCCEED creates the list adapter on first delivery and refreshes it after that. Failure and
 * no-more-data codes hide the progress views and show a toast.
 */
package com.quatelix.discovery.activity;

import android.os.Handler;
import android.os.Message;

import com.quatelix.discovery.R;
import com.quatelix.discovery.vendor.CommentManager;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

class CommentHandler extends Handler
{

    final RsCommentActivity activity;

    CommentHandler(RsCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case CommentManager.INIT_FAILED:

            activity.hideLoading();
            ToastUtils.show(activity, activity.getString(R.string.comment_load_failed));

            break;

        case CommentManager.INIT_SUCCEED:

            // With zero comments nothing is requested, so the loading view is hidden here because
            // no load result will arrive to hide it.
            if (activity.commentManager.getTotalCommentCount() == 0)
            {
                activity.hideLoading();

            } else
            {

                activity.commentManager.get10CommentData(-1L, activity.handler);
            }

            break;

        case CommentManager.COMMIT_FAILED:

            activity.hideLoading();
            ToastUtils.show(activity, activity.getString(R.string.comment_commit_failed));

            break;

        case CommentManager.COMMIT_SUCCEED:

            ToastUtils.show(activity, activity.getString(R.string.comment_commit_success));
            activity.commentInput.setText("");
            // Clears the input and repeats the same request used after initialisation, so the new
            // comment can appear. The loading view shown at submit stays visible until the load
            // result arrives.
            activity.commentManager.get10CommentData(-1L, activity.handler);

            break;

        case CommentManager.LOAD_SUCCEED:

            if (null == activity.adapter)
            {
                // The adapter is created lazily on the first successful load; later loads only
                // notify it. The footer is hidden after success, failure and no-more-data alike.
                activity.adapter = activity.new CommentAdapter();
                activity.listView.setAdapter(activity.adapter);
            } else
            {
                activity.adapter.notifyDataSetChanged();
            }
            activity.hideLoading();
            activity.hideFooterView();
            break;

        case CommentManager.LOAD_FAILED:

            activity.hideLoading();
            ToastUtils.show(activity, activity.getString(R.string.comment_load_failed));
            activity.hideFooterView();
            break;
        case CommentManager.LOAD_NO_MORE:

            activity.hideLoading();
            ToastUtils.show(activity, activity.getString(R.string.comment_load_0more_data));
            activity.hideFooterView();
            break;
        default:
            break;
        }
    }

}
