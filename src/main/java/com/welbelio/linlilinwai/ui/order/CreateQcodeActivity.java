/*
 * Displays an order code both as a QR image and as a CODE_128 barcode. initView reads the code,
 * Base64-encodes it, sizes both images from dp and hands two runnables to the thread pool. The QR
 * runnable writes an image file and posts SUCCESS. The barcode runnable builds a Bitmap in the
 * oneCode field and posts ONECODE. MyHandler runs on the thread that created it in initView, and
 * it shows whichever image arrives first.
 */
package com.welbelio.linlilinwai.ui.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.thread.ThreadPoolManager;
import com.welbelio.linlilinwai.util.DpPxUtils;
import com.welbelio.linlilinwai.util.QCodeUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class CreateQcodeActivity extends BaseActivity {

    /**
     * Message codes shared by the runnables and MyHandler; they only need to differ.
     */
    private static final int SUCCESS = 7;
    private static final int ONECODE = 8;
    @Bind(R.id.ivCode)
    ImageView ivCode;
    private int WHITE = 0xFFFFFFFF;
    private int BLACK = 0xFF000000;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.ivOneCode)
    ImageView ivOneCode;
    @Bind(R.id.tvOrderId)
    TextView tvOrderId;
    private int QR_WIDTH;
    private int QR_HEIGHT;
    private int QR_ONE_WIDTH;
    private int QR_ONE_HEIGHT;
    private String code;
    private String encodeToString;

    @Override
    public int getLayoutId() {
        return R.layout.act_create_qcode;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("二维码");
        code = getIntent().getStringExtra("code");
        encodeToString = Base64.encodeToString(code.getBytes(), Base64.DEFAULT);
        Logger.e("--UIB://" + encodeToString);
        // Created before either runnable is submitted, because both post through myHandler.
        myHandler = new MyHandler(this);
        // Set before the QR runnable reads it; the timestamp gives each screen instance its own
        // file.
        filePath = getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        // At density 2, the QR is 400 by 400 px and the barcode is 600 by 160 px.
        QR_WIDTH = DpPxUtils.dip2px(this, 200);
        QR_HEIGHT = DpPxUtils.dip2px(this, 200);
        QR_ONE_WIDTH = DpPxUtils.dip2px(this, 300);
        QR_ONE_HEIGHT = DpPxUtils.dip2px(this, 80);
        ThreadPoolManager.getInstance().execute(new CreateQcodeRunnable());
        ThreadPoolManager.getInstance().execute(new CreateOneCodeRunnable());
        tvOrderId.setText("订单编号"+code);
    }

    @Override
    public void initData() {

    }

    private String filePath;
    private MyHandler myHandler;
    private Bitmap oneCode;
    /**
     * Prefers the app-specific external files directory when storage is mounted and the directory
     * exists, and otherwise uses internal storage.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @OnClick(R.id.tv_back)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    private class CreateQcodeRunnable implements Runnable {
        @Override
        public void run() {
            // SUCCESS is posted only when the util reports success; otherwise the QR view stays
            // empty.
            if (QCodeUtil.createQRImage("UIB://" + encodeToString, QR_WIDTH, QR_HEIGHT, null, filePath)) {
                myHandler.sendEmptyMessage(SUCCESS);
            }
        }
    }

    private class CreateOneCodeRunnable implements Runnable {

        @Override
        public void run() {
            MultiFormatWriter writer = new MultiFormatWriter();

            BitMatrix matrix = null;
            try {
                matrix = writer.encode(code, BarcodeFormat.CODE_128, QR_ONE_WIDTH, QR_ONE_HEIGHT, null);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            // Row-major fill: cell (j, i) goes to index i*width+j, so with width 600, row 2 column
            // 5 lands at 1205.
            for (int i = 0; i < height; i++) {
                //逐行填充像素
                int offset = i * width;
                for (int j = 0; j < width; j++) {
                    pixels[offset + j] = matrix.get(j, i) ? BLACK : WHITE;
                }
            }
            // Written on the worker thread and read by showOneQcode only after the ONECODE message
            // arrives.
            oneCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            oneCode.setPixels(pixels, 0, width, 0, 0, width, height);
            myHandler.sendEmptyMessage(ONECODE);
        }
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference keeps pending messages from holding the activity alive.
         */
        private WeakReference<CreateQcodeActivity> mReference;

        public MyHandler(CreateQcodeActivity activity) {
            mReference = new WeakReference<CreateQcodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ONECODE:
                    mReference.get().showOneQcode();
                    break;
                case SUCCESS:
                    mReference.get().showQcode();
                    break;
            }
        }
    }

    private void showOneQcode() {
        ivOneCode.setImageBitmap(oneCode);
    }

    private void showQcode() {
        // Decodes the file that the QR runnable wrote to filePath.
        ivCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
    }


}
