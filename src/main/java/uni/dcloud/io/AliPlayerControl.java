/*
 * Weex module that lets JavaScript drive audio playback. Each of play, pause, stop, speed and
 * seekTo does two things: it broadcasts an intent with action package name plus "-receiver" and a
 * "type" extra, and it starts ServicePlayMusic with "type" and "time" extras that the service acts
 * on. Play, pause and stop also update or close the shared notification. OnTimeStop registers one
 * receiver for the "-timeStop" action that forwards each broadcast to the latest JS callback.
 * onActivityDestroy unregisters that receiver.
 */
package uni.dcloud.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import uni.dcloud.io.notification.utils.Item;
import uni.dcloud.io.notification.utils.NotificationManager;

public class AliPlayerControl extends WXModule {
    /**
     * Holds the callback from the most recent OnTimeStop call. The receiver reads it when a
     * broadcast arrives, so a later call redirects events without registering again.
     */
    private JSCallback jscallback;

    /**
     * Non-null exactly while a receiver is registered by this module. It stops OnTimeStop from
     * registering twice and tells onActivityDestroy whether there is anything to unregister.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onActivityDestroy() {
        if (broadcastReceiver != null) {
            mWXSDKInstance.getContext().unregisterReceiver(broadcastReceiver);
            // Clearing the field lets a later OnTimeStop register again, and it stops a second
            // destroy from unregistering a receiver that is no longer registered, which Android
            // rejects with an exception.
            broadcastReceiver = null;
        }
    }

    @JSMethod(uiThread = false)
    public void OnTimeStop(JSCallback jsCallback) {
        jscallback = jsCallback;
        Log.e("OnTimeStop", "==监听定时停止的回调====");
        // Only the first call registers a receiver; later calls just replace jscallback.
        if (broadcastReceiver == null) {
            broadcastReceiver = new timeStopReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The action is the package name plus "-timeStop", for example
            // "com.caltalio.education-timeStop".
            intentFilter.addAction(mWXSDKInstance.getContext().getPackageName() + "-timeStop");
            mWXSDKInstance.getContext().registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public class timeStopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("OnTimeStop", "==监听停止的回调==b==");
            // The callback is kept alive, so every timeStop broadcast reaches JS, not only the
            // first. It is sent an empty string.
            jscallback.invokeAndKeepAlive("");
        }
    }

    @JSMethod(uiThread = false)
    public void play() {
        Intent intent = new Intent();
        // Goes to any receiver listening on the package name plus "-receiver", for example
        // "com.caltalio.education-receiver".
        intent.setAction(mWXSDKInstance.getContext().getPackageName() + "-receiver");
        intent.putExtra("type", "play");
        mWXSDKInstance.getContext().sendBroadcast(intent);

        //启动服务
        Intent intent1 = new Intent(mWXSDKInstance.getContext(), ServicePlayMusic.class);
        intent1.putExtra("type", "play");
        // The service reads "time" only for seekTo and speed, so this 0f has no effect on play.
        intent1.putExtra("time", 0f);
        mWXSDKInstance.getContext().startService(intent1);

        Item item = new Item();
        item.status = "play";
        // Refreshes the shared notification to show the play status. pause does the same with
        // "pause".
        NotificationManager.getInstance().show(item);
    }

    @JSMethod(uiThread = false)
    public void pause() {
        Intent intent = new Intent();
        intent.setAction(mWXSDKInstance.getContext().getPackageName() + "-receiver");
        intent.putExtra("type", "pause");
        mWXSDKInstance.getContext().sendBroadcast(intent);

        //启动服务
        Intent intent1 = new Intent(mWXSDKInstance.getContext(), ServicePlayMusic.class);
        intent1.putExtra("type", "pause");
        intent1.putExtra("time", 0f);
        mWXSDKInstance.getContext().startService(intent1);

        Item item = new Item();
        item.status = "pause";
        NotificationManager.getInstance().show(item);
    }

    @JSMethod(uiThread = false)
    public void stop() {
        Intent intent = new Intent();
        intent.setAction(mWXSDKInstance.getContext().getPackageName() + "-receiver");
        intent.putExtra("type", "stop");
        mWXSDKInstance.getContext().sendBroadcast(intent);

        //启动服务
        Intent intent1 = new Intent(mWXSDKInstance.getContext(), ServicePlayMusic.class);
        intent1.putExtra("type", "stop");
        intent1.putExtra("time", 0f);
        mWXSDKInstance.getContext().startService(intent1);

        // Unlike play and pause, stop removes the notification and unregisters the manager from
        // this context.
        NotificationManager.getInstance().close();
        NotificationManager.getInstance().unRegister(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread = false)
    public void speed(float time) {
        Intent intent = new Intent();
        intent.setAction(mWXSDKInstance.getContext().getPackageName() + "-receiver");
        intent.putExtra("type", "speed");
        // The broadcast carries the value under "rate", but the service gets it under "time" and
        // reads it as the playback speed, so speed(1.5f) plays at 1.5x on API 23 and above.
        intent.putExtra("rate", time);
        mWXSDKInstance.getContext().sendBroadcast(intent);

        //启动服务
        Intent intent1 = new Intent(mWXSDKInstance.getContext(), ServicePlayMusic.class);
        intent1.putExtra("type", "speed");
        intent1.putExtra("time", time);
        mWXSDKInstance.getContext().startService(intent1);
    }

    @JSMethod(uiThread = false)
    public void seekTo(int time) {
        Intent intent = new Intent();
        intent.setAction(mWXSDKInstance.getContext().getPackageName() + "-receiver");
        // The broadcast uses lowercase "seekto" with an int in seconds. The service is sent
        // "seekTo", which is the exact spelling it matches.
        intent.putExtra("type", "seekto");
        intent.putExtra("time", time);
        mWXSDKInstance.getContext().sendBroadcast(intent);

        //启动服务
        Intent intent1 = new Intent(mWXSDKInstance.getContext(), ServicePlayMusic.class);
        // The service passes this value to MediaPlayer.seekTo, which takes milliseconds, so time
        // is in seconds: seekTo(12) sends 12000f.
        intent1.putExtra("type", "seekTo");
        // the service reads this extra as a float
        intent1.putExtra("time", (float) (time * 1000));
        mWXSDKInstance.getContext().startService(intent1);
    }

}
