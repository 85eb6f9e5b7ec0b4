/*
 * Bridges Flutter to a Baidu speech recognizer. The constructor opens a method channel and an
 * event channel on the engine's messenger, builds a BaiduSdk from the application context and
 * makes it the event channel's stream handler. Dart method calls are dispatched by name to the
 * SDK's init, start, stop and cancel, or to the platform AudioManager to set and read microphone
 * mute. Recognition results reach Dart through the event channel, not through these method
 * results. The owner must call onDestroy to release the SDK.
 */
package com.fenvazo.law.app.baidu;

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

public class BaiduASR implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private EventChannel eventChannel;
    private Context context;
    private BaiduSdk sdk;

    public BaiduASR(Activity activity, @NonNull FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "BAIDU_ASR_CHANNEL");
        channel.setMethodCallHandler(this);
        eventChannel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "BAIDU_ASR_EVENT");

        // The application context is kept instead of the activity, so neither the SDK nor the
        // audio lookups hold the activity itself.
        context = activity.getApplicationContext();
        sdk = new BaiduSdk(context);
        eventChannel.setStreamHandler(sdk);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        switch (methodCall.method){
            case "asr_init": {
                String appid = methodCall.argument("appid");
                String apikey = methodCall.argument("apikey");
                String apiSecret = methodCall.argument("apiSecret");
                // This only stores the credentials for the next start and validates nothing, so
                // Dart always receives true.
                sdk.init(appid, apikey, apiSecret);
                result.success(true);
                break;
            }
            case "asr_mute": {
                // The mute argument must be sent, because it is unboxed into a primitive boolean.
                boolean mute = methodCall.argument("mute");
                setMicrophoneMute(context, mute);
                result.success(true);
                break;
            }
            case "asr_mic": {
                // Answers the system microphone mute state, or false when it cannot be read.
                result.success(getMic(context));
                break;
            }
            case "asr_cancel": {
                sdk.cancel();
                result.success(true);
                break;
            }
            case "asr_stop": {
                sdk.stop();
                result.success(true);
                break;
            }
            case "asr_start": {
                // The argument under key "bool" selects long-speech mode and must be present for
                // the same unboxing reason.
                boolean longSpeech = methodCall.argument("bool");
                sdk.start(longSpeech);
                result.success(true);
                break;
            }
        }
    }

    public void onDestroy(){
        if (sdk != null){
            sdk.uninit();
        }
    }

    /**
     * Changes the device-wide microphone mute. Any failure is swallowed and only logged in debug
     * builds, so the Dart caller still gets true.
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
     * Returns false both when the microphone is unmuted and when its state cannot be read.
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
}
