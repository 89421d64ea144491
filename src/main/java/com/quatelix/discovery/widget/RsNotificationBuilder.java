package com.quatelix.discovery.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.quatelix.discovery.R;
import com.quatelix.discovery.vendor.trinea.TimeUtils;

import java.lang.reflect.Field;

/**
 * 通知助手类，帮助简化Notification的使用，尽可能的保持系统默认性质。
 * <p/>
 */
public class RsNotificationBuilder {
    /**
     * Holds notification settings; nothing is posted until show().
     */
    private Context context;
    private CharSequence title;
    private CharSequence text;
    private RemoteViews contentView;
    private Bitmap largeIcon;
    private PendingIntent contentIntent;
    private PendingIntent deleteIntent;
    private long when;
    /**
     * Zero means unset: show() replaces it with a time-based id, so setID(0) cannot select id 0.
     */
    private int id;
    private int smallIcon = R.drawable.ic_launcher;
    private NotificationManager notificationManager = null;

    public RsNotificationBuilder(Context context) {
        super();
        this.id = 0;
        this.context = context;
        // Defaults to construction time; a when of 0 leaves the time view untouched in
        // makeDefaultRemoteViews.
        this.when = System.currentTimeMillis();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 设置Notification唯一标示
     *
     * @param id 唯一id
     */
    public void setID(int id) {
        this.id = id;
    }

    /**
     * 设置通知出现时间
     *
     * @param when 通知栏出现时间
     */
    public void setWhen(long when) {
        this.when = when;
    }

    /**
     * 设置content title
     *
     * @param title content title
     */
    public void setContentTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * 设置content text
     *
     * @param text content text
     */
    public void setContentText(CharSequence text) {
        this.text = text;
    }

    /**
     * 设置content remote view
     *
     * @param contentView 自定义remote view
     */
    public void setContent(RemoteViews contentView) {
        this.contentView = contentView;
    }

    /**
     * 设置执行的动作，如打开一个Activity
     *
     * @param intent 动作
     */
    public void setContentIntent(Intent intent) {
        this.contentIntent = buildPendingIntent(this.context, intent);
    }

    /**
     * 在用户移除通知时执行的动作
     *
     * @param intent 动作
     */
    public void setDeleteIntent(Intent intent) {
        this.deleteIntent = buildPendingIntent(this.context, intent);
    }

    /**
     * 设置RemoteViews上的Icon
     *
     * @param bitmap bitmap
     */
    public void setLargeIcon(Bitmap bitmap) {
        this.largeIcon = bitmap;
    }

    /**
     * 设置状态栏图标
     *
     * @param icon 图标id
     */
    public void setSmallIcon(int icon) {
        this.smallIcon = icon;
    }

    /**
     * 创建前需要设置好context
     *
     * @return 一个可以设置icon及相关属性的RemoteViews
     * @see #setContent
     */
    public RemoteViews makeRemoteViews(int layout) {
        return new RemoteViews(this.context.getPackageName(), layout);
    }

    /**
     * 获取通知栏信息
     *
     * @return {@link Notification} 通知栏
     */
    public Notification getNotification() {
        Notification notification = new Notification();

        notification.icon = smallIcon;
        notification.when = this.when;
        // 设置为点击后自动消失
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // DEFAULT_ALL turns on the default sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;
        notification.deleteIntent = this.deleteIntent;
        notification.contentIntent = this.contentIntent;

        // A custom content view takes precedence, and title and text are then not used.
        if (contentView != null) {
            notification.contentView = contentView;
        } else {
            Notification.Builder builder = new Notification.Builder(this.context).setWhen(this.when).setSmallIcon(smallIcon).setContentTitle(this.title).setContentText(this.text);
            notification.extras.putAll(builder.build().extras);
            notification.contentView = builder.createContentView();
            // The builder fills the extras and contentView from the platform layout. The large icon is
            // applied only when the internal icon id resolves to a positive value.
            int iconId = findIdResource("icon");
            if (largeIcon != null && iconId > 0) {
                notification.contentView.setImageViewBitmap(iconId, largeIcon);
            }
        }

        return notification;
    }

    /**
     * 创建一个默认的RemoteViews
     * <p/>
     * icon: com.android.internal.R.id.icon
     * title: com.android.internal.R.id.title;
     * text: com.android.internal.R.id.text;;
     * when: com.android.internal.R.id.time(如果不需要显示，when设置为0即可)
     * <p/>
     * layout: com.android.internal.R.layout.status_bar_latest_event_content
     * <p/>
     * 以上id和layout是不公开的，需要在运行时通过反射获取。
     *
     * @return new RemoteViews
     */
    public RemoteViews makeDefaultRemoteViews() {
        RemoteViews view = null;
        // Any exception is logged, and the view built so far, possibly null, is returned.
        try {
            int iconId = findIdResource("icon");
            int titleId = findIdResource("title");
            int textId = findIdResource("text");
            int timeId = findIdResource("time");
            int layoutId = findLayoutResource("status_bar_latest_event_content");

            // Without the internal layout, null is returned. Ids that failed to resolve are 0.
            if (layoutId <= 0) {
                return null;
            }

            view = new RemoteViews(this.context.getPackageName(), layoutId);

            if (largeIcon != null) {
                view.setImageViewBitmap(iconId, largeIcon);
            }
            if (title != null) {
                view.setTextViewText(titleId, title);
            }
            if (text != null) {
                view.setTextViewText(textId, text);
            }
            if (when != 0) {
                view.setViewVisibility(timeId, View.VISIBLE);
                view.setLong(timeId, "setTime", this.when);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * 显示通知
     */
    public void show() {
        if (id == 0) {
            // The millisecond time is cast to int, keeping only its low 32 bits, so the id can be
            // negative. It is stored so that dismiss() cancels the same notification.
            id = (int) TimeUtils.getCurrentTimeInLong();
        }

        this.notificationManager.notify(id, getNotification());
    }

    /**
     * 取消通知
     */
    public void dismiss() {
        // Cancels the id show() last used, or id 0 if neither show() nor setID ran.
        this.notificationManager.cancel(id);
    }

    /**
     * 创建一个PendingIntent
     *
     * @param context 上下文
     * @param intent  意图
     * @return {@link android.app.PendingIntent}
     */
    private PendingIntent buildPendingIntent(Context context, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means intents equal under filterEquals share one
        // PendingIntent, and the newest extras replace older ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    /**
     * 由于com.android.internal.R.id是不公开的一些android内部资源id，第三方需要使用只能反射。
     *
     * @see #findLayoutResource(String)
     */
    private int findIdResource(String name) {
        int id = 0;
        try {
            Class<?> rStyleClass = Class.forName("com.android.internal.R$id");
            Field field = rStyleClass.getField(name);
            field.setAccessible(true);
            // The field is static, so no instance is needed. 0 is returned when the class or field
            // cannot be read.
            id = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * @see #findIdResource(String)
     */
    private int findLayoutResource(String name) {
        int id = 0;
        try {
            Class<?> rStyleClass = Class.forName("com.android.internal.R$layout");
            Field field = rStyleClass.getField(name);
            field.setAccessible(true);
            id = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

}
