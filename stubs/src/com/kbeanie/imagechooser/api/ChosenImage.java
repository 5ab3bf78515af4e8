// Stand-in for the image-chooser library's ChosenImage (not served by a registry): the picked image's
// file and its thumbnail.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String filePath;
    private final String fileThumbnail;

    public ChosenImage(String filePath, String fileThumbnail) {
        this.filePath = filePath;
        this.fileThumbnail = fileThumbnail;
    }

    public String getFilePathOriginal() {
        return filePath;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }
}
