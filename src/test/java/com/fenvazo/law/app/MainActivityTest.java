/*
 * Starts the activity under Robolectric, records each event channel's JSON strings in a list, and
 * drives both plugins through the messenger's Dart-side calls and the hear methods that play the
 * person speaking.
 */
package com.fenvazo.law.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.speech.EventManager;
import com.fenvazo.law.app.baidu.BaiduSdk;
import com.iflytek.sparkchain.core.asr.ASR;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the host does and plays the Dart side and the person speaking. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String BAIDU = "BAIDU_ASR_CHANNEL";
    private static final String SPARK = "SPARK_ASR_CHANNEL";
    /**
     * Non-empty values, which SparkChain's init as shown requires in order to succeed.
     */
    private static final Map<String, Object> CREDENTIALS = Map.of("appid", "a", "apikey", "k", "apiSecret", "s");

    private ActivityController<MainActivity> app;
    private BinaryMessenger dart;
    private final List<String> baidu = new ArrayList<>();
    private final List<String> spark = new ArrayList<>();

    @Before
    public void start() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        dart = app.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
        dart.listen("BAIDU_ASR_EVENT", event -> baidu.add((String) event));
        dart.listen("SPARK_ASR_EVENT", event -> spark.add((String) event));
    }

    private static List<String> events(List<String> received) {
        // Posted events reach the lists only when the main looper is idled, so every read goes
        // through here.
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    private static String event(int type, String text) {
        // The text is not escaped, so only plain texts fit.
        return "{\"type\":" + type + ",\"text\":\"" + text + "\"}";
    }

    @Test
    public void muteAnswersOnBothChannels() {
        assertEquals(true, dart.invokeMethod(BAIDU, "asr_mute", Map.of("mute", true)));
        assertEquals(true, dart.invokeMethod(SPARK, "asr_mic", null));
        assertEquals(true, dart.invokeMethod(SPARK, "asr_mute", Map.of("mute", false)));
        assertEquals(false, dart.invokeMethod(BAIDU, "asr_mic", null));
    }

    // Baidu

    @Test
    public void baiduShortRecognition() {
        dart.invokeMethod(BAIDU, "asr_start", Map.of("bool", false));
        // Before asr_init only the end event, type 2, is expected.
        EventManager.hear("unheard", true);
        assertEquals(List.of(event(2, "")), events(baidu));
        baidu.clear();

        assertEquals(true, dart.invokeMethod(BAIDU, "asr_init", CREDENTIALS));
        dart.invokeMethod(BAIDU, "asr_start", Map.of("bool", false));
        // Expected: the volume as type 0, the heard texts as type 1, then the short session's end
        // as type 2.
        EventManager.hear(40);
        EventManager.hear("hello wor", false);
        EventManager.hear("hello world", true);
        assertEquals(List.of(event(0, "40"), event(1, "hello wor"), event(1, "hello world"), event(2, "hello wor")),
                events(baidu));
    }

    @Test
    public void baiduLongRecognition() {
        dart.invokeMethod(BAIDU, "asr_init", CREDENTIALS);
        dart.invokeMethod(BAIDU, "asr_start", Map.of("bool", true));
        // Long speech: final texts keep the session open and the type 1 texts accumulate, One.
        // then One.Two.; asr_stop adds type 3 with the whole text.
        EventManager.hear("One.", true);
        EventManager.hear("Two.", true);
        dart.invokeMethod(BAIDU, "asr_stop", null);
        assertEquals(List.of(event(1, "One."), event(1, "One.Two."), event(3, "One.Two."), event(2, "")),
                events(baidu));
        baidu.clear();

        dart.invokeMethod(BAIDU, "asr_start", Map.of("bool", false));
        // A new session restarts from empty text.
        EventManager.hear("Three.", true);
        assertEquals(List.of(event(1, "Three."), event(2, "")), events(baidu));
    }

    @Test
    public void baiduCancel() {
        dart.invokeMethod(BAIDU, "asr_init", CREDENTIALS);
        dart.invokeMethod(BAIDU, "asr_start", Map.of("bool", false));
        dart.invokeMethod(BAIDU, "asr_cancel", null);
        // A cancel is expected as type -1, then the end.
        assertEquals(List.of(event(-1, ""), event(2, "")), events(baidu));

        // A stray asr.cancel on a separate BaiduSdk must add nothing: index 2 should be the volume
        // event, sent before the listener was cancelled.
        new BaiduSdk(app.get()).onEvent("asr.cancel", "{}", null, 0, 0);
        dart.invokeMethod(BAIDU, "asr_start", Map.of("bool", false));
        EventManager.hear(40);
        dart.cancel("BAIDU_ASR_EVENT");
        assertEquals(event(0, "40"), events(baidu).get(2));
    }

    // Spark

    @Test
    public void sparkCredentials() {
        assertEquals(true, dart.invokeMethod(SPARK, "asr_init", CREDENTIALS));
        // An empty apikey fails SparkChain's check.
        assertEquals(false, dart.invokeMethod(SPARK, "asr_init", Map.of("appid", "a", "apikey", "", "apiSecret", "s")));
    }

    @Test
    public void sparkRecognition() {
        dart.invokeMethod(SPARK, "asr_init", Map.of("appid", "a", "apikey", "k", "apiSecret", ""));
        dart.invokeMethod(SPARK, "asr_start", null);
        // A failed init makes asr_start yield just an error event, removed so the list below
        // starts clean.
        assertTrue(events(spark).remove(0).startsWith("{\"type\":-1,"));

        dart.invokeMethod(SPARK, "asr_init", CREDENTIALS);
        dart.invokeMethod(SPARK, "asr_start", null);
        // Each type 1 event carries the whole text so far.
        ASR.hear("One ");
        ASR.hear("two");
        // A non-immediate stop gives a status 2 result with empty text, sent as type 2 with One
        // two; the immediate stop after Three sends nothing.
        dart.invokeMethod(SPARK, "asr_stop", Map.of("bool", false));
        dart.invokeMethod(SPARK, "asr_start", null);
        ASR.hear("Three");
        dart.invokeMethod(SPARK, "asr_stop", Map.of("bool", true));
        assertEquals(List.of(event(1, "One "), event(1, "One two"), event(2, "One two"), event(1, "Three")),
                events(spark));
    }

    // Closing the app

    @Test
    public void closeCancelsBaiduAndUninitsSpark() {
        dart.invokeMethod(BAIDU, "asr_init", CREDENTIALS);
        dart.invokeMethod(BAIDU, "asr_start", Map.of("bool", false));
        dart.invokeMethod(SPARK, "asr_init", CREDENTIALS);
        // Destroying should cancel the Baidu session, so late reaches nothing.
        app.destroy();
        EventManager.hear("late", true);
        assertEquals(List.of(event(-1, ""), event(2, "")), events(baidu));

        dart.invokeMethod(SPARK, "asr_start", null);
        // After teardown, a Spark start is expected to fail with an error event.
        assertTrue(events(spark).get(0).startsWith("{\"type\":-1,"));
    }
}
