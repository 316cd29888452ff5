/*
 * Stand-in for the TakePhoto library's TakePhotoImpl. The camera, the gallery and the document
 * chooser are devices: this stand-in hands back a generated JPEG of the crop's size (written to the
 * target Uri's file, or to the cache dir when none is given), compresses it into the cache dir as
 * the CompressConfig says (longest side and file size) and reports it to the listener on the main
 * thread. The options (own gallery, EXIF correction) are kept; there is no gallery screen or EXIF to
 * apply them to.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        deliver(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        deliver(outPutUri, options);
    }

    @Override
    public void onPickFromGallery() {
        deliver(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        deliver(outPutUri, options);
    }

    /** The document chooser stand-in picks one image, as the gallery one does. */
    @Override
    public void onPickFromDocuments() {
        deliver(null, null);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        deliver(outPutUri, options);
    }

    /** The gallery stand-in picks one image. */
    @Override
    public void onPickMultiple(int limit) {
        deliver(null, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        deliver(null, options);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    /** No picker screen is started, so there is no state to keep or result to read. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void deliver(final Uri target, final CropOptions crop) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = contextWrap.getActivity();
                long now = System.currentTimeMillis();
                File original = target != null ? new File(target.getPath()) : new File(context.getCacheDir(), "take_" + now + ".jpg");
                try {
                    Bitmap bitmap = picture(crop);
                    write(jpeg(bitmap, 90), original);
                    String compressPath = null;
                    if (compressConfig != null) {
                        File compressed = new File(context.getCacheDir(), "compress_" + now + ".jpg");
                        write(compress(bitmap), compressed);
                        compressPath = compressed.getPath();
                        if (!compressConfig.isEnableReserveRaw()) original.delete();
                    }
                    ArrayList<TImage> images = new ArrayList<>();
                    images.add(new TImage(original.getPath(), compressPath));
                    listener.takeSuccess(new TResult(images));
                } catch (IOException e) {
                    listener.takeFail(new TResult(new ArrayList<TImage>()), e.getMessage());
                }
            }
        });
    }

    /** The "photo": a plain picture in the crop's size or aspect, else a 4:3 camera frame. */
    private static Bitmap picture(CropOptions crop) {
        int width = 1280, height = 960;
        if (crop != null && crop.getOutputX() > 0 && crop.getOutputY() > 0) {
            width = crop.getOutputX();
            height = crop.getOutputY();
        } else if (crop != null && crop.getAspectX() > 0 && crop.getAspectY() > 0) {
            width = 800;
            height = 800 * crop.getAspectY() / crop.getAspectX();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF6A8CAF);
        return bitmap;
    }

    /** Scales the longest side down to the limit, then lowers the JPEG quality until the size fits. */
    private byte[] compress(Bitmap bitmap) {
        int maxPixel = compressConfig.getMaxPixel();
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && longest > maxPixel) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxPixel / longest,
                    bitmap.getHeight() * maxPixel / longest, true);
        }
        int quality = 90;
        byte[] out = jpeg(bitmap, quality);
        while (compressConfig.getMaxSize() > 0 && out.length > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            out = jpeg(bitmap, quality);
        }
        return out;
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static void write(byte[] data, File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
