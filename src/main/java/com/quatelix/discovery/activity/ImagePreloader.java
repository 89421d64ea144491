/*
 * Fills the image cache for entries held by DiscoDataEntityMgr, either for a range of positions or
 * for a single entity. Each image is taken from the memory cache when present. Otherwise it is
 * loaded through CachedImageLoader at a width chosen by the entity's category.
 */
package com.quatelix.discovery.activity;

import android.graphics.Bitmap;

import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.widget.RsIconTextView;
import com.quatelix.discovery.widget.RsImgTextView;

public class ImagePreloader
{
    // 从startIndex起依次预加载countPerPage个
    public static void preLoadPageImages(int startIndex, int countPerPage)
    {
        int total = DiscoDataEntityMgr.getInstance().getSize();
        if (startIndex >= total)
        {
            return;
        }

        // Clamps the range to the end of the list: with 25 entries, start 20 and 10 per page,
        // items 20 to 24 are loaded.
        int end = startIndex + countPerPage > total ? total : startIndex + countPerPage;
        for (int i = startIndex; i < end; i++)
        {
            RsDiscoDataEntity entity = DiscoDataEntityMgr.getInstance().read(i);
            // The returned bitmap is discarded here; the call is made only for its loading effect.
            preloadImage(entity);
        }
    }

    public static Bitmap preloadImage(RsDiscoDataEntity entity)
    {
        Bitmap bitmap = null;
        if (null == entity || !entity.isDataValid())
        {
            return bitmap;
        }

        // Stays 0 for any category not tested below; news entries return null before any cache
        // lookup.
        int targetWidth = 0;

        int categoryType = entity.getCategoryType();
        String imagePath = entity.getImageUrl();
        if (RsDiscoDataEntity.CATEGORY_APP == categoryType)
        {
            targetWidth = RsIconTextView.VIEW_WIDTH;
        } else if (RsDiscoDataEntity.CATEGORY_IMG_NEWS == categoryType)
        {
            targetWidth = RsImgTextView.IMAGE_WIDTH;
        } else if (RsDiscoDataEntity.CATEGORY_TOPICS == categoryType)
        {
            targetWidth = RsImgTextView.IMAGE_WIDTH;
        } else if (RsDiscoDataEntity.CATEGORY_NEWS == categoryType)
        {
            return null;
        }

        bitmap = CachedImageLoader.getInstance().getBitmapFromMemoryCache(imagePath);
        if (null == bitmap)
        {
            bitmap = CachedImageLoader.getInstance().loadImage(imagePath, targetWidth);
        }

        return bitmap;
    }

}
