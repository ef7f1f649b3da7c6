package com.lanrelor.tencent.im.loader;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;

/**
 * Shows the image picker's pictures through Glide.
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView img, String path) {
        Glide.with(img.getContext()).load(path).into(img);
    }
}
