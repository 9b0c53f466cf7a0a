package com.talbelix.xxvideoplayer.videoplayer.allformat.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable media entry used for both videos and music rows.
 */
public class VideoItem implements Serializable {
    private int position;
    private String name;
    private String thumbnailPath;
    private String location;
    private String resolution;
    private long size;
    private int duration;
    private String artist,album,title;
   /**
    * Bitmap is not Serializable, so serializing an item with a thumbnail set fails.
    */
   private  Bitmap thumbnail;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
    public String getThumbnailPath(){
        return thumbnailPath;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    /**
     * Stored per thumbnail path by Prefs.saveTrackNumber.
     */
    private int trackNumber;

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName(){
        return name;
    }
    public long getSize(){
        return size;
    }

    public void setLocation(String location) {
        this.location = location;
    }
    public String getLocation(){
        return location;
    }
    public void setResolution(String resolution){
        this.resolution = resolution;
    }
    public String getResolution(){
        return resolution;
    }
    public void setArtist(String artist){
        this.artist = artist;
    }
    public void setAlbum(String album){
        this.album = album;
    }
    public void setTitle(String title){
        this.title = title;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getArtist(){
        return artist;
    }
    public String getAlbum(){
        return album;
    }
    public String getTitle(){
        return title;
    }
    /**
     * Defaults every string to empty except title, which stays null.
     */
    public VideoItem() {
   setPosition(0);
   setName("");
        setThumbnailPath("");
        setLocation("");
        setResolution("");
        setArtist("");
        setAlbum("");
        setSize(0);
        setDuration(0);
        setTrackNumber(0);
        setThumbnail(null);
        // A null title is the signal MusicAdapter uses to start loading metadata in the
        // background.
        setTitle(null);
}
}
