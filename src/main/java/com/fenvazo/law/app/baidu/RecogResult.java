/*
 * Reads the params JSON of one recognition event into an array of heard texts and a result type
 * string, which the two boolean checks compare against partial_result and final_result.
 */
package com.fenvazo.law.app.baidu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The params of one "asr.partial" event: the recognised texts and whether they are partial or
 * final. Malformed JSON is printed and leaves no results.
 */
public class RecogResult {
    private String[] resultsRecognition = new String[0];
    private String resultType;

    public static RecogResult parseJson(String jsonStr){
        RecogResult result = new RecogResult();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // optString gives an empty string when result_type is absent, so such an event counts
            // as neither partial nor final.
            result.resultType = json.optString("result_type");
            JSONArray array = json.optJSONArray("results_recognition");
            if (array != null){
                String[] results = new String[array.length()];
                for (int i = 0; i < results.length; i++){
                    results[i] = array.getString(i);
                }
                // Assigned only after the loop, so a failure midway keeps the empty array instead
                // of a half-filled one.
                result.resultsRecognition = results;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String[] getResultsRecognition(){
        return this.resultsRecognition;
    }

    public boolean isPartialResult(){
        return "partial_result".equals(this.resultType);
    }

    public boolean isFinalResult(){
        return "final_result".equals(this.resultType);
    }
}
