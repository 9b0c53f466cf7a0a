/*
 * Mutable record for one media file, read by the list adapters and written through its setters.
 * The no-argument constructor resets every field, so strings start empty and numbers start at
 * zero. Thumbnail and title start null, and the adapters take a null in either as the signal to
 * load it themselves.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoItem implements Serializable {
    private int mediaId;
    private String name;
    private String path;
    private String location;
    private String folderName;
    private long size;
    /**
     * Duration is an int that the adapters pass to DialogHelper.formatDuration for display.
     */
    private int duration;
    /**
     * Artist and album start as "", but title starts null, and MusicAdapter checks for that null
     * before starting a MetadataLoader.
     */
    private String artist,album,title;
   /**
    * A null thumbnail makes the adapters load an image from the path with Glide, while a non-null
    * one is shown directly.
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

    public void setPath(String path) {
        this.path = path;
    }
    /**
     * The path is also the key under which Prefs stores this item's resume position.
     */
    public String getPath(){
        return path;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }

    /**
     * Stored per path by Prefs.saveResumePosition.
     */
    private int resumePosition;

    public int getResumePosition() {
        return resumePosition;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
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
    public void setFolderName(String folderName){
        this.folderName = folderName;
    }
    public String getFolderName(){
        return folderName;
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
     * Sets each field to a known default; title is set to null and not "" so that MusicAdapter's
     * null test fires for new items.
     */
    public VideoItem() {
   setMediaId(0);
   setName("");
        setPath("");
        setLocation("");
        setFolderName("");
        setArtist("");
        setAlbum("");
        setSize(0);
        setDuration(0);
        setResumePosition(0);
        setThumbnail(null);
        setTitle(null);
}
}
