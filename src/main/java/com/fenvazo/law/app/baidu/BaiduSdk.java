/*
 * Wraps a Baidu EventManager recognizer and forwards its events to Flutter as typed messages.
 * init, start, stop and cancel send commands with JSON parameters to the manager. The manager
 * calls back into onEvent, which tracks the latest partial text and the accumulated final text,
 * then posts a Result to the event sink on the main thread. onListen sets the sink and onCancel
 * clears it; messages are dropped while it is null. The params map persists across starts, so
 * credentials from init go with every later start request.
 */
package com.fenvazo.law.app.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.fenvazo.law.app.spark.asr.Result;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduSdk implements EventChannel.StreamHandler, EventListener {
    private EventManager asr;
    private EventChannel.EventSink eventSink;

    /**
     * Request parameters shared by all starts. init must run before start for the credentials to
     * be included.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Latest partial transcript. Each partial result replaces it, and it is sent on exit.
     */
    private String text = "";
    /**
     * Concatenation of the final results in the current session. In long-speech mode this spans
     * several utterances.
     */
    private StringBuilder sb = new StringBuilder();

    /**
     * Sink calls are posted through this handler so that they run on the main thread, whatever
     * thread the recognizer calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public BaiduSdk(Context context){
        if (this.asr == null) {
            asr = EventManagerFactory.create(context, "asr");
            asr.registerListener(this);
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    public void init(String appid, String apikey, String apiSecret){
        this.params.put("appid", appid);
        this.params.put("key", apikey);
        this.params.put("secret", apiSecret);
    }

    public void start(boolean longSpeech){
        // Long speech disables the endpoint timeout by setting it to 0.
        if (longSpeech){
            this.params.put("enable.long.speech", true);
            this.params.put("vad.endpoint-timeout", 0);
        }
        else{
            // When switching back from long speech, a timeout of 0 left by an earlier long start
            // is raised to 800. A first short start adds no timeout key at all. Example:
            // start(true) sends timeout 0, then start(false) sends timeout 800 without
            // enable.long.speech.
            if (this.params.containsKey("enable.long.speech")){
                this.params.remove("enable.long.speech");
            }
            if (this.params.containsKey("vad.endpoint-timeout")){
                this.params.put("vad.endpoint-timeout", 800);
            }
        }
        // The whole map is serialised, so init's credentials travel with every start.
        String json = new JSONObject(this.params).toString();
        this.asr.send("asr.start", json, null, 0, 0);
    }

    public void stop(){
        this.asr.send("asr.stop", "{}", null, 0, 0);
    }

    public void cancel(){
        this.asr.send("asr.cancel", "{}", null, 0, 0);
    }

    /**
     * Cancels any running session first, then detaches this listener from the manager.
     */
    public void uninit(){
        this.cancel();
        this.asr.unregisterListener(this);
    }

    private void send(int type, @NonNull String text){
        // The sink is read once and captured by the task, so an onCancel between this check and
        // the posted task cannot null it out.
        EventChannel.EventSink sink = this.eventSink;
        if (sink == null){
            return;
        }
        Result result = new Result(type, text);
        // Type codes used here: -1 cancel, 0 volume percent, 1 recognised text, 2 exit, 3
        // long-speech finish.
        mHandler.post(() -> sink.success(result.toString()));
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length){
        switch (name){
            case "asr.begin": {
                // A new session resets both transcripts.
                this.text = "";
                this.sb = new StringBuilder();
                break;
            }
            case "asr.cancel": {
                this.text = "";
                this.sb.setLength(0);
                // Tells Dart that the session was cancelled, with type -1 and empty text.
                this.send(-1, "");
                break;
            }
            case "asr.partial": {
                RecogResult recogResult = RecogResult.parseJson(params);
                String[] results = recogResult.getResultsRecognition();
                // Events without any candidate are ignored. Otherwise only the first candidate is
                // used.
                if (results.length == 0){
                    return;
                }

                if (recogResult.isFinalResult()){
                    // 识别结束 ASR_FINISH
                    this.sb.append(results[0]);
                    // Each final result is appended, so Dart receives the whole text so far. For
                    // example, finals "ab" then "cd" are sent as "ab" and then "abcd".
                    this.send(1, this.sb.toString());
                }
                else if (recogResult.isPartialResult()){
                    // 临时识别结果 ASR_INTERMEDIATE
                    this.text = results[0];
                    // A partial replaces the previous one and is sent alone, without the finished
                    // text before it.
                    this.send(1, this.text);
                }
                break;
            }
            case "asr.exit": {
                // Exit reports the last partial text, not the accumulated finals.
                this.send(2, this.text);
                break;
            }
            case "asr.volume": {
                Volume vol = this.parseVolumeJson(params);
                this.send(0, String.valueOf(vol.getVolumePercent()));
                break;
            }
            case "asr.long-speech.finish":{
                // Long-speech finish reports all final results joined together.
                this.send(3, this.sb.toString());
                break;
            }
        }
    }

    /**
     * The raw JSON is always stored. On a parse error the stack trace is printed, fields read
     * before the failure stay set, and the partly filled Volume is still returned.
     */
    private Volume parseVolumeJson(String jsonStr) {
        Volume vol = new Volume();
        vol.setOriginalJson(jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            vol.setVolumePercent(json.getInt("volume-percent"));
            vol.setVolume(json.getInt("volume"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vol;
    }

}
