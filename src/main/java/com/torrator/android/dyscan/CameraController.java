/*
 * Drives a Camera2 preview for the scan view: it picks the first camera that is not front-facing,
 * sizes and rotates the preview on an AutoFitTextureView, opens the device and starts a repeating
 * preview request. Control flows from startCamera, directly or through the texture listener, to
 * openCamera. It then continues asynchronously to deviceCallback.onOpened, which creates a session
 * whose SessionStateCallback calls applyCaptureRequest. That request prefers a fixed manual focus
 * distance and falls back to autofocus for the rest of this instance once capture results show the
 * lens repeatedly ignoring it. A one-permit semaphore is held from the open request until a device
 * callback fires, so closeCamera waits for a pending open; camera access failures are posted as
 * ScanReportTask payloads and forwarded to the scan view's error hooks.
 */
package com.torrator.android.dyscan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(21)
public class CameraController extends ScanSessionCallbacks
{
    /**
     * Supplies the top and bottom offsets that applyCaptureRequest uses to place the autofocus
     * region.
     */
    private BoundsProvider callbacks;
    private AutoFitTextureView textureView;
    /**
     * Package-private so SessionStateCallback can post reports and raise camera errors through it;
     * it also supplies the activity, background handler, session id and API key used here.
     */
    DyScanView scanView;
    /**
     * Receives debug values: preview dimensions, sensor sensitivity, the reported focus distance
     * and stack traces captured on disconnect or error.
     */
    private CameraState stateHolder;

    /**
     * Single permit taken in openCamera before the open request and returned by deviceCallback
     * (opened, disconnected or error) or by openCamera's own failure paths; closeCamera takes it
     * too, so it cannot tear down a device that is still opening.
     */
    private Semaphore cameraLock = new Semaphore(1);

    //camera state
    private boolean flashEnabled = false;

    //camera information
    private String cameraId;
    /**
     * Chosen by setUpCameraOutputs; configureTransform returns early while it is null, and
     * onOpened uses it as the SurfaceTexture buffer size.
     */
    private Size previewSize;
    /**
     * Rebuilt on each applyCaptureRequest and attached to every error report; null until the first
     * request has been built.
     */
    ScanReportTask.AmbientSource cameraInfo;

    /**
     * Package-private because SessionStateCallback checks it; cleared when the camera is closed,
     * disconnected or errors, which is what isCameraOpen reports.
     */
    CameraDevice cameraDevice;
    /**
     * Set only once SessionStateCallback.onConfigured runs; toggleFlash and applyCaptureRequest
     * skip their session work while it is null.
     */
    CameraCaptureSession captureSession;
    /**
     * Kept after the request is built so toggleFlash can change only the flash mode and keep the
     * focus and exposure settings.
     */
    private CaptureRequest.Builder requestBuilder;
    private CaptureRequest captureRequest;
    /**
     * Created from the texture's SurfaceTexture in onOpened and released in closeCamera.
     */
    private Surface previewSurface;

    public CameraController(BoundsProvider callbacks, AutoFitTextureView textureView, CameraState stateHolder, DyScanView scanView)
    {
        this.callbacks = callbacks;
        this.textureView = textureView;
        this.scanView = scanView;
        this.stateHolder = stateHolder;
    }


