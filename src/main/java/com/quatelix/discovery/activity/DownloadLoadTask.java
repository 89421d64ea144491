/*
 * Builds the download screen in three stages. Before the work, the layout, banner and list are set
 * up on the main thread. In the background, the download manager starts listening for changes and
 * initViews runs. Afterwards, back on the main thread, the adapter, the empty hint and event
 * registration are applied.
 */
package com.quatelix.discovery.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.vendor.trinea.ListUtils;

class DownloadLoadTask extends AsyncTask<Void, Void, Void>
{

    final RsDownloadActivity activity;

    DownloadLoadTask(RsDownloadActivity rsDownloadActivity)
    {
        this.activity = rsDownloadActivity;
    }

    @Override
    protected void onPreExecute()
    {
        LayoutInflater inflater = LayoutInflater.from(activity.context);
        View rView = inflater.inflate(R.layout.activity_download, null);
        activity.addContent(rView);
        activity.setBannerColor(Color.rgb(15, 158, 89));
        activity.setBannerTitle(activity.getString(R.string.download_mgr));

        activity.listView = (ListView) activity.findViewById(R.id.activity_listview);
        activity.listView.setDividerHeight(0);
        activity.hintView = (TextView) rView.findViewById(R.id.favorite_shuiyin);
        rView.setOnClickListener(activity);// 背景点击交由活动处理

        activity.listView.setOnItemClickListener(new DownloadItemClickListener(this));
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        DiscoApp.getInstance().getDownloadManager().listenDownloadChange();

        // initViews runs off the main thread here; the adapter it prepares is attached to the
        // ListView only in onPostExecute.
        activity.initViews();

        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        activity.listView.setAdapter(activity.adapter);
        // The hint is made visible only when both the downloading and finished lists are empty;
        // nothing here hides it again.
        if (ListUtils.isEmpty(activity.downloadingEntities)
                && ListUtils.isEmpty(activity.finishedEntities))
        {
            activity.hintView.setVisibility(View.VISIBLE);
        }
        // The refresh handler is registered only after the first load, so event-driven refreshes
        // start once the list has been built.
        EventNotifier.getInstance().register(activity.refreshHandler);
    }

}
