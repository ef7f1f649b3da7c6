/*
 * Full-screen camera preview that decodes each preview frame with zxing's MultiFormatReader until
 * one holds a code, then returns its text as the result. The camera opens once the surface exists.
 * It is released on the first successful decode, when the surface is destroyed, or when opening
 * fails. releaseCamera does nothing once the field is null, so these release paths may overlap.
 */
package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码：相机预览，用 zxing 识别预览帧，识别到后以 RESULT_OK 返回，内容放在 "barcode"
 */
@SuppressWarnings("deprecation")
public class BarCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Null whenever no camera is held; releaseCamera relies on this.
     */
    Camera camera;
    /**
     * One reader serves all frames; decodeWithState reuses its set-up state between calls.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open with no argument takes the first back-facing camera or gives null if
            // there is none, which then fails at the next call and lands in the catch.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview; frame data passed to onPreviewFrame keeps the
            // sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // 没有相机或没有权限
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames arrive in the preview format, NV21 by default, whose first width*height bytes are
        // luminance; PlanarYUVLuminanceSource reads exactly those with a full-frame crop.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Released before finish so no further frames arrive after a result.
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("barcode", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // A frame with no code only clears the reader's state and waits for the next frame.
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
