package com.drarerio.video360.imgurapiexample.imgurmodel;

import java.io.File;

/**
 * An image to upload to imgur.
 */
public class Upload {
    public File image;
}
