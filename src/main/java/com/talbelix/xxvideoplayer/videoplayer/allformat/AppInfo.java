/*
 * Holds one app of the exit list as values fixed at construction; the list's cards show its title
 * and the picture found at thumb, and a tap on a card opens the store page for bundle, as the home
 * tests check.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat;

/**
 * One app of the exit screen's list.
 */
public class AppInfo {
    private final int id;
    private final String title;
    private final String bundle;
    private final String thumb;

    public AppInfo(int id, String title, String bundle, String thumb) {
        this.id = id;
        this.title = title;
        this.bundle = bundle;
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    /** The app's package name. */
    public String getBundle() {
        return bundle;
    }

    /** The address of the app's image. */
    public String getThumb() {
        return thumb;
    }
}
