/*
 * Turns the device torch on and off, using the camera2 API on Lollipop and later and the legacy
 * Camera API on older releases. openFlashLight always calls closeFlashLight first. On camera2 it
 * then picks a camera with initCamera2 and opens it asynchronously. Its onOpened callback stores
 * the device, and createCaptureSession builds an offscreen Surface and submits one capture request
 * in torch mode. Static fields carry the open device, the surfaces, the chosen camera id and the
 * flash flag from opening to closing, and closeFlashLight releases them. On older releases a
 * single Camera is opened, its preview started and its flash set to torch, and closing reverses
 * those steps.
 */
package com.fennonor.car.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class FlashModeUtils {

    /**
     * Set only in onOpened; createCaptureSession builds its session and request from it, and
     * closeFlashLight closes it.
     */
    private static CameraDevice cameraDevice;

    /**
     * Used only below Lollipop; it is released and set to null on close, so the next open creates
     * a fresh instance.
     */
    private static Camera mCamera;

    /**
     * Chosen by initCamera2; openFlashLight opens nothing while it is empty or null.
     */
    private static String cameraId;

    /**
     * Holds FLASH_INFO_AVAILABLE of the camera last stored in cameraId.
     */
    private static boolean isSupportFlashCamera2;

    /**
     * Created in createCaptureSession as the capture target's backing texture; closeFlashLight
     * releases it and sets it to null.
     */
    private static SurfaceTexture surfaceTexture;

    private static Surface torchSurface;

    /**
     * Closing first releases any device, surfaces or legacy camera left from an earlier call
     * before a new one is opened. CameraAccessException from openCamera is passed to the caller.
     */
    public static void openFlashLight(Context context, CameraManager manager) throws CameraAccessException {
        closeFlashLight(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initCamera2(manager);
            if (isSupportFlashCamera2 && !TextUtils.isEmpty(cameraId)) {
                openCamera2Flash(manager);
            }
        } else {

            // Below Lollipop the torch is used only when the system reports the camera flash
            // feature.
            if (isSupportFlashlight(context)) {
                if (mCamera == null) {
                    // The no-argument Camera.open opens the first back-facing camera.
                    mCamera = Camera.open();
                }
                // Preview is started before torch mode is set, and closeFlashLight stops it again
                // after turning the flash off.
                mCamera.startPreview();
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParameters);
            }

        }

    }


    /**
     * Undoes openFlashLight for whichever API level is running. It is also called at the start of
     * every open, so it must tolerate fields that are still null.
     */
    public static void closeFlashLight(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (cameraDevice != null) {
                cameraDevice.close();
            }
            if (torchSurface != null) {
                torchSurface.release();
                torchSurface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        } else {
            // The legacy camera is switched to FLASH_MODE_OFF, its preview stopped, and then it is
            // released and cleared, in that order.
            if (isSupportFlashlight(context) && mCamera != null) {
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameters);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * 判断是否支持闪光灯
     */
    private static boolean isSupportFlashlight(Context context) {
        // Scans every available system feature and returns true at the first one named as the
        // camera flash, or false when none matches.
        boolean bool = false;
        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] featureInfoArray = packageManager.getSystemAvailableFeatures();
        for (FeatureInfo featureInfo : featureInfoArray) {

            if ("android.hardware.camera.flash".equals(featureInfo.name)) {
                bool = true;
                break;
            }
        }
        return bool;
    }


    /**
     * A CameraAccessException while listing cameras is swallowed, leaving cameraId and
     * isSupportFlashCamera2 as they were before the call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void initCamera2(CameraManager mCameraManager) {
        try {

            // The loop stops at the first qualifying camera with a flash unit; if none has one, the
            // last camera that qualifies is kept. Front-facing cameras and cameras without a stream
            // configuration map are skipped. A camera with no reported facing still qualifies.
            for (String cameraId : mCameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }

                // Stored for each qualifying camera, so a later qualifying camera overwrites an
                // earlier one that has no flash.
                FlashModeUtils.cameraId = cameraId;

                isSupportFlashCamera2 = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (isSupportFlashCamera2) {
                    break;
                }
            }

        } catch (CameraAccessException e) {
        }

    }

    /**
     * 开启闪光灯
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void openCamera2Flash(CameraManager manager) throws CameraAccessException {


        // Opening is asynchronous; with a null handler the callbacks arrive on the calling
        // thread's looper, so the torch comes on only after onOpened runs.
        manager.openCamera(cameraId, new CameraDevice.StateCallback() {

            @Override
            public void onOpened(CameraDevice device) {
                // Stored before createCaptureSession because that method reads the static field,
                // not a parameter.
                FlashModeUtils.cameraDevice = device;
                FlashModeUtils.createCaptureSession();
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                // The device passed in is closed.
                camera.close();
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                camera.close();
            }


        }, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void createCaptureSession() {

        // Texture name 0 and no single-buffer mode: the texture is never drawn, it only gives the
        // session a Surface to target.
        SurfaceTexture mSurfaceTexture = new SurfaceTexture(0,false);
        // 创建一个Surface
        final Surface surface =new Surface(mSurfaceTexture);
        // Kept in static fields so closeFlashLight can release both later.
        FlashModeUtils.surfaceTexture = mSurfaceTexture;
        FlashModeUtils.torchSurface = surface;

        List<Surface> surfaces = new ArrayList<Surface>(1);
        surfaces.add(surface);

        try {
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigureFailed(CameraCaptureSession session) {

                }

                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        // A preview template with FLASH_MODE_TORCH, aimed at the dummy surface, is
                        // what lights the flash.
                        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);// 开启手电筒常亮模式
                        builder.addTarget(surface);

                        CaptureRequest request = builder.build();
                        // One capture with no callback or handler; the torch setting comes from
                        // this single request.
                        session.capture(request, null, null);
                    } catch (CameraAccessException e) {
                        Log.e("flash", e.getMessage());
                    }
                }
            }, null);
        } catch (CameraAccessException e) {
            Log.e("flash", e.getMessage());
        }
    }


}
