/*
 * Prints each call's reply and each event instead of checking them: both channels are initialised
 * and queried, Baidu runs in long-speech mode and Spark listens, then every sentence is heard and
 * both are stopped.
 */
package com.fenvazo.law.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.speech.EventManager;
import com.iflytek.sparkchain.core.asr.ASR;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start example, kept out of the default test run: starts the app as the host does, plays
 * the Dart side on both channels and the person speaking the sentences of -Dspeech (split at |).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private BinaryMessenger dart;

    private void call(String asr, String method, Map<String, Object> arguments) {
        System.out.println(asr + " " + method + " " + arguments + " -> " + dart.invokeMethod(asr + "_ASR_CHANNEL", method, arguments));
    }

    @Test
    public void run() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        dart = app.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
        for (String asr : new String[] {"BAIDU", "SPARK"}) {
            dart.listen(asr + "_ASR_EVENT", event -> System.out.println(asr + " event " + event));
            // The demo values are non-empty, so SparkChain's init succeeds.
            call(asr, "asr_init", Map.of("appid", "demo-app", "apikey", "demo-key", "apiSecret", "demo-secret"));
            call(asr, "asr_mute", Map.of("mute", false));
            call(asr, "asr_mic", null);
        }
        // Long speech keeps the Baidu session open across the final texts of all sentences.
        call("BAIDU", "asr_start", Map.of("bool", true));
        call("SPARK", "asr_start", null);
        for (String sentence : System.getProperty("speech", "Good morning.|The court is in session.").split("\\|")) {
            EventManager.hear(60);
            // Half the sentence as a partial: Good morning. has 13 characters and gives Good m.
            EventManager.hear(sentence.substring(0, sentence.length() / 2), false);
            EventManager.hear(sentence, true);
            ASR.hear(sentence);
            // Idled per sentence so that posted events print next to their sentence.
            shadowOf(Looper.getMainLooper()).idle();
        }
        call("BAIDU", "asr_stop", null);
        // false, as in the tests, lets Spark send its type 2 event before stopping.
        call("SPARK", "asr_stop", Map.of("bool", false));
        shadowOf(Looper.getMainLooper()).idle();
        app.destroy();
    }
}
