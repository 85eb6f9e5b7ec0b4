// Stand-in for iFlytek's SparkChain SDK, with no cloud: init only checks that every credential
// is given.
package com.iflytek.sparkchain.core;

import android.content.Context;

public class SparkChain {
    private static final SparkChain INST = new SparkChain();
    private boolean initialised;

    public static SparkChain getInst() {
        return INST;
    }

    /** 0 on success, else an error code. */
    public int init(Context context, SparkChainConfig config) {
        initialised = given(config.appID) && given(config.apiKey) && given(config.apiSecret);
        return initialised ? 0 : -1;
    }

    public int unInit() {
        initialised = false;
        return 0;
    }

    public boolean isInitialised() {
        return initialised;
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty();
    }
}
