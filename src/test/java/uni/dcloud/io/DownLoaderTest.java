/*
 * Runs the DownLoader plugin against a local HttpServer that serves 40000 seeded random bytes in
 * 1000-byte pieces at a chosen pace and honours a Range start. Each test starts, pauses or resumes
 * downloads by URL through host calls. It then polls the host log for the state reports that
 * arrive as setListener callbacks and parses the result object of the first match. The server
 * counts requests and transfers that are still active, so tests can check the concurrency limit
 * and the byte offset a resume asked for.
 */
package uni.dcloud.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jeffmony.downloader.VideoDownloadConfig;
import com.jeffmony.downloader.VideoDownloadManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The download module as the host creates it, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownLoaderTest {
    /**
     * Static and shared by all tests, so each generated URL ends in a number no other test has
     * used.
     */
    static int n;
    final ExampleHost host = new ExampleHost();
    final byte[] data = new byte[40000];
    /**
     * active counts transfers not yet at their last piece, most keeps its peak, and hits counts
     * requests.
     */
    final AtomicInteger active = new AtomicInteger(), most = new AtomicInteger(), hits = new AtomicInteger();
    /**
     * volatile because the test thread writes these fields and server threads read them; range
     * keeps the latest request's Range header.
     */
    volatile int pace;
    volatile String range;
    HttpServer server;
    Object d;

    @Before
    public void setUp() throws Exception {
        // The seed 7 gives the same content on every run.
        new Random(7).nextBytes(data);
        // Port 0 lets the system choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", x -> {
            hits.incrementAndGet();
            most.accumulateAndGet(active.incrementAndGet(), Math::max);
            range = x.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped, so "bytes=12000-" gives 12000; with no Range header the
            // whole body is sent.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            boolean bad = x.getRequestURI().getPath().startsWith("/x");
            // Paths starting with /x get 404 and no body (-1). A Range gets 206 with the remaining
            // length, for example 28000 for a start at 12000.
            x.sendResponseHeaders(bad ? 404 : range == null ? 200 : 206, bad ? -1 : data.length - from);
            // 1000 bytes every pace ms; a download no longer counts as active once its last bytes go
            try (OutputStream o = x.getResponseBody()) {
                // bad is re-checked so a 404 writes nothing.
                for (int i = from; i < data.length && !bad; i += 1000) {
                    Thread.sleep(pace);
                    if (i + 1000 >= data.length) {
                        active.decrementAndGet();
                    }
                    o.write(data, i, Math.min(1000, data.length - i));
                    o.flush();
                }
            } catch (Exception e) {
            }
        });
        server.start();
        host.start();
        d = host.plugins.get("DownLoader");
        // The listener is set before any download, so every state report reaches the log as a
        // setListener callback.
        host.call(d, "setListener", null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + n++;
    }

    void call(String method, String url) throws Exception {
        host.call(d, method, new JSONObject().fluentPut("url", url));
    }

    void until(BooleanSupplier c) throws Exception {
        for (int i = 0; !c.getAsBoolean(); i++) {
            // Fails after 400 polls of 50 ms, about 20 s, and shows the whole log as the message;
            // each poll idles the host so posted callbacks are delivered.
            assertTrue(host.log.toString(), i < 400);
            Thread.sleep(50);
            host.idle();
        }
    }

    JSONObject await(String state) throws Exception {
        String s = "\"state\":\"" + state + "\"";
        until(() -> host.log.stream().anyMatch(l -> l.contains(s)));
        String l = host.log.stream().filter(x -> x.contains(s)).findFirst().get();
        // Parses the entry from its first brace, for example callback setListener
        // {"result":{...}}, and returns the result object.
        return JSON.parseObject(l.substring(l.indexOf('{'))).getJSONObject("result");
    }

    // J1: the hook makes the cache folder and hands its config to the manager
    @Test
    public void hookConfiguresTheDownloader() throws Exception {
        // mConfig is private, so it is read by reflection to see the config the hook passed in.
        Field f = VideoDownloadManager.class.getDeclaredField("mConfig");
        f.setAccessible(true);
        VideoDownloadConfig c = (VideoDownloadConfig) f.get(VideoDownloadManager.getInstance());
        File dir = new File(host.app.getFilesDir(), "Video");
        assertTrue(dir.isDirectory());
        assertEquals(dir.getAbsolutePath(), c.getCacheRoot());
        // Read and connect timeouts of 120000 ms, 3 concurrent downloads, certificate errors not
        // ignored and M3U8 not merged.
        assertEquals("120000 120000 3 false false", c.getReadTimeOut() + " " + c.getConnTimeOut() + " "
                + c.getConcurrentCount() + " " + c.isIgnoreCertErrors() + " " + c.shouldM3U8Merged());
    }

    // J18: a download reports PENDING, DOWNLOADING with progress, speed and size, then SUCCESS with the file
    @Test
    public void downloadsTheFile() throws Exception {
        pace = 25;
        call("startDownload", url("v"));
        // PENDING is already logged when startDownload returns.
        assertTrue(host.log.contains("callback setListener {\"result\":{\"state\":\"PENDING\"}}"));
        JSONObject r = await("DOWNLOADING");
        assertTrue(r.containsKey("progress") && r.containsKey("speed") && r.containsKey("downloadsize"));
        r = await("SUCCESS");
        assertEquals("100.00%", r.get("progress"));
        assertTrue(r.getString("url").startsWith(host.app.getFilesDir() + "/Video/"));
        assertArrayEquals(data, Files.readAllBytes(Paths.get(r.getString("url"))));
    }

    // J18: a failing URL reports ERROR; null data is ignored
    @Test
    public void failingUrlReportsErrorAndNullDataIsIgnored() throws Exception {
        for (String m : new String[] {"startDownload", "pauseDownloadTask", "resumeDownload"}) {
            // With null data none of the three calls adds to the log, which still holds only the
            // entry it had before.
            host.call(d, m, null);
        }
        assertEquals(1, host.log.size());
        call("startDownload", url("x"));
        await("ERROR");
    }

    // Rule: at most one progress and one speed event a second (prepare and start may also read DOWNLOADING)
    @Test
    public void progressAndSpeedAtMostOnceASecond() throws Exception {
        pace = 90;
        long t = System.currentTimeMillis();
        call("startDownload", url("t"));
        await("SUCCESS");
        long c = host.log.stream().filter(l -> l.contains("DOWNLOADING")).count();
        // At pace 90 the 40 pieces take at least 3.6 s, so at least 6 reports arrive. The cap
        // allows 2 per elapsed second plus 4 for the prepare and start reports.
        assertTrue(c + "", c >= 6 && c <= 4 + 2 * (System.currentTimeMillis() - t) / 1000);
    }

    // Rule: pause reports PAUSE with the progress on disk; resume asks for the rest and completes the file
    @Test
    public void pauseThenResumeFromTheBytesOnDisk() throws Exception {
        pace = 50;
        String u = url("p");
        call("startDownload", u);
        await("DOWNLOADING");
        call("pauseDownloadTask", u);
        String p = await("PAUSE").getString("progress");
        call("resumeDownload", u);
        JSONObject r = await("SUCCESS");
        // range still holds the resume request's header, whose offset is the number of bytes on
        // disk at the pause.
        int done = Integer.parseInt(range.replaceAll("\\D", ""));
        assertTrue(done > 0 && done < data.length);
        // The PAUSE progress is that offset as a percentage with two decimals; for example, 12000
        // bytes gives 30.00%.
        assertEquals(String.format("%.2f%%", done * 100f / data.length), p);
        assertArrayEquals(data, Files.readAllBytes(Paths.get(r.getString("url"))));
    }

    // Rule: SUCCESS has no url when the file is gone by the time it is reported
    @Test
    public void successWithoutUrlWhenTheFileIsGone() throws Exception {
        pace = 10;
        call("startDownload", url("g"));
        Thread.sleep(1500);
        for (File f : new File(host.app.getFilesDir(), "Video").listFiles()) {
            // Each task has its own folder under Video; the first file in each is deleted before
            // SUCCESS is awaited.
            f.listFiles()[0].delete();
        }
        assertFalse(await("SUCCESS").containsKey("url"));
    }

    // Rule: at most 3 downloads at once, the others wait
    @Test
    public void atMostThreeAtOnce() throws Exception {
        pace = 25;
        for (int i = 0; i < 4; i++) {
            call("startDownload", url("c"));
        }
        // most is read only after all four requests arrive; a value of 3 shows the fourth began
        // only after one transfer reached its last piece.
        until(() -> hits.get() == 4);
        assertEquals(3, most.get());
        // distinct counts identical SUCCESS lines once, so all four downloads must each report
        // success.
        until(() -> host.log.stream().filter(l -> l.contains("SUCCESS")).distinct().count() == 4);
    }
}
