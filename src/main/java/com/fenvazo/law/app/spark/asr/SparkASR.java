/*
 * Bridges Flutter to an SdkASR recognizer. The constructor opens a method channel and an event
 * channel, creates the recognizer from the application context and registers it as the event
 * channel's stream handler. Method calls are logged in debug builds and dispatched by name to the
 * recognizer's init, start and stop, or to AudioManager to set and query microphone mute. Getters
 * expose the channel and the recognizer. The owner must call onDestroy to uninitialise the
 * recognizer.
 */
package com.fenvazo.law.app.spark.asr;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fenvazo.law.app.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class SparkASR implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private EventChannel eventChannel;
    private Context context;
    private SdkASR asr;

    public SparkASR(Activity activity, @NonNull FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "SPARK_ASR_CHANNEL");
        channel.setMethodCallHandler(this);
        eventChannel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "SPARK_ASR_EVENT");

        context = activity.getApplicationContext();
        asr = new SdkASR(context);
        eventChannel.setStreamHandler(asr);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        if (MainActivity.DEBUG){
            Log.i("SPARK_ASR", "onMethodCall: " + methodCall.method);
        }
        switch (methodCall.method){
            case "asr_init": {
                String appid = methodCall.argument("appid");
                String apikey = methodCall.argument("apikey");
                String apiSecret = methodCall.argument("apiSecret");
                // The recognizer's own init outcome is returned, so Dart can tell whether setup
                // succeeded.
                boolean success = this.asr.init(appid, apikey, apiSecret);
                result.success(success);
                break;
            }
            case "asr_mute": {
                // The mute argument must be sent, because it is unboxed into a primitive boolean.
                boolean mute = methodCall.argument("mute");
                this.setMicrophoneMute(context, mute);
                result.success(true);
                break;
            }
            case "asr_mic": {
                // Answers the system microphone mute state, or false when it cannot be read.
                result.success(getMic(context));
                break;
            }
            case "asr_stop": {
                // The argument under key "bool" is passed to stop as its immediate flag. It must
                // be present for the same unboxing reason.
                boolean immediate = methodCall.argument("bool");
                asr.stop(immediate);
                result.success(true);
                break;
            }
            case "asr_start": {
                // Unlike the stop call, start takes no arguments from Dart.
                asr.start();
                result.success(true);
                break;
            }
        }
    }

    /**
     * Any AudioManager failure is swallowed and only logged in debug builds, so asr_mute still
     * reports true.
     */
    public void setMicrophoneMute(Context context, boolean mute) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                audioManager.setMicrophoneMute(mute);
            } catch (Throwable th) {
                if (MainActivity.DEBUG) {
                    Log.e("ASR", "setMicrophoneMute:" + th.getMessage());
                }
            }
        }
    }

    /**
     * Returns false both when the microphone is unmuted and when its state cannot be read, so
     * callers cannot tell these cases apart.
     */
    public boolean getMic(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                return audioManager.isMicrophoneMute();
            } catch (Throwable th) {
                if (MainActivity.DEBUG) {
                    Log.e("ASR", "isMicrophoneMute:" + th.getMessage());
                }
            }
        }
        return false;
    }

    public MethodChannel getChannel(){
        return this.channel;
    }

    public SdkASR getAsrSdk(){
        return this.asr;
    }

    /**
     * No null check is needed, since the constructor always assigns asr.
     */
    public void onDestroy() {
        this.asr.uninit();
    }
}
