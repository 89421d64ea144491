package com.quatelix.discovery;

import android.content.Context;

import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsChannelEntity;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.main.CachedImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fills the image cache and the entity managers with fixed sample data.
 */
public class DataSeeder {

    /**
     * Asset names to copy into the image cache. The sample entities refer to some of them by file
     * name.
     */
    private static final String[] IMAGE_FILE = {
            "main_pic_1.png", "main_pic_2.png", "main_pic_3.png",
            "main_pic_4.png", "main_pic_5.png", "main_pic_6.png",
            "main_pic_7.png", "main_pic_8.png", "main_pic_9.png",
            "main_pic_10.png", "main_pic_11.png", "main_app_1.png",
            "main_app_2.png", "main_app_3.png", "main_app_4.png",
            "main_app_5.png", "main_app_6.png", "main_app_7.png",
            "main_app_8.png", "main_app_9.png", "main_app_10.png",

    };

    /**
     * The result of each copy is ignored, so one failing file does not stop the rest.
     */
    public static void initImageCache(Context context) {
        for (int i = 0; i < IMAGE_FILE.length; ++i) {
            fillImageCache(context, IMAGE_FILE[i]);
        }
    }

    /**
     * Copies one asset into the image cache directory. Returns true if the file already exists or
     * the copy finishes, and false if the asset cannot be opened or writing throws; a failed copy
     * leaves no file. An existing file is kept as it is.
     */
    public static boolean fillImageCache(Context context, String filename) {
        File file = new File(CachedImageLoader.getInstance().getImagePath(filename));
        if (file.exists()) {
            return true;
        }

        InputStream input = null;
        try {
            input = context.getResources().getAssets().open(filename);
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }

        OutputStream output = null;
        try {
            file.createNewFile();

            output = new FileOutputStream(file);
            // 100 KB chunks. read returns -1 at end of stream, and the loop stops at any value
            // that is not above zero.
            byte[] buffer = new byte[100 * 1024];

            int len = input.read(buffer);
            while (len > 0) {
                output.write(buffer, 0, len);
                len = input.read(buffer);
            }

            input.close();
            output.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            try {
                input.close();
                if (output != null) {
                    output.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            file.delete();
        }
        return false;
    }

    /**
     * Adds three channels and replaces the news list with six sample entries. Always returns true.
     */
    public static boolean syncNews() {
        /* sync channel list */
        RsChannelEntity ch20 = new RsChannelEntity();
        ch20.setCode("ch20");
        ch20.setName("游戏");

        RsChannelEntity ch21 = new RsChannelEntity();
        ch21.setCode("ch21");
        ch21.setName("娱乐");

        RsChannelEntity ch22 = new RsChannelEntity();
        ch22.setCode("ch22");
        ch22.setName("要闻");

        RsChannelMgr.getInstance().add(ch20);
        RsChannelMgr.getInstance().add(ch21);
        RsChannelMgr.getInstance().add(ch22);

        /* sync news list */
        DiscoDataEntityMgr.getInstance().clear();

        // This app entry is attached only to entity_2, after its name and install count are set
        // below.
        RsAppDDEntity app = new RsAppDDEntity();
        app.setPoster(1);
        app.setDownloadURL("http://127.0.0.1");


        RsDiscoDataEntity entity = new RsDiscoDataEntity();

        entity.setCategoryType(18);
        entity.setImageUrl("main_pic_1.png");
        // The image file name doubles as the entry ID, so the IDs stay unique only while the image
        // names do.
        entity.setID(entity.getImageUrl());
        entity.setDescription("我来告诉你央视大楼建筑的真实含义");
        entity.setPoster("凤凰网");
        entity.setFavNums(32561);
        entity.setShareNums(32560);
        entity.setTimeDesc("10分钟前");

        RsDiscoDataEntity entity_1 = new RsDiscoDataEntity();

        entity_1.setCategoryType(17);
        entity_1.setImageUrl("main_pic_2.png");
        entity_1.setID(entity_1.getImageUrl());
        entity_1.setLinkUrl(entity_1.getImageUrl());
        entity_1.setDescription("虚拟世界里的真实");
        entity_1.setPoster("凤凰网");
        entity_1.setFavNums(325);
        entity_1.setShareNums(326);
        entity_1.setTimeDesc("10分钟前");

        RsDiscoDataEntity entity_2 = new RsDiscoDataEntity();

        entity_2.setCategoryType(19);
        entity_2.setImageUrl("main_app_2.png");
        entity_2.setID(entity_2.getImageUrl());
        entity_2.setLinkUrl(entity_2.getImageUrl());

        app.setAppName("Hangout");
        app.setInstallNums(321000);
        entity_2.setAppDD(app);
        entity_2.setPoster("豌豆荚");
        entity_2.setFavNums(102);
        entity_2.setShareNums(12);
        entity_2.setTimeDesc("20分钟前");

        RsDiscoDataEntity entity_3 = new RsDiscoDataEntity();

        entity_3.setCategoryType(17);
        entity_3.setImageUrl("main_pic_3.png");
        entity_3.setDescription("即时战略游戏演化史研究：定义起源");
        entity_3.setID(entity_3.getImageUrl());
        entity_3.setLinkUrl(entity_3.getImageUrl());
        entity_3.setPoster("凤凰网");
        entity_3.setFavNums(223);
        entity_3.setShareNums(224);
        entity_3.setTimeDesc("1小时前");

        RsDiscoDataEntity entity_4 = new RsDiscoDataEntity();

        entity_4.setCategoryType(17);
        entity_4.setImageUrl("main_pic_4.png");
        entity_4.setDescription("拽猫的奇异之旅途");
        entity_4.setID(entity_4.getImageUrl());
        entity_4.setLinkUrl(entity_4.getImageUrl());
        entity_4.setPoster("凤凰网");
        entity_4.setFavNums(231);
        entity_4.setShareNums(230);
        entity_4.setTimeDesc("1小时前");

        RsDiscoDataEntity entity_5 = new RsDiscoDataEntity();

        entity_5.setCategoryType(17);
        entity_5.setImageUrl("main_pic_5.png");
        entity_5.setDescription("喜欢旅游，但这次是那遥远的非洲");
        entity_5.setID(entity_5.getImageUrl());
        entity_5.setLinkUrl(entity_5.getImageUrl());
        entity_5.setPoster("凤凰网");
        entity_5.setFavNums(231);
        entity_5.setShareNums(230);
        entity_5.setTimeDesc("1小时前");


        // Each entry is appended at the tail, in this order.
        DiscoDataEntityMgr.getInstance().addToTail(entity);
        DiscoDataEntityMgr.getInstance().addToTail(entity_1);
        DiscoDataEntityMgr.getInstance().addToTail(entity_2);
        DiscoDataEntityMgr.getInstance().addToTail(entity_3);
        DiscoDataEntityMgr.getInstance().addToTail(entity_4);
        DiscoDataEntityMgr.getInstance().addToTail(entity_5);


        return true;
    }

    /**
     * Appends two history entries without clearing the list, so each call adds them again. Always
     * returns true.
     */
    public static boolean syncHistory() {
        RsDiscoDataEntity hEntity = new RsDiscoDataEntity();

        hEntity.setCategoryType(17);
        hEntity.setImageUrl("main_pic_10.png");
        hEntity.setDescription("夫妻生活可以这样做，前无古人后无来者");
        hEntity.setID(hEntity.getImageUrl());
        hEntity.setLinkUrl(hEntity.getImageUrl());
        hEntity.setPoster("凤凰网");
        hEntity.setFavNums(111);
        hEntity.setShareNums(21);
        hEntity.setTimeDesc("31分钟前");



        RsDiscoDataEntity hEntityV = new RsDiscoDataEntity();

        hEntityV.setCategoryType(16);
        hEntityV.setDescription("恒大动漫嘉年华梦幻来袭儿童专属欢乐");
        // This entry has no image, so its description serves as the ID.
        hEntityV.setID(hEntityV.getDescription());

        hEntityV.setPoster("凤凰网");
        hEntityV.setFavNums(110);
        hEntityV.setShareNums(20);
        hEntityV.setTimeDesc("30分钟前");
        hEntityV.setChannelCode("ch21");

        DiscoDataEntityMgr.getInstance().addToTail(hEntity);
        DiscoDataEntityMgr.getInstance().addToTail(hEntityV);
        return true;
    }

}
