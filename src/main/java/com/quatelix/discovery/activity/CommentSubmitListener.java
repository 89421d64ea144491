/*
 * Handles the submit button. If the user is logged in and the input is non-empty, it shows the
 * loading view and sends the text through CommentManager, whose result comes back to the
 * activity's handler. If the user is not logged in, it opens the login screen with extra "code"
 * set to "byComment".
 */
package com.quatelix.discovery.activity;

import android.content.Intent;
import android.view.View;

import com.quatelix.discovery.vendor.SocialLoginManager;
import com.quatelix.discovery.vendor.trinea.StringUtils;

class CommentSubmitListener implements View.OnClickListener
{

    final RsCommentActivity activity;

    CommentSubmitListener(RsCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // 已登录则提交评论，否则跳转到登录页
        boolean logined = SocialLoginManager.getInstance().isLogin();

        if (logined)
        {
            String comment = activity.commentInput.getText().toString();

            // Empty input is ignored without any message.
            if (!StringUtils.isEmpty(comment))
            {
                activity.showLoading();
                activity.commentManager.commitComment(comment, activity.handler);
            }

        } else
        {
            Intent intent = new Intent(activity, RsLoginActivity.class);
            intent.putExtra("code", "byComment");
            activity.startActivity(intent);
        }
    }

}
