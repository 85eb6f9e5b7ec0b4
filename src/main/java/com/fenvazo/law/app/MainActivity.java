/*
 * Creates one Baidu and one Spark plugin on the engine the host hands to configureFlutterEngine
 * and keeps both, so that onDestroy can stop them before the activity's own teardown runs.
 */
package com.fenvazo.law.app;

import androidx.annotation.NonNull;

import com.fenvazo.law.app.baidu.BaiduPlugin;
import com.fenvazo.law.app.spark.SparkPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's start: registers the Baidu and the Spark bridges on the Flutter engine.
 */
public class MainActivity extends FlutterActivity {
    public static final boolean DEBUG = false;

    private BaiduPlugin baiduPlugin;
    private SparkPlugin sparkPlugin;

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        baiduPlugin = new BaiduPlugin(flutterEngine, this);
        sparkPlugin = new SparkPlugin(flutterEngine, this);
    }

    @Override
    protected void onDestroy() {
        // Relies on configureFlutterEngine having run first, as the plugins are created only
        // there.
        baiduPlugin.onDestroy();
        sparkPlugin.onDestroy();
        super.onDestroy();
    }
}
