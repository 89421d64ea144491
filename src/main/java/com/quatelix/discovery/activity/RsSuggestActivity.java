/*
 * Lets the user type a suggestion and send it as feedback. onStart builds the screen once inside
 * the slide-menu shell, and one click handler serves both the commit button and the content area:
 * while the drawer is open, any click only closes it. A non-empty text goes to a background task
 * that reports it through CmsSession, and an analytics event records the same text. When the task
 * ends, a success toast is shown and the activity finishes.
 */
package com.quatelix.discovery.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quatelix.discovery.R;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RsSuggestActivity extends RsSlideMenuActivity implements View.OnClickListener {
	private final static String TAG = "RsSuggestActivity";
	private final static int MAX_INPUT_NUMS = 200;
	
	/**
	 * Guards initViews, since onStart runs every time the screen comes back and the content must
	 * be added only once.
	 */
	private boolean initialized = false;
	EditText inputEdit;
	private LinearLayout commitButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        
    }
	
	@Override
	protected void onStart() {
		super.onStart();
        initViews();
    }

	private void initViews() {
		if (!initialized) {
			View contentView = LayoutInflater.from(context).inflate(R.layout.activity_suggest, null);
			addContent(contentView);
			setBannerColor(Color.rgb(15, 158, 89));
			setBannerTitle(getString(R.string.suggest_fb1));

			inputEdit = (EditText)contentView.findViewById(R.id.suggest_input_edit);
			inputEdit.addTextChangedListener(new LengthLimitTextWatcher(this));
			
			commitButton = (LinearLayout)contentView.findViewById(R.id.suggest_commit);
			commitButton.setOnClickListener(this);
			
			initialized = true;
			
			// Clicks on the content area also reach onClick. There they close an open drawer;
			// otherwise they fall to the default case and do nothing.
			contentView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
        if (isDrawerOpen()) {
	    	toggleDrawer();
        } else {
		switch (view.getId()) {
        	case R.id.suggest_commit:
        		String suggestText = inputEdit.getText().toString();
        		// Empty text shows the invalid-input toast and sends nothing.
        		if (!StringUtils.isEmpty(suggestText)) {
        			SubmitFeedbackTask submitFeedback = new SubmitFeedbackTask(suggestText);
        			// the screen closes when the task ends, so no second submit
        			view.setEnabled(false);
        			submitFeedback.execute();
        			
        			Map<String, String> eventValue = new HashMap<String, String>();
					eventValue.put("content", suggestText);
					Analytics.getInstance().onEvent(context, "suggestion_submit", eventValue);
        		} else {
        			ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.input_invalid));
        		}
        		break;
        	default:
        		break;
        }
        }
    }
	
	@Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
	    	toggleDrawer();
        } else {
        	super.onBackPressed();
        }
	}
	
	@Override
	protected void onResume() {
		Logger.d(TAG, "onResume");
		super.onResume();
		
		Analytics.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		Logger.d(TAG, "onPause");
		super.onPause();
		
		Analytics.getInstance().onPause(this);
	}
	
	private class SubmitFeedbackTask extends AsyncTask<Void, Void, Boolean> {
		String content = null;
	
		SubmitFeedbackTask(String content) {
			this.content = content;
		}
		
		@Override
		protected Boolean doInBackground(Void... v) {
			return submitFeedback(v);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onSubmitResult(result);
		}
		
		/**
		 * Returns true once feedbackReport returns, so the success path runs whenever no exception
		 * is thrown.
		 */
		protected Boolean submitFeedback(Void... v) {
			CmsSession.feedbackReport(this.content);
			return true;
		}
		
		/**
		 * Runs on the UI thread after the background report, so showing the toast and finishing
		 * the activity are allowed here.
		 */
		protected void onSubmitResult(Boolean result) {
			ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.commit_success));
			
			RsSuggestActivity.this.finish();
			super.onPostExecute(result);
		}
	}
}
