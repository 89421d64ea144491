/*
 * Lets the user tick any of five report reasons, then sends the ticked ones to
 * CmsSession.syncRepBad with the "cid" string from the launching intent. Each reason row flips its
 * entry in reasonChecked and its check icon. The commit button reads the map in a fixed order to
 * build a "|"-separated string. The upload runs on ReportTask, which closes the screen when the
 * call returns 0; otherwise it shows a failure toast and lets the user commit again.
 */
package com.quatelix.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatelix.discovery.R;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RsReportBadActivity extends Activity implements View.OnClickListener
{
    /**
     * Keyed by the localized reason strings, so the texts double as keys, and identical texts
     * would share one entry; initReasons fills every entry with false.
     */
    private Map<String, Boolean> reasonChecked;
    private String reasonText0, reasonText1, reasonText2, reasonText3, reasonText4;

    private AnimationDrawable progressDrawable = null;
    private ImageView loadingView;

    private Button commitButton;

    /**
     * This same activity, kept for the analytics calls.
     */
    private Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_bad);
        context = this;

        // Views get their listeners before the map exists; this works because no click is handled
        // until onCreate returns.
        initViews();
        initReasons();
    }

    private void initReasons()
    {
        reasonText0 = this.getString(R.string.report_wickedness_0);
        reasonText1 = this.getString(R.string.report_wickedness_1);
        reasonText2 = this.getString(R.string.report_wickedness_2);
        reasonText3 = this.getString(R.string.report_wickedness_3);
        reasonText4 = this.getString(R.string.report_wickedness_4);

        reasonChecked = new HashMap<String, Boolean>();

        reasonChecked.put(reasonText0, false);
        reasonChecked.put(reasonText1, false);
        reasonChecked.put(reasonText2, false);
        reasonChecked.put(reasonText3, false);
        reasonChecked.put(reasonText4, false);
    }

    private void initViews()
    {
        findViewById(R.id.report_0).setOnClickListener(this);
        findViewById(R.id.report_1).setOnClickListener(this);
        findViewById(R.id.report_2).setOnClickListener(this);
        findViewById(R.id.report_3).setOnClickListener(this);
        findViewById(R.id.report_4).setOnClickListener(this);

        loadingView = (ImageView) findViewById(R.id.iv_report_bad_loading);
        // The loading image's background is an AnimationDrawable, kept so its frames can be
        // started and stopped around the upload.
        loadingView.setBackgroundResource(R.drawable.progressbar_loading);
        progressDrawable = (AnimationDrawable) loadingView.getBackground();
        commitButton = (Button)findViewById(R.id.btn_report_bad_commit);
        commitButton.setOnClickListener(this);
    }

    private void startProgress()
    {
        // Starts only when stopped, so a repeated call does not restart the frames.
        if( progressDrawable != null && !progressDrawable.isRunning() )
        {
            loadingView.setVisibility(View.VISIBLE);
            progressDrawable.start();
        }
    }

    private void stopProgress()
    {
        if( progressDrawable != null && progressDrawable.isRunning() )
        {
            progressDrawable.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch( v.getId() )
        {
            case R.id.btn_report_bad_commit:
                StringBuilder reasons = new StringBuilder();
                // Reasons are appended in the fixed order 0 to 4, not the order they were ticked;
                // e.g. ticking reason 3 and then reason 1 gives "text1|text3|".
                if( reasonChecked.get(reasonText0) )
                {
                    reasons.append(reasonText0+"|");
                }
                if( reasonChecked.get(reasonText1) )
                {
                    reasons.append(reasonText1+"|");
                }
                if( reasonChecked.get(reasonText2) )
                {
                    reasons.append(reasonText2+"|");
                }
                if( reasonChecked.get(reasonText3) )
                {
                    reasons.append(reasonText3+"|");
                }
                if( reasonChecked.get(reasonText4) )
                {
                    reasons.append(reasonText4+"|");
                }
                String reasonsStr = reasons.toString();

                // With no reason ticked, nothing is sent; only a toast appears.
                if ( reasonsStr.length() == 0 )
                {
                    ToastUtils.show(this, this.getString(R.string.report_select_null));
                }
                else
                {
                    startProgress();
                    // no second report while this one runs; a failed one enables it again
                    v.setEnabled(false);

                    // drop the trailing separator
                    String cleanStr = reasonsStr.substring(0, reasonsStr.length()-1);

                    new ReportTask().execute(cleanStr);
                }
                break;
            case R.id.report_0:
                // Each reason row is a LinearLayout whose first child is the check icon; a click
                // flips both the icon and the map entry, and the other four rows repeat this with
                // their own text.
                ImageView img = (ImageView) ((LinearLayout) v).getChildAt(0);
                if( reasonChecked.get(reasonText0) )
                {
                    img.setImageResource(R.drawable.report_icon_normal);
                    reasonChecked.put(reasonText0, false);
                }
                else
                {
                    img.setImageResource(R.drawable.report_icon_select);
                    reasonChecked.put(reasonText0, true);
                }
                break;
            case R.id.report_1:
                ImageView img1 = (ImageView) ((LinearLayout) v).getChildAt(0);
                if( reasonChecked.get(reasonText1) )
                {
                    img1.setImageResource(R.drawable.report_icon_normal);
                    reasonChecked.put(reasonText1, false);
                }
                else
                {
                    img1.setImageResource(R.drawable.report_icon_select);
                    reasonChecked.put(reasonText1, true);
                }
                break;
            case R.id.report_2:
                ImageView img2 = (ImageView) ((LinearLayout) v).getChildAt(0);
                if( reasonChecked.get(reasonText2) )
                {
                    img2.setImageResource(R.drawable.report_icon_normal);
                    reasonChecked.put(reasonText2, false);
                }
                else
                {
                    img2.setImageResource(R.drawable.report_icon_select);
                    reasonChecked.put(reasonText2, true);
                }
                break;
            case R.id.report_3:
                ImageView img3 = (ImageView) ((LinearLayout) v).getChildAt(0);
                if( reasonChecked.get(reasonText3) )
                {
                    img3.setImageResource(R.drawable.report_icon_normal);
                    reasonChecked.put(reasonText3, false);
                }
                else
                {
                    img3.setImageResource(R.drawable.report_icon_select);
                    reasonChecked.put(reasonText3, true);
                }
                break;
            case R.id.report_4:
                ImageView img4 = (ImageView) ((LinearLayout) v).getChildAt(0);
                if( reasonChecked.get(reasonText4) )
                {
                    img4.setImageResource(R.drawable.report_icon_normal);
                    reasonChecked.put(reasonText4, false);
                }
                else
                {
                    img4.setImageResource(R.drawable.report_icon_select);
                    reasonChecked.put(reasonText4, true);
                }
                break;
            default:
                break;
        }
    }

    private class ReportTask extends AsyncTask<String, Void, Integer>
    {
        @Override
        protected Integer doInBackground(String... params)
        {
            Integer err = -1;

            // Read on the worker thread from the launching intent's extras; the report text
            // arrives as the single task argument.
            String cid = getIntent().getExtras().getString("cid");
            err = CmsSession.syncRepBad(cid, params[0]);

            return err;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // A return of 0 from syncRepBad counts as success; any other code is a failure.
            if ( result == 0 )
            {
                ToastUtils.show(RsReportBadActivity.this, RsReportBadActivity.this.getString(R.string.report_dispose));
                RsReportBadActivity.this.finish();
            }
            else
            {
                ToastUtils.show(RsReportBadActivity.this, RsReportBadActivity.this.getString(R.string.report_failed));
                // Looked up again by id because the clicked view is not kept; this re-enables the
                // commit button that onClick disabled.
                findViewById(R.id.btn_report_bad_commit).setEnabled(true);
            }
            // Runs on both outcomes, after finish on success, so the spinner stops either way.
            stopProgress();
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with onPause for this screen's analytics session.
        Analytics.getInstance().onResume(context);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Analytics.getInstance().onPause(context);
    }
}
