package com.elmeria.asus.diary;

/**
 * One diary folder as Diary lists it: its id (which also names the folder's page database) and
 * its name.
 */
public class Folder {
    int id;
    String folderName;

    public Folder(int id, String folderName) {
        this.id = id;
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }
}
