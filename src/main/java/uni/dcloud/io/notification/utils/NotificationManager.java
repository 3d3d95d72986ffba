/*
 * Singleton that links the notification, its broadcast receiver and the app's click listener.
 * register must run first: it stores the context, registers the receiver for the five button
 * actions and creates the NotificationUtil that show, close and the CLOSE branch of handle rely
 * on. show draws the notification at once without an icon, then loads the icon on a worker thread
 * and redraws on the main thread. Button presses come back through AudioBroadCastReceiver into
 * handle, which calls the listener set by setOnNotificationClickListener.
 */
package uni.dcloud.io.notification.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import uni.dcloud.io.notification.listener.OnNotificationClickListener;
import uni.dcloud.io.notification.receiver.AudioBroadCastReceiver;

/**
 *  通知栏操作
 */
public class NotificationManager {


    private NotificationUtil mNotificationUtil;

    private AudioBroadCastReceiver mAudioBroadCastReceiver;

    private Context mContext;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static NotificationManager sInstance = null;

    // 通知栏按钮点击监听
    private OnNotificationClickListener mOnNotificationClickListener = null;

    /**
     * Bound to the main looper so the icon redraw in show runs on the main thread, whichever
     * thread loaded the bitmap.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private NotificationManager() {
    }

    // 获取实例
    public static NotificationManager getInstance() {
        if (sInstance == null) {
            synchronized (NotificationManager.class) {
                if (sInstance == null) {
                    sInstance = new NotificationManager();
                }
            }
        }
        return sInstance;
    }


    // 设置通知栏点击事件
    public void setOnNotificationClickListener(OnNotificationClickListener mOnNotificationClickListener) {
        this.mOnNotificationClickListener = mOnNotificationClickListener;
    }

    // 按钮点击监听

    public void handle(String type) {
        // The listener must be set before any button broadcast arrives, because every case
        // dereferences it. The listener receives short names such as "PLAY" rather than the action
        // strings.
        switch (type) {
            case Constant.PLAY:
                mOnNotificationClickListener.onClickPlay("PLAY");
                break;
            case Constant.PAUSE:
                mOnNotificationClickListener.onClickPause("PAUSE");
                break;
            case Constant.PLAY_NEXT:
                mOnNotificationClickListener.onClickNext("PLAY_NEXT");
                break;
            case Constant.PLAY_PRE:
                mOnNotificationClickListener.onClickPre("PLAY_PRE");
                break;
            case Constant.CLOSE:
                // 取消通知栏 关闭通知栏
                mNotificationUtil.closeNotification();
                mOnNotificationClickListener.onClickClose("CLOSE");
                break;

        }
    }

    /**
     * 注册广播
     */
    public void register(Context context) {
        this.mContext = context;
        mAudioBroadCastReceiver = new AudioBroadCastReceiver();
        // 监听按钮点击通知
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.PLAY);
        intentFilter.addAction(Constant.PLAY_PRE);
        intentFilter.addAction(Constant.PLAY_NEXT);
        intentFilter.addAction(Constant.PAUSE);
        intentFilter.addAction(Constant.CLOSE);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; NotificationUtil sets
        // the package on its intents so that they still reach this receiver.
        ContextCompat.registerReceiver(context, mAudioBroadCastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        mNotificationUtil = new NotificationUtil(context);
    }

    /**
     * 关闭通知栏
     */
    public void close(){
        if (mNotificationUtil != null){
            mNotificationUtil.closeNotification();
        }
    }

    /**
     * 显示通知
     */
    public void show(Item item){
        // The first call passes a null bitmap, so the notification shows at once with the layout's
        // own icon; the second call, made after the image loads, replaces it under the same
        // notification id.
        mNotificationUtil.showNotification(item,null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // submit(100, 100).get() blocks until the image is decoded, which is why this
                    // runs on a separate thread. If it fails, the exception is caught and the
                    // notification keeps its first, iconless version.
                    Bitmap bitmap = Glide.with(mContext).asBitmap()
                            .load(item.icon)
                            .submit(100, 100)
                            .get();
                    // The full-size copy is taken from the loaded bitmap, and it is this copy that
                    // is posted to the main thread.
                    Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bit != null){
                                mNotificationUtil.showNotification(item,bit);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Only the receiver is released. The notification and mNotificationUtil are left as they are,
     * so call close as well to remove the notification.
     */
    public void unRegister(Context context) {
        if (mAudioBroadCastReceiver != null) {
            context.unregisterReceiver(mAudioBroadCastReceiver);
            mAudioBroadCastReceiver = null;
        }
    }

}
