package com.fenvazo.law.app.spark.asr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for Dart: toString() is the JSON object {"type": type, "text": text}.
 */
public class Result {
    private int type;
    private String text;

    public Result(int type, String text){
        this.type = type;
        this.text = text;
    }

    @Override
    public String toString(){
        try {
            return new JSONObject().put("type", this.type).put("text", this.text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
