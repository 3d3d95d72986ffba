package uni.dcloud.io;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The example host: it does the uni-app host's part for the plug-in under Robolectric and runs a
 * script, one call a line: {@code <js name> <method or prop> [json]}, {@code wait <ms>},
 * {@code media <url> <ms>}. Run: {@code mvn test -Dtest=ExampleHost -Dscript=examples/video.txt}.
 * The tests use it as their host too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExampleHost.PlaybackShadow.class)
public class ExampleHost {
    final Application app = RuntimeEnvironment.getApplication();
    final Map<String, Object> plugins = new HashMap<>();
    /** Every line the host printed: events, callbacks and the commands handed to the service. */
    final List<String> log = new ArrayList<>();
    FragmentActivity activity;
    ServiceController<ServicePlayMusic> service;

    @Test
    public void runScript() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                System.out.println("> " + line);
                run(line);
            }
        }
    }

    void print(String line) {
        log.add(line);
        System.out.println(line);
    }

    /** Reads the plug-in registry, runs the hook, builds the page and creates each plug-in. */
    void start() throws Exception {
        JSONObject registry = JSON.parseObject(new String(Files.readAllBytes(
                Paths.get("src/main/assets/dcloud_uniplugins.json")), StandardCharsets.UTF_8))
                .getJSONArray("nativePlugins").getJSONObject(0);
        ((io.dcloud.weex.AppHookProxy) Class.forName(registry.getString("hooksClass"))
                .getConstructor().newInstance()).onCreate(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity) {
            @Override
            public void fireEvent(String ref, String type, Map<String, Object> params) {
                print("event " + type + (params == null ? "" : " " + JSON.toJSONString(params.get("detail"))));
            }
        };
        newService();
        for (Object o : registry.getJSONArray("plugins")) {
            JSONObject plugin = (JSONObject) o;
            String name = plugin.getString("name");
            Class<?> cls = Class.forName(plugin.getString("class"));
            if ("component".equals(plugin.getString("type"))) {
                WXComponent<?> component = (WXComponent<?>) cls.getConstructor(WXSDKInstance.class,
                        WXVContainer.class, BasicComponentData.class)
                        .newInstance(instance, null, new BasicComponentData(name, name));
                component.createView();
                activity.setContentView(component.getHostView());
                plugins.put(name, component);
            } else {
                WXModule module = (WXModule) cls.getConstructor().newInstance();
                module.mWXSDKInstance = instance;
                plugins.put(name, module);
            }
        }
        idle();
    }

    /** Creates the live service, whose binder bindService hands on, as Android would. */
    void newService() {
        service = Robolectric.buildService(ServicePlayMusic.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServicePlayMusic.class), service.get().onBind(null));
    }

    /** Runs the main looper, and hands each intent started for ServicePlayMusic to the live service. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getExtras() == null) {
                continue; // bindService records its intent too
            }
            print("service " + intent.getStringExtra("type") + " " + intent.getExtras().get("time"));
            service.withIntent(intent).startCommand(0, 1);
            // An unbound service that stopped itself is destroyed; the next start creates another.
            if (shadowOf(service.get()).isStoppedBySelf() && shadowOf(app).getBoundServiceConnections().isEmpty()) {
                service.destroy();
                newService();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets that much time pass, on the looper's clock and the real one (the audio timer is real). */
    void waitFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            idle();
        }
    }

    /** The notifications the plug-in has posted and not cancelled. */
    List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Tells the platform's media shadows that url lasts ms. */
    static void media(String url, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }

    void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 3);
        if (words[0].equals("wait")) {
            waitFor(Long.parseLong(words[1]));
        } else if (words[0].equals("media")) {
            media(words[1], Integer.parseInt(words[2]));
        } else {
            call(plugins.get(words[0]), words[1], words.length > 2 ? JSON.parse(words[2]) : null);
        }
    }

    /** Calls the @JSMethod or @WXComponentProp setter of that name, the argument cast to its type. */
    void call(Object target, String name, Object arg) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop != null ? prop.name().equals(name) : method.isAnnotationPresent(JSMethod.class) && method.getName().equals(name)) {
                Object[] args = new Object[method.getParameterCount()];
                if (args.length > 0) {
                    Class<?> type = method.getParameterTypes()[0];
                    args[0] = type == JSCallback.class ? callback(name) : TypeUtils.cast(arg, type, ParserConfig.getGlobalInstance());
                }
                method.invoke(target, args);
            }
        }
        idle();
    }

    /** Robolectric's MediaPlayer has no playback parameters (they are native); this keeps them. */
    @Implements(MediaPlayer.class)
    public static class PlaybackShadow extends ShadowMediaPlayer {
        private PlaybackParams mParams = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return mParams;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            mParams = params;
        }
    }

    JSCallback callback(String name) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                print("callback " + name + " " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }
}
