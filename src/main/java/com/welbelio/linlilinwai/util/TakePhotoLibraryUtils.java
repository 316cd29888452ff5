/*
 * Configures a TakePhoto object and starts an image pick from the camera, the document picker, the
 * gallery, or a multi-image gallery pick, each with optional cropping. Each take method builds a
 * timestamped .jpg path under /temp on external storage. It then applies compression with a limit
 * of 300 × 1024 = 307200 and the own-gallery option through configCompress and
 * configTakePhotoOption. Finally it calls the library's crop or plain pick method. Crop settings
 * come from getCropOptions and are fixed at 800 by 800. The config methods change the passed
 * TakePhoto's state and return nothing.
 */
package com.welbelio.linlilinwai.util;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;

public class TakePhotoLibraryUtils {
    /**
     * Filled lazily by getInstance; each object keeps its own.
     */
    private TakePhotoLibraryUtils takePhoto;

    /**
     * 配置压缩参数
     */
    public void configCompress(TakePhoto takePhoto, boolean enableCompress, String size, boolean useBuilder,
                               boolean showCompressing, boolean isEnableReserveRaw) {
        // When disabled, the library gets a null config, and size is never parsed.
        if (!enableCompress) {
            takePhoto.onEnableCompress(null, false);
            return;
        }
        // size must be a decimal integer string or parseInt throws NumberFormatException; the take
        // methods pass "307200".
        int maxSize = Integer.parseInt(size);
        int width = 800;
        int height = 800;

        CompressConfig config = null;
        if (useBuilder) {
            CompressConfig.Builder builder = new CompressConfig.Builder();
            // With both sides at 800, the larger side and so the max pixel is 800.
            builder.setMaxSize(maxSize)
                    .setMaxPixel(width >= height ? width : height);
            builder.enableReserveRaw(isEnableReserveRaw);
            config = builder.create();
        } else {
            // The Luban path caps width and height at 800 separately and uses the same size limit;
            // reserve raw is then set on the resulting config.
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxHeight(height)
                    .setMaxWidth(width)
                    .setMaxSize(maxSize)
                    .create();
            config = CompressConfig.ofLuban(option);
            config.enableReserveRaw(isEnableReserveRaw);
        }
        // showCompressing decides whether the library shows progress while compressing.
        takePhoto.onEnableCompress(config, showCompressing);
    }
    /**
     * 配置TakePhoto参数
     */
    public void configTakePhotoOption(TakePhoto takePhoto, boolean relyExif, boolean useSelfGallery) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // The flags can only switch options on; false leaves the builder's default in place.
        if (relyExif) {
            builder.setCorrectImage(true);
        }
        if (useSelfGallery) {
            builder.setWithOwnGallery(true);
        }
        takePhoto.setTakePhotoOptions(builder.create());
    }
    public CropOptions getCropOptions(boolean canUseTakePhoto, boolean useOwnCrop) {
        int height = 800;
        int width = 800;

        CropOptions.Builder builder = new CropOptions.Builder();
        // With own crop, the two 800s form a 1:1 aspect ratio; otherwise they fix an 800 × 800
        // output size.
        if (useOwnCrop) {
            builder.setAspectX(width).setAspectY(height);
        } else {
            builder.setOutputX(width).setOutputY(height);
        }
        // Whether the library's own crop is used follows canUseTakePhoto, not useOwnCrop.
        builder.setWithOwnCrop(canUseTakePhoto);
        return builder.create();
    }
    /**
     * Creates another TakePhotoLibraryUtils on the first call and returns that same object
     * afterwards; the take methods route every config call through it.
     */
    public TakePhotoLibraryUtils getInstance(){
        if(takePhoto == null){
            takePhoto = new TakePhotoLibraryUtils();
        }
        return takePhoto;
    }
    //调用拍照
    public void takeImageByCameraWithCropCompress(TakePhoto take,boolean withCropCompress,boolean canUseTakePhoto,boolean useOwnCrop,boolean showCompressProgress){
        // The millisecond timestamp gives each call its own file name. The parent directory is
        // created when missing, and the result of mkdirs is not checked.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        int comperssize = 300;
        Uri imageUri = Uri.fromFile(file);
        // showCompressProgress is passed as enableCompress, so false switches compression off
        // entirely. True uses the Builder path with progress shown and the raw image kept.
        getInstance().configCompress(take, showCompressProgress, String.valueOf(comperssize * 1024), true, true, true);
        // Exif correction stays off and the library's own gallery is used.
        getInstance().configTakePhotoOption(take, false, true);
        if (withCropCompress) {
            take.onPickFromCaptureWithCrop(imageUri, getInstance().getCropOptions(canUseTakePhoto, useOwnCrop));
        } else {
            // Uncropped capture still writes to imageUri.
            take.onPickFromCapture(imageUri);
        }
    }

    /*
        选择文件
     */
    public void takeImageByDocumentWithCrop(TakePhoto take ,boolean withCropCompress, boolean canUseOwnTakePhoto,boolean useOwnCrop,boolean showCompressProgress){
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        int comperssize = 300;
        // Unlike the other take methods, this one keeps no raw image, because reserve raw is
        // passed as false.
        getInstance().configCompress(take, showCompressProgress, String.valueOf(comperssize * 1024), true, true, false);
        getInstance().configTakePhotoOption(take, false, true);
        if (withCropCompress){
            take.onPickFromDocumentsWithCrop(imageUri, getInstance().getCropOptions(canUseOwnTakePhoto, useOwnCrop));
        } else {
            // The plain document pick takes no target Uri; only the cropped pick writes to
            // imageUri.
            take.onPickFromDocuments();
        }
    }
    /*
        从相册中选择图片
     */
    public void takeImageByGalleryWithCrop(TakePhoto take,boolean withCropCompress,boolean canUseOwnTakePhoto,boolean useOwnCrop,boolean showCompressProgress){
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        int comperssize = 300;
        getInstance().configCompress(take, showCompressProgress, String.valueOf(comperssize * 1024), true, true, true);
        getInstance().configTakePhotoOption(take, false, true);
        if (withCropCompress){
            take.onPickFromGalleryWithCrop(imageUri,getInstance().getCropOptions(canUseOwnTakePhoto,useOwnCrop));
        }else {
            take.onPickFromGallery();
        }
    }
    /*
        从相册中选择多张图片
     */
    public void takeMultipleImagesWithCrop(TakePhoto take,int limitCount,boolean withCropCompress,boolean canUseOwnTakePhoto,boolean useOwnCrop,boolean showCompressProgress){
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        int comperssize = 300;
        getInstance().configCompress(take, showCompressProgress, String.valueOf(comperssize * 1024), true, true, true);
        getInstance().configTakePhotoOption(take, false, true);
        if (withCropCompress){
            // limitCount is handed to the library as the maximum number of images to select, in
            // both branches.
            take.onPickMultipleWithCrop(limitCount,getInstance().getCropOptions(canUseOwnTakePhoto,useOwnCrop));
        }else {
            take.onPickMultiple(limitCount);
        }
    }

}
