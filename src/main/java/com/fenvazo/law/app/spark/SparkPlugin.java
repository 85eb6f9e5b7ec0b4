/*
 * Owns the SparkASR bridge for one Flutter engine, which registers its channels on construction,
 * and passes onDestroy through so the recognizer SDK is uninitialized.
 */
package com.fenvazo.law.app.spark;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.fenvazo.law.app.spark.asr.SparkASR;

import io.flutter.embedding.engine.FlutterEngine;

public class SparkPlugin {

    private SparkASR asr;

    public SparkPlugin(@NonNull FlutterEngine flutterEngine, Activity activity){
        asr = new SparkASR(activity, flutterEngine);
    }

    public void onDestroy(){
        if (asr != null){
            asr.onDestroy();
        }
    }
}
