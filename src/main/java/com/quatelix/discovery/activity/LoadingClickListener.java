/*
 * Saves the activity's image to the gallery when the view it is attached to is tapped.
 */
package com.quatelix.discovery.activity;

import android.view.View;

class LoadingClickListener implements View.OnClickListener
{

    final RsLoadingActivity activity;

    LoadingClickListener(RsLoadingActivity rsLoadingActivity)
    {
        this.activity = rsLoadingActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.saveImageToGallery();
    }

}
