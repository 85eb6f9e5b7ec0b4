/*
 * Owns the BaiduASR bridge for one Flutter engine, which creates its channels on construction, and
 * forwards onDestroy so the recognizer gets shut down.
 */
package com.fenvazo.law.app.baidu;

import android.app.Activity;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

public class BaiduPlugin {
    private BaiduASR asr;

    public BaiduPlugin(@NonNull FlutterEngine flutterEngine, Activity activity) {
        asr = new BaiduASR(activity, flutterEngine);
    }

    public void onDestroy() {
        if (asr != null){
            asr.onDestroy();
        }
    }
}
