/*
 * Runs a full-screen capture screen that previews the back or front camera on a SurfaceView,
 * offers auto, on and off flash and a 0, 3 or 10 second self-timer, and saves each shot as a JPEG
 * under StoragePaths.bodyPhotosDir. On each resume it checks permissions; once they are held, it
 * opens the camera chosen by useBackCamera and shows the newest gallery image as a thumbnail. The
 * preview starts only when both the camera and the SurfaceHolder exist, so openCamera and
 * surfaceChanged each start it if the other is already there. onPause and surfaceDestroyed release
 * the camera. A saved or gallery-picked photo is handed to ActivityBodyPhoto, and an OK result
 * from it finishes this screen with OK too.
 */
package com.mivobex.powertrain;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.Logger2;

import runtime.permission.annotation.RequestCode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as its own surface callback and as the click listener for every control; the capturing
 * and countingDown flags decide what a shutter press does, so at most one capture or countdown is
 * in progress at a time.
 */
public class ActivityBodyCamera extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Checked as one set: the camera for the preview, and the storage permissions for the
     * MediaStore thumbnail query and for writing the saved JPEG.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Picks which CameraInfo openCurrentCamera and startPreview use; switchCamera flips it, and
     * nothing resets it on resume, so the chosen side survives a pause.
     */
    private boolean useBackCamera = true;
    /**
     * Null before opening, after a failed open and after releaseCamera; openCamera opens only when
     * it is null, so releasing is what allows a reopen on the next resume.
     */
    private Camera camera;
    private SurfaceView surfaceView;
    /**
     * Set by surfaceCreated and surfaceChanged and cleared by surfaceDestroyed; null means the
     * preview cannot be bound yet.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Filled by the scan in onCreate; stays null when the device has no camera of that facing,
     * which the matching open method reports with a toast.
     */
    private CameraInfo backCameraInfo;
    private CameraInfo frontCameraInfo;
    /**
     * Self-timer length in seconds chosen from the delay menu, 0, 3 or 10; switchCamera resets it
     * to 0.
     */
    private int delaySeconds = 0;
    /**
     * True from the takePicture call until its JPEG callback has saved the file and restarted the
     * preview, or until takePicture throws; shutter presses are ignored meanwhile.
     */
    private boolean capturing;
    /**
     * True while a countdown tick is pending; a shutter press then cancels the countdown instead
     * of shooting.
     */
    private boolean countingDown;
    /**
     * Seconds still to show on the countdown overlay; each tick displays it and then decrements
     * it.
     */
    private int remainingCountdown = 0;
    /**
     * Created while the activity is constructed on the UI thread, so the posted countdown ticks
     * run there and may update views directly.
     */
    private Handler handler = new Handler();
    private Runnable countdownRunnable;
    private ImageView photoCollectionView;
    private ImageView flashModeView;
    private TextView delayText;
    private View delayChoicesLayout;
    private View flashChoicesLayout;
    private TextView delayCountText;

    private TextView flashAutoText;
    private TextView flashOpenText;
    private TextView flashCloseText;
    private TextView delayCloseText;
    private TextView delay3Text;
    private TextView delay10Text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_body_camera);

        surfaceView = (SurfaceView) findView(R.id.surface_camera);
        View takeView = findView(R.id.iv_camera_take);
        View cancelView = findView(R.id.btn_cancel);
        photoCollectionView = (ImageView) findView(R.id.iv_photo_collection);
        View flashView = findView(R.id.btn_camera_flash);
        flashModeView = (ImageView) findView(R.id.iv_camera_flash_mode);
        View delayView = findView(R.id.btn_camera_delay);
        delayText = (TextView) findView(R.id.tv_camera_delay);
        View switchView = findView(R.id.btn_camera_switch);
        delayChoicesLayout = findView(R.id.ll_camera_delay_choices);
        flashChoicesLayout = findView(R.id.ll_camera_flash_choices);
        delayCloseText = (TextView) findView(R.id.tv_camera_delay_close);
        delay3Text = (TextView) findView(R.id.tv_camera_delay_3);
        delay10Text = (TextView) findView(R.id.tv_camera_delay_10);
        flashAutoText = (TextView) findView(R.id.tv_camera_flash_auto);
        flashCloseText = (TextView) findView(R.id.tv_camera_flash_close);
        flashOpenText = (TextView) findView(R.id.tv_camera_flash_open);

        delayCountText = (TextView) findView(R.id.tv_camera_delay_count);

        // An empty delay label stands for no timer; the countdown overlay stays hidden until the
        // first tick shows it.
        delayText.setText("");
        delayCountText.setVisibility(View.GONE);

        // 系统是否有摄像头
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // The activity finishes here, so no listeners are set, no camera is looked up and
            // countdownRunnable stays null.
            showToast("无法启动相机！");
            finish();
        } else {
            cancelView.setOnClickListener(this);
            takeView.setOnClickListener(this);
            switchView.setOnClickListener(this);
            flashView.setOnClickListener(this);
            delayView.setOnClickListener(this);
            delayCloseText.setOnClickListener(this);
            delay3Text.setOnClickListener(this);
            delay10Text.setOnClickListener(this);
            flashAutoText.setOnClickListener(this);
            flashOpenText.setOnClickListener(this);
            flashCloseText.setOnClickListener(this);
            photoCollectionView.setOnClickListener(this);

            // With fewer than two cameras the switch button is hidden, but the scan below still
            // records whatever camera exists.
            int cameraCount = Camera.getNumberOfCameras();

            // 没有多个摄像头, 则隐藏切换按钮
            if (cameraCount < 2) {
                switchView.setVisibility(View.GONE);
            }

            // 查找前后摄像头
            for (int i = 0; i < cameraCount; i++) {
                // A fresh CameraInfo per index, since the fields keep references to these objects;
                // if two cameras share a facing, the higher index wins.
                CameraInfo cameraInfo = new CameraInfo();

                Camera.getCameraInfo(i, cameraInfo);
                switch (cameraInfo.facing) {
                    case CameraInfo.CAMERA_FACING_BACK: {
                        backCameraInfo = cameraInfo;
                        break;
                    }
                    case CameraInfo.CAMERA_FACING_FRONT: {
                        frontCameraInfo = cameraInfo;
                        break;
                    }
                }
            }

            // Surface events arrive later; the preview is bound in surfaceChanged or, if the
            // surface is ready first, in openCamera.
            surfaceView.getHolder().addCallback(this);

            // One shared Runnable instance so handler.removeCallbacks in cancelCountdown can find
            // and drop the pending tick.
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    onCountdownTick();
                }
            };
        }
    }

    /**
     * 启动后置相机
     */
    private Camera openBackCamera() {
        // Returns null when there is no back camera or Camera.open throws; the exception is only
        // printed, so every caller must null-check the result.
        Camera c = null;

        if (backCameraInfo == null) {
            showToast("无法启动后置摄像头！");
        } else {
            try {
                c = Camera.open(backCameraInfo.facing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return c;
    }

    /**
     * 启动前置相机
     */
    private Camera openFrontCamera() {
        // Same contract as openBackCamera for the front camera: null on a missing camera or a
        // failed open.
        Camera c = null;

        if (frontCameraInfo == null) {
            showToast("无法启动前置摄像头！");
        } else {
            try {
                c = Camera.open(frontCameraInfo.facing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return c;
    }

    /**
     * 确保应用权限
     */
    @RequestCode(200)
    private void ensurePermissionsAndStart() {
        // Both branches lead to openCamera and loadLatestPhoto: directly when every permission is
        // held, otherwise after a request with code 200, the same value as the RequestCode
        // annotation.
        if (hasPermissions(requiredPermissions)) {
            openCamera();
            loadLatestPhoto();
        } else {
            requestPermissions(getString(R.string.msg_need_camera_permissions), 200, requiredPermissions);
        }
    }

    @Override
    protected void showDeniedPermissions(int code, List<String> perms) {
        super.showDeniedPermissions(code, perms);

        // 如果被拒绝的权限为0, 则启动相机
        if (perms.size() == 0) {
            // Repeats the granted branch of ensurePermissionsAndStart once the denied list comes
            // back empty.
            openCamera();
            loadLatestPhoto();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The null check leaves an already open camera alone; since onPause releases it, a normal
        // resume opens a fresh one.
        if (camera == null) {
            try {
                camera = openCurrentCamera();
                if (camera != null) {
                    // Without a holder yet, surfaceChanged starts the preview later when it finds
                    // the camera set.
                    if (surfaceHolder != null) {
                        startPreview(camera, surfaceHolder);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                showSnackbar("无法使用相机设备，请检查软件权限设置！");
            }
        }
    }

    /**
     * 打开摄像头
     */
    private Camera openCurrentCamera() {
        // Chooses the side from useBackCamera, then, only on success, applies auto flash, focus
        // and scene settings before any preview starts.
        Camera c = null;

        if (useBackCamera) {
            c = openBackCamera();
        } else {
            c = openFrontCamera();
        }

        // 打开摄像头成功
        if (c != null) {
            configureFocusAndScene(c);
        }

        return c;
    }

    /**
     * 切换摄像头
     * <p/>
     * <p/>
     * 切换的过程:
     * 1. 释放当前摄像头
     * 2. 设置摄像头参数
     * 3. 打开摄像头
     */
    private Camera switchCamera() {
        // 前后摄像头切换
        useBackCamera = !useBackCamera;

        // Only when a camera was open is it released and the UI reset; the reset matches the auto
        // flash that configureFocusAndScene gives the new camera and clears the self-timer.
        if (camera != null) {
            // 释放当前摄像头
            releaseCamera();

            delayText.setText("");
            // 没有延时
            delaySeconds = 0;
            flashModeView.setImageResource(R.mipmap.icon_camera_flash_mode_auto);
            // 自动闪光模式
            flashAutoText.setTextColor(getResources().getColor(R.color.yellow));
            flashOpenText.setTextColor(getResources().getColor(R.color.white));
            flashCloseText.setTextColor(getResources().getColor(R.color.white));

            delay3Text.setTextColor(getResources().getColor(R.color.white));
            delayCloseText.setTextColor(getResources().getColor(R.color.yellow));
            delay10Text.setTextColor(getResources().getColor(R.color.white));
        }

        // 打开相机
        Camera c = openCurrentCamera();

        // If the new side fails to open, camera stays null after the release while useBackCamera
        // has already flipped, so another switch press goes back to the previous side.
        if (c != null) {
            this.camera = c;

            // 开始预览
            startPreview(this.camera, surfaceHolder);
        }

        return c;
    }

    /**
     * 配置相机焦距
     *
     * @param c 当前相机
     */
    private void configureFocusAndScene(Camera c) {
        if (c == null) {
            return;
        }

        // 初始化为自动闪光模式
        setFlashMode(c, Camera.Parameters.FLASH_MODE_AUTO);

        // 获取支持的聚焦模式
        List<String> supportedModes = c.getParameters().getSupportedFocusModes();

        // A null list ends the method early, so the scene mode is then left untouched as well.
        if (supportedModes == null) {
            return;
        }

        // Read after setFlashMode has committed its change, so writing these parameters back keeps
        // the auto flash mode.
        Camera.Parameters p = c.getParameters();

        // 设置最佳的聚焦模式
        if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            // Preference order is continuous picture, continuous video, infinity, EDOF, then auto;
            // if none of these is listed the camera keeps its current focus mode.
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);
        } else if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        Logger2.c("set camera focus mode:" + p.getFocusMode());

        // A rejected set is only logged; the camera keeps its previous parameters and the scene
        // step still runs.
        try {
            c.setParameters(p);
        } catch (Exception ex) {
            Logger2.d("unsupported camera focus mode: " + ex.getMessage() + " >>> " + p.getFocusMode());
        }

        // Re-read so the scene change starts from what the camera actually accepted, not from a
        // rejected focus setting.
        p = c.getParameters();

        List<String> supportedScenes = p.getSupportedSceneModes();

        // Devices reporting no scene modes stop here with focus already applied.
        if (supportedScenes == null) {
            return;
        }

        if (supportedScenes.contains(Camera.Parameters.SCENE_MODE_AUTO)) {
            p.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        }

        Logger2.c("set camera scene mode:" + p.getSceneMode());

        try {
            c.setParameters(p);
        } catch (Exception ex) {
            Logger2.d("unsupported camera scene mode: " + ex.getMessage() + " >>> " + p.getSceneMode());
        }
    }

    /**
     * Turns the preview to match the display, stores the same angle as the picture rotation, then
     * picks one size for both preview and picture; each setParameters call is tried on its own, so
     * a rejected step leaves the earlier ones in place.
     */
    private void configureOrientationAndSize(Camera camera, CameraInfo cameraInfo, int width, int height) {
        if (camera == null) {
            return;
        }

        // 设置相机方向, 需要设定两个信息: 屏幕的朝向, camera.setDisplayOrientation

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        // Converts the Surface rotation constant into degrees; any other value leaves 0.
        switch (rotation) {
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
        }

        int result;

        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
            // Worked example: back sensor orientation 90 with the display at ROTATION_0 gives (90
            // - 0 + 360) % 360 = 90; at ROTATION_90 it gives (90 - 90 + 360) % 360 = 0.
            result = (cameraInfo.orientation - degrees + 360) % 360;
        } else {
            // Front cameras are mirrored, so the angles are added and then negated: sensor
            // orientation 270 at ROTATION_0 gives (360 - 270) % 360 = 90.
            result = (360 - (degrees + cameraInfo.orientation) % 360) % 360;
        }

        Logger2.c("set camera orientation:" + result);

        camera.setDisplayOrientation(result);

        Camera.Parameters p = camera.getParameters();

        // setRotation sets the rotation the camera applies to captured pictures, while
        // setDisplayOrientation above only turns the preview.
        p.setRotation(result);

        try {
            camera.setParameters(p);
        } catch (Exception ex) {
            Logger2.d("unsupported camera rotation: " + ex.getMessage());
        }

        p = camera.getParameters();

        // 需要设置拍照大小和预览大小
        // 宽高调换
        if (result == 90 || result == 270) {
            // Camera sizes are listed in sensor orientation, so a portrait surface of 1080x1920
            // with a result of 90 is compared as 1920x1080.
            int tmp = width;
            width = height;
            height = tmp;
        }

        List<Camera.Size> sizes = p.getSupportedPreviewSizes();

        if (sizes == null) {
            return;
        }

        // Sorts by area, largest first, because the comparator subtracts the first size's area
        // from the second's.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareSizeArea(lhs, rhs);
            }

            public int compareSizeArea(Camera.Size size1, Camera.Size size2) {
                return size2.width * size2.height - size1.width * size1.height;
            }
        });

        Camera.Size s = null;
        float ratio = width * 1f / height;

        // Takes the first, therefore largest, size that fits inside the surface and has exactly
        // its width/height ratio; the test is float equality, so a 1920x1080 surface matches
        // 1280x720, both 16:9, but not a size whose ratio differs in any bit.
        for (int i = 0; i < sizes.size(); i++) {
            s = sizes.get(i);

            Logger2.c("support size: " + s.width + "x" + s.height);

            if (s.width <= width && s.height <= height) {
                float t = s.width * 1f / s.height;

                if (t == ratio) {
                    break;
                }
            }

            // Cleared at the end of every non-matching pass, so after the loop s is non-null only
            // if the loop broke on a match.
            s = null;
        }

        // When no size matches, preview and picture sizes stay at the camera's defaults.
        if (s != null) {
            Logger2.c("set camera size, expect: " + width + "x" + height + ". the best is: " + s.width + "x" + s.height);

            p.setPreviewSize(s.width, s.height);
            // The picture uses the same dimensions as the preview, so the saved photo keeps the
            // on-screen aspect ratio.
            p.setPictureSize(s.width, s.height);
            p.setPictureFormat(ImageFormat.JPEG);

            try {
                camera.setParameters(p);
            } catch (Exception ex) {
                Logger2.d("unsupported camera size: " + ex.getMessage());
            }
        }
    }

    /**
     * 开始预览
     *
     * @param localCamera 相机
     * @param surface     相机控件
     */
    private void startPreview(Camera localCamera, SurfaceHolder surface) {
        try {
            // The info follows useBackCamera, so the flag must already name the side of
            // localCamera; switchCamera flips it before opening.
            CameraInfo cameraInfo = useBackCamera ? backCameraInfo : frontCameraInfo;

            // 配置相机方向和大小
            configureOrientationAndSize(localCamera, cameraInfo, surface.getSurfaceFrame().width(), surface.getSurfaceFrame().height());

            // 绑定预览
            localCamera.setPreviewDisplay(surface);
            // 开始预览
            localCamera.startPreview();
        } catch (Exception ex) {
            // Any failure while configuring, binding or starting is only printed; the activity
            // keeps running without a preview.
            ex.printStackTrace();
        }
    }

    /**
     * 设置闪光模式
     */
    private void setFlashMode(Camera camera, String mode) {
        // With no open camera, such as a flash choice made after a failed open, this does nothing.
        if (camera == null) {
            return;
        }

        Camera.Parameters p = camera.getParameters();

        // 支持的闪光模式
        List<String> list = p.getSupportedFlashModes();

        // 如果不支持闪光, 则直接退出
        if (list == null) {
            return;
        }

        // A mode the camera does not list is only logged; the parameters are not written, so the
        // current flash mode stays.
        if (list.contains(mode)) {
            p.setFlashMode(mode);
            Logger2.c("set camera flash mode:" + p.getFlashMode());
        } else {
            Logger2.d("unsupported camera flash mode: " + mode);
            return;
        }

        try {
            camera.setParameters(p);
        } catch (Exception ex) {
            Logger2.d("unsupported camera flash mode: " + ex.getMessage() + " >>> " + p.getFlashMode());
        }
    }

    /**
     * Builds a transformed copy of a front-camera shot; when recycle is true the source bitmap is
     * freed, so the caller must not use it afterwards.
     */
    private Bitmap mirrorBitmap(Bitmap bmp, boolean recycle) {
        // This 90-degree rotation takes effect only when SDK_INT is 13 or lower; above that the
        // matrix is replaced by a fresh one.
        Matrix matrix = new Matrix();

        // 首先需要将拍摄到的图片旋转90度, 现在是正向的
        matrix.preRotate(90);

        // 需要生成镜像图片
        if (Build.VERSION.SDK_INT > 13) {
            matrix = new Matrix();

            Matrix tmpMatrix = new Matrix();

            // Row-major 3x3 that negates x. Composed with preRotate(180), which acts on points
            // first, the net matrix is diag(1, -1, 1): x is kept and y negated, so the picture is
            // flipped top to bottom.
            float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};

            // 镜像X矩阵
            tmpMatrix.setValues(mirrorY);

            // 在原有矩阵基础上添加镜像矩阵
            matrix.postConcat(tmpMatrix);

            matrix.preRotate(180);
        }

        // Filtering is on, so the transformed pixels are interpolated rather than sampled.
        Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        if (recycle) {
            bmp.recycle();
        }

        return newBmp;
    }

    private void takePhoto() {
        // Set before takePicture so further shutter presses are ignored until the callback clears
        // it.
        capturing = true;

        try {
            // Shutter and raw callbacks are null; only the JPEG callback gets data, as the byte
            // array decoded below.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes, Camera camera) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                    // Front-camera shots pass through mirrorBitmap with recycle set, since the
                    // decoded original is not used again.
                    if (!useBackCamera) {
                        bmp = mirrorBitmap(bmp, true);
                    }

                    // Named by the capture time in milliseconds with a .jpg suffix.
                    String path = StoragePaths.bodyPhotosDir + "/" + System.currentTimeMillis() + ".jpg";
                    boolean success;

                    try {
                        FileOutputStream fos = new FileOutputStream(path);

                        // Quality 100 re-encodes the decoded bitmap at the highest JPEG quality.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();

                        success = true;

                        showToast("照片保存成功！");
                    } catch (Exception e) {
                        success = false;
                        e.printStackTrace();
                        showSnackbar("拍照保存失败：" + e.getMessage());

                    } finally {
                        // The bitmap is freed whether or not the write succeeded.
                        bmp.recycle();
                    }

                    try {
                        // The camera stops its preview after taking a picture, so it is restarted
                        // here before the next shot.
                        camera.startPreview();
                    } catch (Exception ex) {
                        logger.a(ex);
                    }

                    // Cleared only after the preview restart; the photo preview opens only when
                    // the file was written.
                    capturing = false;

                    if (success) {
                        openPhotoPreview(path);
                    }
                }
            });
        } catch (Exception e) {
            // If takePicture throws, for example with no open camera, the flag is reset so the
            // shutter does not stay locked.
            e.printStackTrace();

            capturing = false;
        }
    }

    /**
     * Each call either schedules the next call one second later and shows the current count, or,
     * at zero, hides the overlay and shoots.
     */
    private void onCountdownTick() {
        if (remainingCountdown > 0) {
            countingDown = true;

            handler.postDelayed(countdownRunnable, 1000);

            // Post-decrement shows the current value first: with delaySeconds 3 the overlay reads
            // 3, 2, 1 a second apart, and the fourth call, about three seconds after the press,
            // takes the photo.
            delayCountText.setText(String.valueOf(remainingCountdown--));
            delayCountText.setVisibility(View.VISIBLE);
        } else {
            countingDown = false;

            delayCountText.setVisibility(View.GONE);

            takePhoto();
        }
    }

    private void cancelCountdown() {
        // Drops the pending tick; remainingCountdown is left as it was, but the next shutter press
        // reseeds it from delaySeconds.
        handler.removeCallbacks(countdownRunnable);

        delayCountText.setVisibility(View.GONE);

        countingDown = false;

        showToast("已经取消拍照");
    }

    /**
     * Releasing twice, for example onPause then surfaceDestroyed, does nothing the second time
     * because of the null check.
     */
    private void releaseCamera() {
        if (camera != null) {
            // Clears the preview callback and stops the preview before release, then nulls the
            // field so openCamera will open a new camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Shows the newest JPEG, PNG or BMP from the external MediaStore as the gallery button's
     * thumbnail.
     */
    private void loadLatestPhoto() {
        String path = null;

        // 内容解析者
        ContentResolver cr = getContentResolver();
        // 返回的结果集
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "mime_type=? or mime_type=? or mime_type=?",
                new String[]{"image/jpeg", "image/png", "image/bmp"}, "date_added DESC");

        // Rows come newest first by date_added; the loop stops at the first path that is an
        // existing file. If none is, path keeps the last row's value, and it stays null only when
        // no rows come back.
        while (cursor.moveToNext()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            if ((new File(path)).isFile()) {
                break;
            }
        }

        cursor.close();

        ImageLoader.load(path, photoCollectionView, 0);
    }

    /**
     * Request code 100 marks a return from the photo preview in onActivityResult, apart from 101
     * for a gallery pick.
     */
    private void openPhotoPreview(String path) {
        Intent intent = new Intent(self, ActivityBodyPhoto.class);

        intent.putExtra("path", path);

        startActivityForResult(intent, 100);
    }

    /**
     * ACTION_PICK over external images; the chosen item's content Uri comes back with request code
     * 101.
     */
    private void pickImageFromGallery() {
        Intent it = new Intent(Intent.ACTION_PICK);

        it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        startActivityForResult(it, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = null;

        switch (requestCode) {
            case 100: {
                // An OK from the photo preview finishes this screen with OK as well, passing the
                // result on to whatever started it.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
            case 101: {
                if (resultCode == RESULT_OK) {
                    // Resolves the returned content Uri to a file path through the DATA column; a
                    // null cursor is reported by toast.
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

                    if (cursor == null) {
                        Logger2.d("read file err: " + uri);
                        showToast("图片读取失败！");
                        break;
                    }

                    // If several rows come back the last one wins; no rows leaves path null.
                    while (cursor.moveToNext()) {
                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }

                    cursor.close();

                    // A null or empty path opens nothing.
                    if (!TextUtils.isEmpty(path)) {
                        openPhotoPreview(path);
                    }
                }
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Handles every control by view id; each menu item also closes its menu after applying the
        // choice.
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            //  退出体态评估
            onBackPressed();
        } else if (id == R.id.iv_photo_collection) {
            //  打开照片收藏夹选择照片
            pickImageFromGallery();
        } else if (id == R.id.iv_camera_take) {
            //  点击拍照按钮
            if (!capturing) {
                // A press during a countdown cancels it; a press while capturing does nothing.
                if (countingDown) {
                    cancelCountdown();
                } else {
                    // 如果有延时, 则等待一段时间再拍照
                    if (delaySeconds > 0) {
                        // Seeds the countdown from delaySeconds and runs the first tick right
                        // away, which shows the full count.
                        remainingCountdown = delaySeconds;
                        onCountdownTick();
                    } else {
                        takePhoto();
                    }
                }
            }
        } else if (id == R.id.btn_camera_flash) {
            //  点击打开或关闭闪光灯菜单
            if (flashChoicesLayout.getVisibility() == View.VISIBLE) {
                // The flash and delay buttons each only toggle their own menu's visibility.
                flashChoicesLayout.setVisibility(View.GONE);
            } else {
                flashChoicesLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.btn_camera_delay) {
            //  点击打开或关闭拍照延时菜单
            if (delayChoicesLayout.getVisibility() == View.VISIBLE) {
                delayChoicesLayout.setVisibility(View.GONE);
            } else {
                delayChoicesLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.btn_camera_switch) {
            //  点击前后摄像头切换按钮
            switchCamera();
        } else if (id == R.id.tv_camera_delay_close) {
            //  延时“关闭”
            delay3Text.setTextColor(getResources().getColor(R.color.white));
            // The chosen item turns yellow and the others white; only a later shutter press reads
            // delaySeconds, so a running countdown keeps its count.
            delayCloseText.setTextColor(getResources().getColor(R.color.yellow));
            delay10Text.setTextColor(getResources().getColor(R.color.white));

            delayText.setText("");

            // 没有延时
            delaySeconds = 0;
            delayChoicesLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_camera_delay_3) {
            //  延时“3秒”
            delay3Text.setTextColor(getResources().getColor(R.color.yellow));
            delayCloseText.setTextColor(getResources().getColor(R.color.white));
            delay10Text.setTextColor(getResources().getColor(R.color.white));

            delayText.setText("3秒");

            // 延时3秒
            delaySeconds = 3;
            delayChoicesLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_camera_delay_10) {
            //  延时“10秒”
            delay3Text.setTextColor(getResources().getColor(R.color.white));
            delayCloseText.setTextColor(getResources().getColor(R.color.white));
            delay10Text.setTextColor(getResources().getColor(R.color.yellow));

            delayText.setText("10秒");

            // 延时10秒
            delaySeconds = 10;
            delayChoicesLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_camera_flash_auto) {
            //  闪光“自动”
            flashAutoText.setTextColor(getResources().getColor(R.color.yellow));
            flashOpenText.setTextColor(getResources().getColor(R.color.white));
            flashCloseText.setTextColor(getResources().getColor(R.color.white));
            flashModeView.setImageResource(R.mipmap.icon_camera_flash_mode_auto);

            // Applied to the open camera right away; with no camera the icon still changes but
            // setFlashMode does nothing.
            setFlashMode(camera, Camera.Parameters.FLASH_MODE_AUTO);

            flashChoicesLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_camera_flash_open) {
            //  闪光“打开”
            flashAutoText.setTextColor(getResources().getColor(R.color.white));
            flashOpenText.setTextColor(getResources().getColor(R.color.yellow));
            flashCloseText.setTextColor(getResources().getColor(R.color.white));
            flashModeView.setImageResource(R.mipmap.icon_camera_flash_mode_openned);

            setFlashMode(camera, Camera.Parameters.FLASH_MODE_ON);

            flashChoicesLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_camera_flash_close) {
            //  闪光“关闭”
            flashAutoText.setTextColor(getResources().getColor(R.color.white));
            flashOpenText.setTextColor(getResources().getColor(R.color.white));
            flashCloseText.setTextColor(getResources().getColor(R.color.yellow));
            flashModeView.setImageResource(R.mipmap.icon_camera_flash_mode_closed);

            setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);

            flashChoicesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only stores the holder; surfaceChanged, which follows creation, starts the preview.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;

        // Preview size and orientation are set while stopped, so the running preview is stopped
        // first and then rebuilt for the new dimensions.
        if (camera != null) {
            // 当surface的大小等信息发生了变化时, 重新开始预览
            camera.stopPreview();

            // 重新开始预览
            startPreview(camera, surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 释放相机资源
        releaseCamera();

        // The camera cannot preview without a surface, so it is released first; the next resume
        // reopens it.
        surfaceHolder = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the navigation bar in sticky immersive mode, applied again on every resume.
        surfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Runs on every resume, reopening the camera released in onPause and refreshing the
        // thumbnail.
        ensurePermissionsAndStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause frees the camera for other apps; useBackCamera is kept for the next
        // resume.
        releaseCamera();
    }
}
