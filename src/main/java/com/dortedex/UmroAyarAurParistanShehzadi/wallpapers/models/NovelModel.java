/*
 * Holds one entry of the wallpaper list as Gson fills it in; of its fields, the code here reads
 * only the file name.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.models;

/**
 * One wallpaper entry. The field names match the keys of the JSON list that MainActivity parses
 * with Gson.
 */
public class NovelModel {
    private int id;
    private String fileName;
    private long fileSize;

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