    /**
     * Opens the camera once the texture exists; startCamera installs this listener only when the
     * texture is not yet available.
     */
    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener()
    {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height)
        {
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height)
        {
            // Recomputes the rotation matrix for the new view size using the previewSize already
            // chosen.
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture)
        {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture)
        {
        }
    };

    /**
     * Checks permission, picks the camera and preview size, sets the transform, then asks
     * CameraManager to open the device; the result arrives later on the background handler through
     * deviceCallback. setUpCameraOutputs must run before configureTransform, because the transform
     * needs previewSize.
     */
    @SuppressLint("MissingPermission")
    private void openCamera(int dim1, int dim2)
    {
        // Without CAMERA permission nothing is opened; the denial is reported with scanSuccessful
        // false and the view's permission hook is called instead of onCameraError.
        if (!hasCameraPermission()) {
            ScanReportTask report = new ScanReportTask(scanView, "POST", cameraInfo, scanView.sessionId, scanView.apiKey);
            report.payload.putBoolean("scanSuccessful", false);
            report.payload.putString("error", "no camera permissions");
            scanView.addScanDetails(report.payload);
            report.execute();
            scanView.errorReported = true;
            scanView.onPermissionDenied();
            return;
        }

        setUpCameraOutputs(dim1, dim2);
        configureTransform(dim1, dim2);

        Activity activity = scanView.getActivity();
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Waits up to 2.5 seconds for an earlier open or a close to return the permit; the
            // timeout is thrown as a RuntimeException so the last catch block below reports it,
            // and no permit is held on that path.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            // Does not block: the permit stays taken until deviceCallback receives onOpened,
            // onDisconnected or onError.
            manager.openCamera(cameraId, deviceCallback, scanView.backgroundHandler);
        }
        catch (CameraAccessException e) {
            // The open request failed before any device callback could run, so the permit is
            // returned here.
            cameraLock.release();
            AppLogger.logError("Failed to open Camera", e);
            reportCameraError("open camera access exception", e);
            return;
        }
        catch (IllegalArgumentException e) {
            // IllegalArgumentException is a RuntimeException but is caught here first, so it gets
            // a warning log and no server report.
            cameraLock.release();
            AppLogger.logWarning("IAE while trying to open camera", e);
            scanView.onCameraError();
            return;
        }
        catch (InterruptedException e) {
            // Interrupted while waiting means the permit was never acquired, so none is released.
            AppLogger.logError("Interrupted while waiting for camera", e);
            ScanReportTask report = new ScanReportTask(scanView, "POST", cameraInfo, scanView.sessionId, scanView.apiKey);
            report.payload.putBoolean("scanSuccessful", false);
            report.payload.putString("error", "camera wait interrupted");
            scanView.addScanDetails(report.payload);
            report.execute();
            scanView.errorReported = true;
            scanView.onCameraError();
            return;
        }
        catch (RuntimeException e) {
            // Handles the timeout thrown above; the permit was not acquired, so it is not
            // released.
            AppLogger.logError("Timeout while waiting for camera", e);
            ScanReportTask report = new ScanReportTask(scanView, "POST", cameraInfo, scanView.sessionId, scanView.apiKey);
            report.payload.putBoolean("scanSuccessful", false);
            report.payload.putString("error", "camera wait timeout");
            scanView.addScanDetails(report.payload);
            report.execute();
            scanView.errorReported = true;
            scanView.onCameraError();
            return;
        }
        // Called as soon as the open request is issued; the device is not necessarily open yet.
        scanView.onCameraStarted();
    }

    private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onOpened(CameraDevice device)
        {
            // Returned first so a waiting closeCamera can proceed once the device exists.
            cameraLock.release();
            cameraDevice = device;
            try {
                assert textureView.getSurfaceTexture() != null;
                // Sizes the texture buffer to the chosen preview size so the camera output matches
                // it.
                textureView.getSurfaceTexture().setDefaultBufferSize(
                        previewSize.getWidth(), previewSize.getHeight());

                // Kept in previewSurface so applyCaptureRequest can target it and closeCamera can
                // release it.
                previewSurface = new Surface(textureView.getSurfaceTexture());

                // The session holds only the preview surface, and the request is built once the
                // session reports it is configured. Its callbacks come on the background handler,
                // as the device's do (Robolectric's camera posts them to the handler given).
                cameraDevice.createCaptureSession(Arrays.asList(previewSurface), new SessionStateCallback(CameraController.this), scanView.backgroundHandler);
            }
            catch (CameraAccessException e) {
                AppLogger.logError("Failed to create capture session", e);
                reportCameraError("create capture session access exception", e);
            }
            catch (IllegalStateException e) {
                // createCaptureSession throws this when the device was closed after opening; it is
                // reported like the other camera errors but without a reason code.
                AppLogger.logError("Camera was already closed", e);
                ScanReportTask report = new ScanReportTask(scanView, "POST", cameraInfo, scanView.sessionId, scanView.apiKey);
                report.payload.putBoolean("scanSuccessful", false);
                report.payload.putString("error", "camera already closed");
                scanView.addScanDetails(report.payload);
                report.execute();
                scanView.errorReported = true;
                scanView.onCameraError();
            }
        }

        @Override
        public void onDisconnected(CameraDevice device)
        {
            // Records where the disconnect was observed, then frees the permit and the device;
            // unlike onError, no error hook is raised here.
            stateHolder.camDisconnStack = stateHolder.captureStackTrace();
            cameraLock.release();
            device.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice device, int error)
        {
            // Same teardown as onDisconnected, followed by onCameraError so the view can react;
            // the error code is not used.
            stateHolder.camErrorStack = stateHolder.captureStackTrace();

            cameraLock.release();
            device.close();
            cameraDevice = null;

            scanView.onCameraError();
        }
    };

    /**
     * Builds a fresh request from TEMPLATE_PREVIEW on each call, records the camera's
     * characteristics into a new cameraInfo, chooses manual focus or autofocus, and sets it as the
     * repeating request once a session exists. SessionStateCallback.onConfigured calls it, and the
     * capture callback calls it again after giving up on manual focus; because the builder is
     * rebuilt, the flash state is reapplied from flashEnabled.
     */
    final void applyCaptureRequest()
    {
        try {
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(previewSurface);

            if (flashEnabled) requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);

            //report camera info to server
            CameraManager manager = (CameraManager) scanView.getActivity().getSystemService(Context.CAMERA_SERVICE);

            CameraCharacteristics camInfo = manager.getCameraCharacteristics(cameraId);

            // Turns the hardware level into a label for the report; a missing value becomes "null"
            // and an unrecognised one "not_found".
            Integer hardwareLevelRaw = camInfo.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            String hardwareLevel;
            if (hardwareLevelRaw == null) hardwareLevel = "null";
            else {
                switch (hardwareLevelRaw) {
                    case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL:
                        hardwareLevel = "external";
                        break;
                    case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                        hardwareLevel = "full";
                        break;
                    case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                        hardwareLevel = "legacy";
                        break;
                    case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                        hardwareLevel = "limited";
                        break;
                    case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                        hardwareLevel = "level_3";
                        break;
                    default:
                        hardwareLevel = "not_found";
                        break;
                }
            }

            // Stored raw in the report; the same key is read again below for the motion tracking
            // check.
            int[] capabilities = camInfo.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);

            boolean supportsManualFocus = supportsManualFocus(camInfo);

            // Holds LENS_INFO_MINIMUM_FOCUS_DISTANCE and is reported as minFocusDistance; null
            // when the lens does not publish it.
            Float focalDistanceInfinity = camInfo.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

            String calibrationQualityStr;
            // A missing calibration value leaves the label null, while an unrecognised one becomes
            // "not_found".
            Integer calibrationQualityRaw = camInfo.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
            if (calibrationQualityRaw == null) calibrationQualityStr = null;
            else {
                switch (calibrationQualityRaw) {
                    case CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_APPROXIMATE:
                        calibrationQualityStr = "approximate";
                        break;

                    case CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_CALIBRATED:
                        calibrationQualityStr = "calibrated";
                        break;

                    case CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED:
                        calibrationQualityStr = "uncalibrated";
                        break;

                    default:
                        calibrationQualityStr = "not_found";
                }
            }

            Rect deviceDim = camInfo.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            boolean supportsOpticalStabilization = supportsOpticalStabilization(camInfo);

            Integer maxAfRegions = camInfo.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);

            //28+ stuff
            String info_version;
            // INFO_VERSION exists only from API 28, so older devices report a fixed placeholder
            // string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info_version = camInfo.get(CameraCharacteristics.INFO_VERSION);
            }
            else info_version = "not_supplied_sdk_28+_only";

            AppLogger.logDebug();
            AppLogger.logDebug();
            AppLogger.logDebug();
            AppLogger.logDebug();
            AppLogger.logDebug();
            AppLogger.logDebug();
            AppLogger.logDebug();
            AppLogger.logDebug();
            AppLogger.logDebug();

            // Only manualFocusFailed is carried over from the previous snapshot, so a rebuild
            // after the focus fallback still reports that manual focus failed.
            ScanReportTask.AmbientSource previousInfo = cameraInfo;
            cameraInfo = new ScanReportTask.AmbientSource();
            if (previousInfo != null) cameraInfo.manualFocusFailed = previousInfo.manualFocusFailed;
            cameraInfo.hardwareLevel = hardwareLevel;
            cameraInfo.capabilities = capabilities;
            cameraInfo.manualFocusSupported = supportsManualFocus;
            cameraInfo.minFocusDistance = focalDistanceInfinity;
            cameraInfo.focusCalibration = calibrationQualityStr;
            cameraInfo.activeArraySize = deviceDim;
            cameraInfo.opticalStabilizationSupported = supportsOpticalStabilization;
            cameraInfo.maxAfRegions = maxAfRegions;
            cameraInfo.infoVersion = info_version;

            /*if device does not support manual focus, or does not know its minimum focus distance,
            or manual focus has failed before, use auto-focus instead*/

            Float minimumFocusDistance = camInfo.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

            // Manual focus needs a known minimum distance, the MANUAL_SENSOR capability and no
            // earlier fallback; once manualFocusAllowed is false, every later rebuild takes the
            // autofocus branch.
            if (minimumFocusDistance != null && supportsManualFocus(camInfo) && manualFocusAllowed) {
                //cap very large minimum focus distances
                if (minimumFocusDistance > 8.5f) {
                    // The distance is in diopters, so a larger value means a nearer focus; for
                    // example, a reported 10.0 becomes 8.5.
                    minimumFocusDistance = 8.5f;
                }

                //scale by the share of the preview width that the scan view covers
                minimumFocusDistance = minimumFocusDistance * scanView.getWidth() / textureView.getWidth();

                AppLogger.logDebug();

                // Worked example of the scaling above: 8.5 with a 900-pixel scan view over a
                // 1080-pixel texture gives 8.5 × 900 / 1080 ≈ 7.08. focusDistance is kept so the
                // capture callback can compare it with what the lens reports.
                focusDistance = minimumFocusDistance;
                // Turning AF off is what lets the lens take LENS_FOCUS_DISTANCE as given.
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
            }
            else {
                AppLogger.logInfo("Camera does not support manual focusing or does not know its minimum focus distance; using autofocus");
                requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                // Clearing this stops the capture callback from comparing focus distances and
                // keeps later rebuilds on autofocus.
                manualFocusAllowed = false;

                Integer afRegionsNumber = camInfo.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                // AF regions are set only when the camera accepts at least one; otherwise the
                // camera chooses its own focus area.
                if (afRegionsNumber != null && afRegionsNumber > 0) {

                    //place the autofocus region at the middle of the visible scan area
                    Rect surface = camInfo.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                    // The sensor orientation decides which sensor axis matches the screen's
                    // vertical axis.
                    Integer sensorOrientationObj = camInfo.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    int sensorOrientation = sensorOrientationObj;
                    int width = surface.width();
                    int height = surface.height();

                    AppLogger.logDebug();
                    AppLogger.logDebug();

                    //vertical position of the middle of the scan area, as a fraction of the preview height
                    float screenPortion = (callbacks.getTopOffset() + callbacks.getBottomOffset() +
                                    (textureView.getHeight() - scanView.getHeight())) /
                            (textureView.getHeight() * 2f);

                    // Example of screenPortion: offsets 200 and 400, a 2000-pixel texture and an
                    // 1800-pixel scan view give (200 + 400 + 200) / 4000 = 0.2.
                    AppLogger.logDebug();

                    // Maps that screen fraction onto the sensor array. For 90 it runs along the
                    // sensor width, for 270 along the width from the other end, and for 0 and 180
                    // along the height, with the other axis centred. With a 4000×3000 array at 90
                    // and 0.2, the target is (800, 1500).
                    float targetWidth, targetHeight;
                    switch (sensorOrientation) {
                        case 0:
                            targetWidth = width / 2f;
                            targetHeight = height * screenPortion;
                            break;
                        case 90:
                            targetWidth = width * screenPortion;
                            targetHeight = height / 2f;
                            break;
                        case 180:
                            targetWidth = width / 2f;
                            targetHeight = height * (1 - screenPortion);
                            break;
                        case 270:
                            targetWidth = width * (1 - screenPortion);
                            targetHeight = height / 2f;
                            break;
                        default:
                            // Any orientation besides 0, 90, 180 and 270 throws; only
                            // CameraAccessException is caught below, so this propagates to the
                            // caller.
                            throw new IllegalStateException();

                    }
                    AppLogger.logDebug();
                    // A 200×200 region centred on the target with weight 1000, the highest
                    // metering weight; the (800, 1500) example gives a rectangle starting at (700,
                    // 1400).
                    MeteringRectangle meteringRectangle = new MeteringRectangle((int) targetWidth - 100,
                            (int) targetHeight - 100, 200, 200, 1000);
                    requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[] {meteringRectangle});
                }
            }

            //enable optical stabilization when supported
            if (supportsOpticalStabilization(camInfo)) {
                // Optical stabilization is turned on only when the lens lists the ON mode.
                requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }

            //use the motion tracking capture intent where the camera supports it
            boolean autonightModeAvail;
            // MOTION_TRACKING and the matching capture intent exist only from API 28; older
            // versions and a missing capability list keep the template's default intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int[] availableCapabilities = camInfo.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                if (availableCapabilities == null) {
                    autonightModeAvail = false;
                }
                else {
                    autonightModeAvail = DeviceUtils.toIntegerList(availableCapabilities).contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MOTION_TRACKING);
                }
            }
            else autonightModeAvail = false;

            if (autonightModeAvail && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                requestBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT_MOTION_TRACKING);
            }

            // Auto exposure and auto white balance are requested on every path.
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);

            captureRequest = requestBuilder.build();

            // Skipped when no session is stored, for example after closeCamera has cleared it; the
            // built request then goes unused.
            if (captureSession != null) {
                captureSession.setRepeatingRequest(captureRequest, captureCallback, scanView.backgroundHandler);
            }
        }
        catch (CameraAccessException e) {
            AppLogger.logError("Failed to set capture request", e);
            reportCameraError("set capture request access exception", e);
        }
    }

    /**
     * Copies each result's sensitivity and focus distance into stateHolder. While manual focus is
     * in use, it also counts results whose reported focus distance differs from the requested one
     * by more than 0.1. Partial and complete results add to the same count, which is never reset,
     * so the fourth mismatch overall triggers the switch to autofocus.
     */
    private CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback()
    {
        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult)
        {
            //maintain sensitivity for debugging purposes
            Integer currentSensitivity = partialResult.get(CaptureResult.SENSOR_SENSITIVITY);
            stateHolder.sensorSensitivity = currentSensitivity;

            //maintain focusing distance for debugging purposes
            Float currentFd = partialResult.get(CaptureResult.LENS_FOCUS_DISTANCE);
            stateHolder.f_lensFocusDistRes = currentFd;

            if (manualFocusAllowed) {
                if (focusDistance != null && currentFd != null) {
                    // Example: requesting 7.08 while the lens reports 6.90 differs by 0.18 and
                    // counts as a mismatch; a report of 7.00 would not.
                    if (Math.abs(focusDistance - currentFd) > .1f) {
                        AppLogger.logInfo("Focus distance requested was " + focusDistance + " but camera used " + currentFd);
                        focusAttempts += 1;

                        if (focusAttempts > 3) {
                            AppLogger.logWarningIfDebug("Camera claims to support manual focus but failed to execute; switching" +
                                    " to autofocus");
                            // Cleared before the rebuild so applyCaptureRequest takes the
                            // autofocus branch, and recorded in cameraInfo so the carried-over
                            // flag reaches later reports.
                            manualFocusAllowed = false;
                            cameraInfo.manualFocusFailed = true;

                            //rebuild the request, now with autofocus
                            try {
                                // The manual-focus request is stopped before the autofocus one is
                                // set as the repeating request.
                                captureSession.stopRepeating();
                                applyCaptureRequest();
                            } catch (CameraAccessException e) {
                                AppLogger.logError("Failed to reset capture request", e);
                                reportCameraError("stop repeating access exception", e);
                            }

                        }
                    }
                }
            }
        }

        // Same bookkeeping as onCaptureProgressed, applied to complete results; mismatches here
        // add to the same focusAttempts count.
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result)
        {
            //maintain sensitivity for debugging purposes
            Integer currentSensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);
            stateHolder.sensorSensitivity = currentSensitivity;

            //maintain focusing distance for debugging purposes
            Float currentFd = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
            stateHolder.f_lensFocusDistRes = currentFd;

            if (manualFocusAllowed) {
                if (focusDistance != null && currentFd != null) {
                    if (Math.abs(focusDistance - currentFd) > .1f) {
                        AppLogger.logInfo("Focus distance requested was " + focusDistance + " but camera used " + currentFd);
                        focusAttempts += 1;

                        // Falls back once the shared count passes 3; later results skip this block
                        // because manualFocusAllowed is then false.
                        if (focusAttempts > 3) {
                            AppLogger.logWarningIfDebug("Camera claims to support manual focus but failed to execute; switching" +
                                    " to autofocus");
                            manualFocusAllowed = false;
                            cameraInfo.manualFocusFailed = true;

                            //rebuild the request, now with autofocus
                            try {
                                captureSession.stopRepeating();
                                applyCaptureRequest();
                            } catch (CameraAccessException e) {
                                AppLogger.logError("Failed to reset capture request", e);
                                reportCameraError("stop repeating access exception", e);
                            }

                        }
                    }
                }
            }
        }
    };

    /**
     * Sends a failed-scan report carrying the given label and the CameraAccessException reason
     * code, marks that an error was reported, then raises the view's camera error hook; most
     * CameraAccessException handlers in this class route through it.
     */
    private void reportCameraError(String nameToken, CameraAccessException e)
    {
        ScanReportTask report = new ScanReportTask(scanView, "POST", cameraInfo, scanView.sessionId, scanView.apiKey);
        report.payload.putBoolean("scanSuccessful", false);
        report.payload.putString("error", nameToken);
        report.payload.putInt("androidCameraAccessExceptionReason", e.getReason());
        scanView.addScanDetails(report.payload);
        report.execute();
        scanView.errorReported = true;
        scanView.onCameraError();
    }

    /**
     * Checked through the scan view's context before every open attempt.
     */
    private boolean hasCameraPermission()
    {
        return androidx.core.content.ContextCompat.checkSelfPermission(scanView.getContext(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Manual focus counts as available only when the camera lists the MANUAL_SENSOR capability; a
     * missing list means it is not.
     */
    private static boolean supportsManualFocus(CameraCharacteristics info)
    {
        int[] modes = info.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        if (modes == null) {
            return false;
        }
        List<Integer> modesList = DeviceUtils.toIntegerList(modes);
        return modesList.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR);
    }

    /**
     * True only when the lens's optical stabilization modes include ON; a missing list means none.
     */
    private static boolean supportsOpticalStabilization(CameraCharacteristics info)
    {
        int[] modes = info.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        if (modes == null) {
            return false;
        }
        List<Integer> modesList = DeviceUtils.toIntegerList(modes);
        return modesList.contains(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
    }

    /**
     * Starts true and is only ever cleared, either when the camera lacks manual focus or when it
     * ignores the requested distance too often; nothing in this class sets it back.
     */
    private boolean manualFocusAllowed = true;

    /**
     * Last manual focus distance requested, in diopters; null until the manual branch runs.
     */
    private Float focusDistance = null;

    /**
     * Counts capture results in which the camera did not use the requested focus distance.
     */
    private int focusAttempts = 0;

    /*
    ScanSessionCallbacks methods
     */

    @Override
    public final void startCamera()
    {
        AppLogger.logDebug();

        // If the texture already exists, the camera opens now at its size; otherwise
        // textureListener opens it when the texture becomes available.
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        }
        else {
            textureView.setSurfaceTextureListener(textureListener);
        }
    }

    @Override
    public final void closeCamera()
    {
        try {
            // Blocks until any pending open has reached a device callback, so the device is never
            // closed mid-open.
            cameraLock.acquire();
            // Closes the session first, then the device, then releases the surface the session
            // drew into; each reference is cleared so isCameraOpen and toggleFlash see the closed
            // state.
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (previewSurface != null) {
                previewSurface.release();
                previewSurface = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraLock.release();
        }
    }

    /**
     * Choose the best camera preview resolution for this device
     */
    private static Size chooseOptimalSize(final Size[] choices, final int width, final int height,
                                          final int maxWidth, final int maxHeight, final Size aspectRatio)
    {
        // Splits the candidate sizes that fit within the maximum and share the aspect ratio into
        // those covering the requested size and those that do not.
        final List<Size> bigEnough = new ArrayList<>();
        final List<Size> notBigEnough = new ArrayList<>();
        final int w = aspectRatio.getWidth(), h = aspectRatio.getHeight();

        //keep sizes within the maximum that have the requested aspect ratio
        for (final Size option : choices) {
            // The ratio test uses integer arithmetic: with a 4032×3024 ratio, 1440×1080 passes
            // because 1440 × 3024 / 4032 = 1080, while 1920×1080 fails because it gives 1440.
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight &&
                    option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= width && option.getHeight() >= height) {
                    bigEnough.add(option);
                }
                else {
                    notBigEnough.add(option);
                }
            }
        }

        if (bigEnough.size() > 0) {
            //take the smallest size that is at least as big as requested
            return Collections.min(bigEnough, new SizeAreaComparator());
        }
        else if (notBigEnough.size() > 0) {
            //fallback of taking largest size smaller than requested
            return Collections.max(notBigEnough, new SizeAreaComparator());
        }
        else {
            AppLogger.logErrorMessage("Couldn't find any suitable preview size");
            // When no size matches, the first size the camera offered is used as is.
            return choices[0];
        }
    }

    /**
     * Chooses the first camera that is not front-facing and sets its preview size.
     */
    private void setUpCameraOutputs(int width, int height)
    {
        // Only the first camera that passes both checks below is configured; the method returns
        // right after it, so later cameras are not examined.
        AppLogger.logDebug();
        Activity activity = scanView.getActivity();
        CameraManager cManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cManager.getCameraCharacteristics(cameraId);

                //don't use front-facing camera
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera with no reported facing is accepted.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // Cameras without a stream configuration map cannot list output sizes, so they are
                // skipped; for the rest, the largest JPEG size supplies only the aspect ratio for
                // chooseOptimalSize.
                if (map == null) {
                    continue;
                }

                //get maximal size of camera we can use
                Size largest = Collections.max(
                        Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new SizeAreaComparator());

                //find what is the actual size of the screen
                int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();

                // When the sensor is sideways relative to the display rotation, the view and
                // display dimensions are swapped before sizing. Example: a portrait display
                // (ROTATION_0) with a sensor at 90 swaps, so a 1080×2000 view is sized as
                // 2000×1080.
                int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                boolean swappedDimensions = false;
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if (sensorOrientation == 90 || sensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        if (sensorOrientation == 0 || sensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                    default:
                        AppLogger.logErrorMessage("Display rotation is invalid: " +
                                displayRotation);
                }

                Point displaySize = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
                int rotatedPreviewWidth = width;
                int rotatedPreviewHeight = height;
                int maxPreviewWidth = displaySize.x;
                int maxPreviewHeight = displaySize.y;

                if (swappedDimensions) {
                    rotatedPreviewWidth = height;
                    rotatedPreviewHeight = width;
                    maxPreviewWidth = displaySize.y;
                    maxPreviewHeight = displaySize.x;
                }

                // The caps are applied after the swap, so the 1920 limit always applies to the
                // sensor-aligned width.
                if (maxPreviewWidth > 1920) {
                    maxPreviewWidth = 1920;
                }

                if (maxPreviewHeight > 1080) {
                    maxPreviewHeight = 1080;
                }

                // cap the preview size at 1920x1080
                previewSize = chooseOptimalSize(
                        map.getOutputSizes(SurfaceTexture.class),
                        rotatedPreviewWidth,
                        rotatedPreviewHeight,
                        maxPreviewWidth,
                        maxPreviewHeight,
                        largest);

                int previewWidth = previewSize.getWidth();
                int previewHeight = previewSize.getHeight();
                AppLogger.logDebug();

                stateHolder.h_previewHeight = previewHeight;
                stateHolder.i_previewWidth = previewWidth;

                // We fit the aspect ratio of TextureView to the size of preview we picked.
                int orientation = scanView.getResources().getConfiguration().orientation;

                // In portrait, the sensor-aligned width and height are passed swapped, so the
                // view's ratio matches what appears on screen.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                }
                else {
                    textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                }

                // Stored only after sizing succeeds; openCamera then opens this id.
                this.cameraId = cameraId;

                return;
            }
        }
        catch (CameraAccessException e) {
            AppLogger.logError("Failed to choose camera device", e);
            reportCameraError("camera list access exception", e);
        }
        catch (NullPointerException e) {
            ScanReportTask report = new ScanReportTask(scanView, "POST", cameraInfo, scanView.sessionId, scanView.apiKey);
            report.payload.putBoolean("scanSuccessful", false);
            report.payload.putString("error", "wrong api npe");
            scanView.addScanDetails(report.payload);
            report.execute();
            scanView.errorReported = true;
            scanView.onCameraError();
        }
    }

    /**
     * Sets the preview transform for the current display rotation.
     */
    private void configureTransform(int width, int height) {
        AppLogger.logDebug();

        Activity activity = scanView.getActivity();
        // Returns without a transform until setUpCameraOutputs has chosen previewSize.
        if (null == textureView || null == previewSize || null == activity) {
            return;
        }

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, width, height);
        // The buffer rectangle uses the preview's height as its width and its width as its height,
        // matching the preview as it appears once rotated.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        // Only the landscape rotations get scaling and rotation; ROTATION_0 leaves the identity
        // matrix.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio is used so the preview covers the whole view and the excess is
            // cropped; for example, a 2000×1080 view with a 1920×1080 preview scales by
            // max(1080/1080, 2000/1920) ≈ 1.04.
            float scale = Math.max(
                    (float) height / previewSize.getHeight(),
                    (float) width / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 has the value 1 and ROTATION_270 the value 3, giving rotations of -90
            // and 90 degrees.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    @Override
    public final void toggleFlash()
    {
        // Needs a session and the builder from applyCaptureRequest; before they exist, the call is
        // ignored.
        if (captureSession == null) {
            AppLogger.logWarningIfDebug("Tried to switch flash on null captureSession");
            return;
        }
        try {
            if (flashEnabled) {
                // The kept builder preserves the focus settings, so only the flash mode changes;
                // flashEnabled flips only after setRepeatingRequest succeeds.
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, scanView.backgroundHandler);
                flashEnabled = false;
            }
            else {
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, scanView.backgroundHandler);
                flashEnabled = true;
            }
        }
        catch (CameraAccessException e) {
            AppLogger.logError("Camera Access Exception while switching flash", e);
            reportCameraError("switch flash access exception", e);
        }
    }

    @Override
    public final boolean hasFlash()
    {
        // checking if flash is available
        Context context = scanView.getContext();
        // The package-level flash feature is checked first; only when it is absent are individual
        // cameras queried through FLASH_INFO_AVAILABLE.
        boolean hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (hasFlash) {
            return true;
        } else {
            // no flash feature reported; check each camera
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String id : cameraManager.getCameraIdList()) {
                    // Get the characteristics for each camera
                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                    // We only want to check for the flash unit here
                    if (cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                        return true;
                    }
                }
            } catch (CameraAccessException e) {
                // An access error ends the search, and the method reports no flash.
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public final boolean isFlashOn()
    {
        return flashEnabled;
    }

    @Override
    public final boolean isCameraOpen()
    {
        // True from onOpened until closeCamera, onDisconnected or onError clears the device.
        return this.cameraDevice != null;
    }

    @Override
    public final ScanReportTask.AmbientSource getCameraInfo()
    {
        // Null until applyCaptureRequest has run once.
        return cameraInfo;
    }

    /**
     * Compares two {@code Size}s based on their areas.
     */
    static final class SizeAreaComparator implements Comparator
    {
        @Override
        public final int compare(Object lhs, Object rhs)
        {
            Size lhsC = (Size) lhs;
            Size rhsC = (Size) rhs;
            // Areas are multiplied as longs so large sizes cannot overflow an int, and signum
            // reduces the difference to -1, 0 or 1; for example, 1920×1080 (2,073,600) against
            // 1280×720 (921,600) gives 1.
            return Long.signum((long) lhsC.getWidth() * lhsC.getHeight() - (long) rhsC.getWidth() *
                    rhsC.getHeight());
        }
    }
}
