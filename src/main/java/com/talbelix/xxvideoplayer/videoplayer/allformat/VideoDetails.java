/*
 * Holds already formatted strings, not raw numbers: callers format duration and size first, e.g.
 * 01:05 and 2.00 KB in the info test, and resolution as width x height such as 1920 x 1080.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat;

/**
 * The texts that the video info dialog shows of a file.
 */
public class VideoDetails {
    /**
     * Every field stays null until its setter is called.
     */
    private String name;
    private String location;
    private String duration;
    private String size;
    private String resolution;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    /** The file's path, shown as its location. */
    public void setPath(String path) {
        this.location = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
