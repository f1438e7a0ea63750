/*
 * Audio message payload holding an audio location, an int duration, and a pair of source and
 * target data strings, with plain accessors and no conversion.
 */
package com.fenrorex.asmack.entity.msgbean;

public class AudioMessageBean {
    private String audioUrl;
    /**
     * An int, so it reads 0 when never set, and no unit or range is enforced here.
     */
    private int duration;
    // 源数据
    private String sourceData;
    private String targetData;

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTargetData() {
        return targetData;
    }

    public void setTargetData(String targetData) {
        this.targetData = targetData;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
