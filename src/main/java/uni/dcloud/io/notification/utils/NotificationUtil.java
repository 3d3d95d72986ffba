/*
 * Builds and posts the single custom media notification and removes it again. showNotification
 * picks a builder path by SDK level, creating the channel on Android O and later, and fills the
 * views through getContentView. getContentView wires each button to a package-scoped broadcast
 * made by getBroadcastIntent. Every post and cancel uses NOTIFICATION_ID, so each new call
 * replaces the previous notification.
 */
package uni.dcloud.io.notification.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import uni.dcloud.io.R;

/**
 * 通知栏
 *
 */
public class NotificationUtil {

    /**
     * Shared by notify and cancel, so a redraw replaces the existing notification and
     * closeNotification removes that same one.
     */
    public static final int NOTIFICATION_ID = 10003;

    private Notification notification;
    private android.app.NotificationManager notificationManager;
    private Context mContext;

    public NotificationUtil(Context context) {
        this.mContext = context;
        this.notificationManager = (android.app.NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // 显示通知栏

    /**
     * 显示通知
     * @param bitmap 图标
     *
     */
    public void showNotification(Item item,Bitmap bitmap){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 注册通道，注册后除非卸载再安装否则不改变
            NotificationChannel channel = new NotificationChannel("channel_demo", "notification", android.app.NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("通知栏");
            channel.enableLights(false);
            channel.setLightColor(Color.BLUE);
            channel.setSound(null,null);
            notificationManager.createNotificationChannel(channel);
            // The big and small layouts are inflated separately from the same item and bitmap, so
            // expanded and collapsed views show the same state.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "channel_demo")
                    .setSmallIcon(R.drawable.icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(getDefaultIntent(2))
                    .setCustomBigContentView(getContentView(true,item,bitmap))
                    .setCustomContentView(getContentView(false,item,bitmap))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setTicker("正在播放")
                    .setOngoing(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setChannelId(channel.getId())
                    .setOnlyAlertOnce(true);
            notification = builder.build();
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Android4.1之后才支持展开布局
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "channel_demo")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon)
                    .setContentIntent(getDefaultIntent(2))
                    .setCustomBigContentView(getContentView(true,item,bitmap))
                    .setCustomContentView(getContentView(false,item,bitmap))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setTicker("正在播放")
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
            notification = builder.build();
        }else {
            // Before Jelly Bean only a single custom view is set, through setContent, using the
            // small layout.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "channel_demo")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon)
                    .setContentIntent(getDefaultIntent(2))
                    .setContent(getContentView(false,item,bitmap))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setTicker("正在播放")
                    .setOnlyAlertOnce(true)
                    .setOngoing(true);
            notification = builder.build();
        }
        notificationManager.notify(NOTIFICATION_ID,notification);
    }

    /**
     * The caller's flags are combined with FLAG_IMMUTABLE, and request code 1 is used. The intent
     * is empty, so tapping the notification body carries no extra data.
     */
    private PendingIntent getDefaultIntent(int flags) {
        Intent msgIntent = new Intent();
        return PendingIntent.getActivity(mContext, 1, msgIntent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Each button gets a different action, so the pending intents stay distinct even though they
     * all use request code 0. Setting the package lets them reach the receiver that was registered
     * as not exported.
     */
    private PendingIntent getBroadcastIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(mContext.getPackageName());
        return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }


    // 关闭通知栏
    public void closeNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * A new RemoteViews is built on every call, and big selects the expanded layout. A null bitmap
     * leaves the layout's default icon. A status of "play" shows the pause icon and wires the
     * button to PAUSE; any other value, such as "pause", shows the play icon and wires it to PLAY.
     */
    private RemoteViews getContentView(boolean big, Item item,Bitmap bitmap) {

        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), big?R.layout.view_notify_big:R.layout.view_notify_small);

        // 图标
        if (bitmap != null){
            contentView.setImageViewBitmap(R.id.custom_song_icon,bitmap);
        }
        // 状态
        if (TextUtils.equals("play",item.status)){
            contentView.setImageViewResource(R.id.btn_custom_play,R.mipmap.ic_notif_pause);
            PendingIntent pausePendingIntent = getBroadcastIntent(Constant.PAUSE);
            // 暂停
            contentView.setOnClickPendingIntent(R.id.btn_custom_play, pausePendingIntent);
        }else {
            contentView.setImageViewResource(R.id.btn_custom_play,R.mipmap.ic_notif_play);
            PendingIntent playPendingIntent = getBroadcastIntent(Constant.PLAY);
            // 播放
            contentView.setOnClickPendingIntent(R.id.btn_custom_play, playPendingIntent);
        }
        // 标题
        if (!TextUtils.isEmpty(item.title)){
            // Both texts are set only when title is non-empty; with an empty title the layout's
            // default texts stay, even if desc has a value. title goes to tv_custom_song_singer
            // and desc to tv_custom_song_name.
            contentView.setTextViewText(R.id.tv_custom_song_singer, item.title);
            contentView.setTextViewText(R.id.tv_custom_song_name, item.desc);
        }

        // 上一首
        PendingIntent prePendingIntent = getBroadcastIntent(Constant.PLAY_PRE);

        contentView.setOnClickPendingIntent(R.id.btn_custom_prev, prePendingIntent);

        // 下一首
        PendingIntent nextPendingIntent = getBroadcastIntent(Constant.PLAY_NEXT);
        contentView.setOnClickPendingIntent(R.id.btn_custom_next, nextPendingIntent);

        // 关闭
        PendingIntent closePendingIntent = getBroadcastIntent(Constant.CLOSE);
        contentView.setOnClickPendingIntent(R.id.btn_custom_close, closePendingIntent);
        return contentView;
    }

}
