/*
 * Renders a View into an in-memory bitmap and can write that bitmap out as a PNG file. captureView
 * makes the bitmap and saveBitmap writes it. captureViewToFile chains the two and returns null as
 * soon as either step yields nothing.
 */
package com.dorletix.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotUtils {
    public static Bitmap captureView(View view){
        // A view that has not been laid out reports zero width or height, and a bitmap cannot be
        // zero-sized, so null is returned instead.
        if(view==null||view.getWidth()==0||view.getHeight()==0)
            return  null;
        Bitmap b = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }


    public static File saveBitmap(Bitmap bitmap,String outputPath){
        FileOutputStream fos = null;
        File file = null;
        try {
            if(bitmap==null)
                return null;
            fos = new FileOutputStream(outputPath);
            if (null != fos) {
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                file = new File(outputPath);
                // The File is returned only if it exists after writing; an exception while opening
                // or compressing ends in null.
                if (file.exists())
                    return file;
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static File captureViewToFile(View view,String outputPath){
        Bitmap bm = captureView(view);
        if(bm!=null)
            return saveBitmap(bm,outputPath);
        return null;
    }
}
