/*
 * Bridges SparkChain speech recognition to a Flutter event channel: onListen and onCancel set or
 * clear the sink, while init, start, stop and uninit drive the SDK. Each recognition result is
 * appended to text, and the running total is sent as a Result JSON string, with type 2 when the
 * SDK marks the result final. Errors are sent as type -1 with the SDK's message. init must succeed
 * before start, and start empties text so each session begins afresh.
 */
package com.fenvazo.law.app.spark.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;

import io.flutter.plugin.common.EventChannel;

/**
 * Wraps SparkChain's ASR. Its callbacks become Result strings posted to the Flutter event sink:
 * -1 error, 1 the text so far, 2 the whole text at the end of a session.
 */
public class SdkASR implements EventChannel.StreamHandler, AsrCallbacks {
    private Context context;
    private ASR asr;
    private EventChannel.EventSink eventSink;
    private String text = "";

    /**
     * Sink calls are posted to the main thread, where Flutter expects them, whatever thread the
     * SDK calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SdkASR(Context context){
        this.context = context;
        this.asr = new ASR();
        this.asr.registerCallbacks(this);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    public boolean init(String appid, String apikey, String apiSecret){
        SparkChainConfig config = SparkChainConfig.builder().appID(appid).apiKey(apikey).apiSecret(apiSecret);
        return SparkChain.getInst().init(context, config) == 0;
    }

    public void start(){
        this.text = "";
        this.asr.startListener(null);
    }

    public void stop(boolean immediate){
        this.asr.stopListener(immediate);
    }

    public void uninit(){
        SparkChain.getInst().unInit();
    }

    private void send(int type, @NonNull String text){
        // Read once, so a posted event keeps this sink. Without a listener, events are dropped
        // rather than queued.
        EventChannel.EventSink sink = this.eventSink;
        if (sink == null){
            return;
        }
        Result result = new Result(type, text);
        mHandler.post(() -> sink.success(result.toString()));
    }

    /**
     * Without dynamic correction each result holds only what was added since the last one.
     */
    @Override
    public void onResult(ASR.ASRResult result, Object usrTag) {
        // For example, results "he" then "llo" send type 1 "he", then type 1 "hello".
        this.text += result.getBestMatchText();
        this.send(result.getStatus() == 2 ? 2 : 1, this.text);
    }

    @Override
    public void onError(ASR.ASRError error, Object usrTag) {
        this.send(-1, error.getErrMsg());
    }
}
