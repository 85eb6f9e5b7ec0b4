// Stand-in for iFlytek's SparkChain SDK, with no microphone or cloud. The person speaking reaches
// the listening recognisers through hear().
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.SparkChain;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class ASR {
    private static final Set<ASR> LISTENING = new LinkedHashSet<>();
    private AsrCallbacks callbacks;
    private Object usrTag;
    private int status;

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** 0 when listening, else an error code that onError reports too. */
    public int startListener(Object usrTag) {
        if (!SparkChain.getInst().isInitialised()) {
            callbacks.onError(new ASRError("SparkChain is not initialised"), usrTag);
            return -1;
        }
        this.usrTag = usrTag;
        status = 0;
        LISTENING.add(this);
        return 0;
    }

    /** Unless immediate, the last result (status 2) comes before the end. */
    public void stopListener(boolean immediate) {
        if (LISTENING.remove(this) && !immediate) {
            callbacks.onResult(new ASRResult("", 2), usrTag);
        }
    }

    /** The person speaking: a piece of heard text, status 0 for the first, 1 after. */
    public static void hear(String text) {
        for (ASR asr : new ArrayList<>(LISTENING)) {
            asr.callbacks.onResult(new ASRResult(text, asr.status), asr.usrTag);
            asr.status = 1;
        }
    }

    public static class ASRResult {
        private final String bestMatchText;
        private final int status;

        ASRResult(String bestMatchText, int status) {
            this.bestMatchText = bestMatchText;
            this.status = status;
        }

        public String getBestMatchText() {
            return bestMatchText;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class ASRError {
        private final String errMsg;

        ASRError(String errMsg) {
            this.errMsg = errMsg;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
