/*
 * Saves a drawable resource as an image file at the root of external storage. saveDrawable picks a
 * drawable by index, takes its Bitmap through toBitmap and hands it to saveBitmap, which
 * compresses it at quality 100 in the given format. The Context passed to the constructor is used
 * only to reach resources.
 */
package com.bravivia.vyindai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.bravivia.wysd_library.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public ImageUtil(Context context) {
        this.context = context;
    }

    private Context context;

    public void saveDrawable(int index,String name, Bitmap.CompressFormat type) {

        Drawable drawable = getIndicatorDrawable(index);
        Bitmap bm = toBitmap(drawable);

        // 将Bitmap保存到本地
       saveBitmap( bm,name,type);

    }

    public Drawable getIndicatorDrawable(int index){
        switch (index){
           // The switch has only a default, so every index returns indicator1.
           default:
               return context.getResources().getDrawable(R.drawable.indicator1);
       }
    }
    /**    * 获取Drawable对应的Bitmap，必须要的参数就是Drawable，返回Bitmap    */
    public Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Only a BitmapDrawable works here; other drawable types make the cast throw
        // ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }
    /**    * 保存Bitmap到外部存储根目录，第一个参数就是Bitmap，第二个是指定的文件名，第三个是压缩格式。    */
    public   void saveBitmap(Bitmap b, String name, Bitmap.CompressFormat type) {
        // The name is resolved against the external storage root, and an existing file of that
        // name is overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);

            // Quality 100 is the highest setting; the PNG format ignores the quality value.
            b.compress(type, 100, fos);
            LogUtils.logError("============================"+file.toString());
            fos.close();
        } catch (IOException e) {
            // On an IOException the trace is printed and nothing is returned to show the failure.
            e.printStackTrace();
        }

    }

}
