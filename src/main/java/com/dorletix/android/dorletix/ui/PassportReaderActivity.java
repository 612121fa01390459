/*
 * Reads a passport from the live camera preview and returns the parsed PassportInfo to the caller.
 * Once the permissions are granted and the preview surface exists, surfaceCreated opens the camera
 * and isLoggedIn starts a 1280x720 preview that feeds onPreviewFrame. The decoding flag lets
 * through only one frame at a time. A PassportDecodeTask crops a strip from the lower part of the
 * frame and runs PassportRecognizer on it. handleResult then finishes with RESULT_OK or reopens
 * the flag. After 30 seconds without a result, and at most once, a dialog offers manual entry or
 * continued scanning.
 */
package com.dorletix.android.dorletix.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.libpassportreader.PassportInfo;
import com.dorletix.libpassportreader.PassportRecognizer;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PassportReaderActivity extends BaseActivity implements
	Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Requested as the preview size and also used by the YuvImage decode and the fixed crop
     * rectangle, so the three must stay in step.
     */
    public static final int PREVIEW_WIDTH = 1280;
    public static final int PREVIEW_HEIGHT = 720;

    /**
     * Scale from 0 to 1, applied to both channels of the beep.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds on a successful read.
     */
    private static final long VIBRATE_DURATION = 200L;
    private Context context;
    Camera camera;
    private SurfaceView surfaceView = null;
    private ImageView scanLine;
    private ImageView backButton;
    private RelativeLayout firstUseNote;
    private Button firstNoteButton;
    /**
     * True once the first-use note has been dismissed, now or in an earlier session; the timeout
     * dialog appears only when it is true.
     */
    private boolean hasOpenedScan;

    private boolean soundEnabled;
    private MediaPlayer beepPlayer;

    private boolean vibrateEnabled;
    /**
     * Scan start in milliseconds, reset by surfaceCreated and by the note button; handleResult
     * measures useTime and the 30 s timeout from it.
     */
    long startTime = 0;

    /**
     * Gate between preview frames and the decode task. It is set after a task starts and cleared
     * when a result is handled or the dialog closes. volatile because decodePassport may clear it
     * on a worker thread.
     */
    private volatile boolean decoding = false;
    /**
     * Limits the timeout dialog to one showing per activity instance.
     */
    private boolean timeoutShown = false;

    /**
     * Only logs the outcome; focus requests come from onPreviewFrame on devices older than KitKat.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
	public void onAutoFocus(boolean success, Camera camera) {
	    Log.d("myAutoFocusCallback", "myAutoFocusCallback=" + success);
	}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// requestWindowFeature must run before setContentView.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.activity_camerapreview);
	context = this;
	// Finds views and registers the surface callback, so it must follow setContentView.
	ensureLoggedIn();
	// RxPermissions emits one combined result, true only if every listed permission is granted.
	new RxPermissions((Activity) context).request(
		Manifest.permission.CAMERA,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
	    @Override
	    public void call(Boolean granted) {
		handlePermissionResult(granted);
	    }

	    public void handlePermissionResult(Boolean granted) {
		if (!granted) {
		    ToastUtil.showCenteredToast("抱歉，app需要相关权限才能正常使用");
		    finish();
		} else if (camera == null && surfaceView != null
			&& surfaceView.getHolder().getSurface().isValid()) {
		    surfaceCreated(surfaceView.getHolder());
		}
	    }

	});
    }

    @Override
    public void onResume() {
	super.onResume();
	// 铃声模式非正常时不播放提示音
	soundEnabled = true;
	AudioManager mgr=(AudioManager) getSelf().getSystemService(Context.AUDIO_SERVICE);
	if (mgr.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
	    soundEnabled = false;
	// initBeep builds a player only when sound is on and none exists; onStop releases it, so each
	// resume rebuilds it.
	initBeep();
	vibrateEnabled = true;

    }

    // 初始化视图和首次使用提示
    private void ensureLoggedIn() {

	scanLine = (ImageView) findViewById(R.id.v_scanLine);
	backButton = (ImageView) findViewById(R.id.iv_reader_back);
	surfaceView = (SurfaceView) findViewById(R.id.surface_view);
	firstUseNote = (RelativeLayout) findViewById(R.id.rl_first_use_note);
	firstNoteButton = (Button) findViewById(R.id.bt_first_note);
	// Registers this activity for surface events, which drive opening and releasing the camera.
	surfaceView.getHolder().addCallback(this);
	// Push buffers are required for camera preview surfaces on old platform versions; newer
	// versions ignore this setting.
	surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	backButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		finish();
	    }
	});

	firstNoteButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Persists that the note was seen and restarts the clock, so time spent reading the note
		// does not count toward the timeout.
		hasOpenedScan = true;
		PassportReaderActivity.this.firstUseNote.setVisibility(View.GONE);
		AppPrefs.getInstance().putBoolean2("hasOpenScan", true);
		startTime = System.currentTimeMillis();
	    }
	});
	// The note appears only while the stored flag is false, meaning on first use.
	hasOpenedScan = AppPrefs.getInstance().getBoolean("hasOpenScan");
	if (!hasOpenedScan) {
	    firstUseNote.setVisibility(View.VISIBLE);
	}
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
	startTime = System.currentTimeMillis();
	// The null check keeps a repeated call from opening the camera twice.
	if (camera == null) {
	    startScanAnimation();
	    try {
		// On failure the exception is printed and camera stays null.
		camera = Camera.open();
		camera.setPreviewDisplay(holder);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	// Configures and starts the preview. Any exception there, including a camera that failed to
	// open, is printed and ignored.
	isLoggedIn();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
	// Also clears surfaceView, so a late permission callback will not rerun surface setup.
	releaseCamera();
    }

    // 配置相机预览参数并开始预览
    @TargetApi(14)
    private void isLoggedIn() {
	Camera.Parameters parameters;
	try {
	    parameters = camera.getParameters();
	    // Continuous focus is used only from KitKat on; older devices get an autoFocus call from
	    // onPreviewFrame instead.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
	    }
	    parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);

	    // Camera area coordinates run from -1000 to 1000 across the preview. This box covers x
	    // -900..900 and y 500..900, about the same lower band that decodePassport crops, at the
	    // maximum weight of 1000.
	    Rect areaRect1 = new Rect(-900, 500, 900, 900);
	    Camera.Area area1 = new Camera.Area(areaRect1, 1000);
	    List<Camera.Area> focusAreas = new ArrayList<>();
	    focusAreas.add(area1);
	    parameters.setFocusAreas(focusAreas);
	    camera.setParameters(parameters);
	    // Sends each preview frame to onPreviewFrame on this activity.
	    camera.setPreviewCallback(this);
	    camera.startPreview();
	    camera.cancelAutoFocus();
	} catch (Exception exception) {
	    exception.printStackTrace();
	}
    }

    private void releaseCamera() {
	if (scanLine != null) {
	    Animation anim = scanLine.getAnimation();
	    if (anim != null) {
		// Stops the scan-line sweep that startScanAnimation started.
		anim.cancel();
	    }
	}
	if (camera != null) {
	    // The callback is cleared before stopping and releasing, so no frame reaches
	    // onPreviewFrame with a released camera.
	    camera.setPreviewCallback(null);
	    camera.stopPreview();
	    camera.release();
	    camera = null;
	}
	if (surfaceView != null) {
	    surfaceView = null;
	}
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
	// Frames that arrive while a decode or the timeout dialog is pending are dropped.
	if (decoding) {
	    return;
	}
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
	    camera.autoFocus(autoFocusCallback);
	    Log.d("onPreviewFrame", "autoFocus 自动对焦");
	}
	// The frame is wrapped in an outer array for AsyncTask's varargs. The flag is set on the same
	// thread right after, so the next frame sees it.
	new PassportDecodeTask().execute(new byte[][]{data});
	decoding = true;

    }

    private void startScanAnimation() {
	TranslateAnimation anim = new TranslateAnimation(0, 1700, 0, 0);
	anim.setDuration(2000);
	anim.setRepeatCount(TranslateAnimation.INFINITE);
	anim.setInterpolator(this, android.R.anim.linear_interpolator);
	scanLine.startAnimation(anim);
    }

    /**
     * Untyped AsyncTask: decodePassport takes a byte[][] and runs on a worker thread, and
     * handleResult runs on the main thread with a PassportInfo or null.
     */
    private class PassportDecodeTask extends AsyncTask {
	Bitmap bitmap = null;

	@Override
	protected Object doInBackground(Object[] params) {
	    return decodePassport((byte[][]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
	    handleResult((PassportInfo) result);

	}

	protected PassportInfo decodePassport(byte[]... data) {
	    // After releaseCamera there is nothing to decode, so the task returns null right away.
	    if (camera == null) {
		return null;
	    }
	    try {

		// NV21 is the default preview format; the width and height must match the configured
		// preview size.
		YuvImage yuvImage = new YuvImage(data[0], ImageFormat.NV21, PREVIEW_WIDTH, PREVIEW_HEIGHT, null);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//裁剪区域位图  原图 [1280*720] -> [1160*160]
		if (!yuvImage.compressToJpeg(new Rect(60, 520, 1220, 680), 100, baos)) {
		    // If compression fails, the task returns null and no bitmap is made.
		    baos.close();
		    return null;
		}
		// JPEG at quality 100 for the strip, then decoded back into a Bitmap for the recognizer.
		byte[] rawImage = baos.toByteArray();
		bitmap = BitmapFactory.decodeByteArray(rawImage, 0,
			rawImage.length);

		baos.close();
	    } catch (IOException e) {
		e.printStackTrace();
		decoding = false;
	    }
	    if (bitmap != null) {
		PassportInfo passportInfo;
		// Recognition runs first with false and, only if that yields no parseable text, once more
		// with true.
		String mrzText = PassportRecognizer.recognize(context, bitmap, false);
		if (!TextUtils.isEmpty(mrzText)) {
		    passportInfo = PassportRecognizer.parse(mrzText);
		} else {
		    passportInfo = null;
		}
		if (passportInfo == null) {
		    mrzText = PassportRecognizer.recognize(context, bitmap, true);
		    if (!TextUtils.isEmpty(mrzText)) {
			passportInfo = PassportRecognizer.parse(mrzText);
		    }
		}

		if (passportInfo != null) {
		    // Beeps and vibrates from the worker thread before the result reaches the main thread.
		    beepAndVibrate();
		}
		return passportInfo;
	    } else {
		return null;
	    }
	}

	protected void handleResult(final PassportInfo passportInfo) {
	    super.onPostExecute(passportInfo);
	    if (passportInfo != null) {
		// useTime is the milliseconds since startTime and is returned with the parsed info.
		long use = System.currentTimeMillis() - startTime;
		Intent intent = new Intent();
		intent.putExtra("useTime", use);
		intent.putExtra("passportInfo", passportInfo);
		setResult(RESULT_OK, intent);
		finish();
		decoding = false;
	    } else {
		long use = System.currentTimeMillis() - startTime;
		// For example, with startTime 0, a failed frame at 31,000 ms exceeds 30,000, so the dialog
		// opens once and decoding stays true until a button is tapped; a failure at 29,000 ms just
		// reopens the gate.
		if (!timeoutShown && use > 30 * 1000 && hasOpenedScan) {
		    showTimeoutDialog(context);
		    decoding = true;
		    timeoutShown = true;
		} else {
		    decoding = false;
		}
	    }
	}
    }

    private void showTimeoutDialog(Context context) {
	// No dialog is shown for an activity that is already destroyed.
	if (isDestroyed()) return;
	// setCancelable(false) allows only the two buttons to close the dialog, and both clear
	// decoding.
	final AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle("提示")
		.setMessage(getResources().getString(R.string.passport_read_outtime_note))
		.setPositiveButton("手动填写",
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
				// Finishes without setResult, so the caller receives RESULT_CANCELED.
				decoding = false;
				dialog.cancel();
				finish();
			    }
			})
		.setNegativeButton("继续扫描",
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
				// Resumes scanning. timeoutShown stays true, so the dialog will not return.
				decoding = false;
				dialog.cancel();
			    }
			}).setCancelable(false).create().show();

    }

    private void initBeep() {
	// Built when none exists, and only while sound is enabled. A failed load leaves beepPlayer null, and
	// beepAndVibrate then skips the beep.
	if (soundEnabled && beepPlayer == null) {
	    // While this activity is in front, the volume keys adjust the music stream the beep plays
	    // on.
	    getSelf().setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    beepPlayer = new MediaPlayer();
	    beepPlayer
		    .setAudioStreamType(AudioManager.STREAM_MUSIC);
	    // The completion listener rewinds the player so each later start plays from the beginning.
	    beepPlayer.setOnCompletionListener(completionListener);
	    AssetFileDescriptor file = getResources().openRawResourceFd(
		    R.raw.beep);
	    try {
		beepPlayer.setDataSource(file.getFileDescriptor(),
			file.getStartOffset(), file.getLength());
		// The descriptor is closed once setDataSource has it.
		file.close();
		beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
		beepPlayer.prepare();
	    } catch (IOException e) {
		beepPlayer = null;
	    }
	}
    }

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
	public void onCompletion(MediaPlayer mediaPlayer) {
	    mediaPlayer.seekTo(0);
	}
    };


    private void beepAndVibrate() {
	// The beep plays only when sound is on and the player was prepared.
	if (soundEnabled && beepPlayer != null) {
	    beepPlayer.start();
	}
	if (vibrateEnabled) {
	    Vibrator vibrator = (Vibrator) getSelf().getSystemService(Context.VIBRATOR_SERVICE);
	    vibrator.vibrate(VIBRATE_DURATION);
	}
    }

    @Override
    protected void onStop() {
	super.onStop();
	// Releasing in onStop frees the player while hidden; onResume builds a new one through
	// initBeep.
	if (beepPlayer != null) {
	    beepPlayer.release();
	    beepPlayer = null;
	}
    }
}
