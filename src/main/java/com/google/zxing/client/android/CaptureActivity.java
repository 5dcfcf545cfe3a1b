/*
 * Runs a QR scanner on the legacy Camera API. The camera opens once the activity is resumed and
 * the preview surface exists: onResume opens it when the surface is already there, and
 * surfaceCreated opens it when the surface comes later. Frames are asked for one at a time with a
 * one-shot callback, and onPreviewFrame either returns the text and finishes or asks for the next
 * frame. onPause stops the preview and releases the camera, so each resume opens it again.
 */
package com.google.zxing.client.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.util.DrawableUtil;
import cn.com.ralvazo.scorpioyoung.view.CmsBaseActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码: shows the camera preview and decodes its frames. A QR code of four or more
 * '|'-separated fields is handed back as extra "qrCodeResult"; any other QR code shows the
 * unknown-QR-code hint and scanning goes on.
 */
public class CaptureActivity extends CmsBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView mSvCapture;
    private TextView mTvUnknownQrCodeHint;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; tells onResume whether the preview target
     * is ready.
     */
    private boolean hasSurface = false;
    /**
     * One reader serves every frame and is reset after each attempt.
     */
    private final QRCodeReader qrCodeReader = new QRCodeReader();

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    public boolean needAutoBindView() {
        // This screen looks up its own views in afterCrateLayoutId.
        return false;
    }

    @Override
    public void afterCrateLayoutId(Bundle savedInstanceState) {
        mSvCapture = findViewById(R.id.sv_capture);
        mTvUnknownQrCodeHint = findViewById(R.id.tv_unknown_qr_code_hint);
        DrawableUtil.initUnknownQrCodeHintRectShapeBean(mTvUnknownQrCodeHint, this);
        // With the callback registered, surfaceCreated, and so openCamera, runs once the surface
        // is ready.
        mSvCapture.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera needs the preview surface; without it surfaceCreated opens the camera.
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The preview is stopped and the camera released, so the camera is free while this screen
        // is not in front.
        stopScan();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void openCamera() {
        // With no argument, Camera.open opens the first back-facing camera; it throws a
        // RuntimeException when the camera is in use or missing.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(mSvCapture.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        startScan();
    }

    public void startScan() {
        if (camera != null) {
            camera.startPreview();
            // One-shot: a single frame is delivered and then the callback is cleared, so
            // onPreviewFrame must register again to keep scanning.
            camera.setOneShotPreviewCallback(this);
        }
    }

    public void stopScan() {
        if (camera != null) {
            // Cleared before stopping so that no frame arrives after the preview ends.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Only the first width*height bytes are used, which is the Y plane of the default NV21
        // format; e.g. 640x480 reads 307200 of 460800 bytes. No crop and no rotation are applied.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = qrCodeReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Example: "Mail|alice|20991231235959|secret" splits into 4 fields and is returned,
            // while a text with no '|' gives 1 field and shows the hint. Texts with more than four
            // fields also pass.
            if (text.split("\\|").length >= 4) {
                Intent intent = new Intent();
                intent.putExtra("qrCodeResult", text);
                setResult(RESULT_OK, intent);
                // The return skips re-registering, so no frame is decoded after finishing.
                finish();
                return;
            }
            // Nothing in this class hides the hint again once it is shown.
            mTvUnknownQrCodeHint.setVisibility(View.VISIBLE);
        } catch (ReaderException e) {
            // no QR code in this frame
        } finally {
            // Clears the reader's state after success and failure alike, before the next frame.
            qrCodeReader.reset();
        }
        // Asks for the next frame when this one held no code or an unusable one.
        camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released in onPause, not here.
        hasSurface = false;
    }
}
