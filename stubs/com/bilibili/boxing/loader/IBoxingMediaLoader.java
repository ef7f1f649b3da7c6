// Stands in for the Boxing image picker's loader: shows a picture of the given path.
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {
    void displayThumbnail(ImageView img, String path);
}
