package com.lanratra.ibraceletplus.rayinview.media;

import android.net.Uri;

import java.util.List;

/**
 * The media of one day: a header date and its URIs.
 */
public class ImageGroup {
    private final String date;
    private final List<Uri> images;

    public ImageGroup(String date, List<Uri> images) {
        this.date = date;
        this.images = images;
    }

    public String getDate() {
        return date;
    }

    public List<Uri> getImages() {
        return images;
    }
}
