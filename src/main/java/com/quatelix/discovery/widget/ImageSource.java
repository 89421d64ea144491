/*
 * Contract for an image holder: set a URL and ID, load the image, and read back its ImageView.
 */
package com.quatelix.discovery.widget;

import android.widget.ImageView;

public interface ImageSource {
    boolean loadImage();
    ImageView getImageView();
    String getID();
    
    void setImageUrl(String url);
    void setID(String id);
}
