// Stand-in for Baidu's speech SDK, with no microphone or cloud. It answers its listeners at once;
// the person speaking reaches the running sessions through hear().
package com.baidu.speech;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {
    private static final Set<EventManager> RUNNING = new LinkedHashSet<>();
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean longSpeech;

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if (name.equals("asr.start")) {
            try {
                JSONObject json = new JSONObject(params);
                // In this stub only an absent or null credential is refused, at once with
                // asr.exit, and any given value, even an empty one, is accepted, unlike Baidu's
                // SDK, which checks the keys with its service.
                if (json.isNull("appid") || json.isNull("key") || json.isNull("secret")) {
                    emit("asr.exit", "{}");
                    return;
                }
                longSpeech = json.optBoolean("enable.long.speech");
            } catch (JSONException e) {
                emit("asr.exit", "{}");
                return;
            }
            RUNNING.add(this);
            emit("asr.begin", "{}");
        } else if (name.equals("asr.stop") && RUNNING.contains(this)) {
            if (longSpeech) {
                emit("asr.long-speech.finish", "{}");
            }
            end();
        } else if (name.equals("asr.cancel") && RUNNING.contains(this)) {
            emit("asr.cancel", "{}");
            end();
        }
    }

    /** The person speaking: a volume percent. */
    public static void hear(int volumePercent) {
        for (EventManager manager : new ArrayList<>(RUNNING)) {
            manager.emit("asr.volume", "{\"volume-percent\":" + volumePercent + ",\"volume\":" + volumePercent + "}");
        }
    }

    /** The person speaking: a piece of heard text; a final one ends a short session. */
    public static void hear(String text, boolean isFinal) {
        for (EventManager manager : new ArrayList<>(RUNNING)) {
            manager.emit("asr.partial", "{\"results_recognition\":[" + JSONObject.quote(text)
                    + "],\"result_type\":\"" + (isFinal ? "final_result" : "partial_result") + "\"}");
            if (isFinal && !manager.longSpeech) {
                manager.end();
            }
        }
    }

    private void end() {
        RUNNING.remove(this);
        emit("asr.exit", "{}");
    }

    private void emit(String name, String params) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(name, params, null, 0, 0);
        }
    }
}
