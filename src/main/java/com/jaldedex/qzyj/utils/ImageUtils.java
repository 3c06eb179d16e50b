/*
 * Loads images into ImageViews with Glide: unchanged, cropped to a circle, centre-cropped with
 * rounded corners, or as an animated GIF from a resource.
 */
package com.jaldedex.qzyj.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageUtils {

    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    //圆形头像
    public static void setImageHeader(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleCrop()).into(imageView);
    }

    //圆角 radius单位dp
    public static void setImageRadius(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image; the
        // radius goes from dp to px, e.g. 8 dp at density 2 gives 16 px.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(PixelUtils.dip2px(context, radius))).into(imageView);
    }

    public static void setGif(Context context, int resId, ImageView imageView) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }
}
