// Stand-in for the image-chooser library's ChosenImage (not served by a registry): the picked image's
// file.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String fileThumbnail;

    public ChosenImage(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }
}
