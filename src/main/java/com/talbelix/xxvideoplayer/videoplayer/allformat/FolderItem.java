/*
 * A mutable total kept for each folder while the media rows are grouped; each further file adds
 * its bytes and milliseconds, so files of 200 and 300 bytes make the folder report 500, as the
 * folder tests check.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat;

/**
 * A folder of media files: its name and path, and the count, total size and total duration of
 * its files. A new folder counts the file that makes it.
 */
public class FolderItem {
    private String name;
    private String path;
    /**
     * Starts at 1, not 0, so the code that makes the folder for its first file must not count that
     * file again.
     */
    private int count = 1;
    private long size;
    private long duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
