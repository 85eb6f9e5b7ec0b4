package com.fenvazo.law.app.baidu;

/**
 * The values of one "asr.volume" event, with the JSON that they were read from.
 */
public class Volume {
    private String originalJson;
    private int volumePercent;
    private int volume;

    public void setOriginalJson(String originalJson){
        this.originalJson = originalJson;
    }

    public void setVolumePercent(int volumePercent){
        this.volumePercent = volumePercent;
    }

    public void setVolume(int volume){
        this.volume = volume;
    }

    public int getVolumePercent(){
        return this.volumePercent;
    }
}
