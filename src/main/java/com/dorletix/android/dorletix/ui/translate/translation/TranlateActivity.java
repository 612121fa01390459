/*
 * Translation screen where typed text or recorded speech is translated between a chosen source and
 * target language. Text goes into a floating mask editor, or comes from audio that the presenter
 * recognizes, and TranslatePresenter reports back through the TranslateCallback methods that fill
 * the mask and header views. The fields sourceCode, targetCode and speechLanguage are shared
 * state: the swap button and the language drawer change them, and every translate and recognize
 * call reads them. A finished pair moves from the mask into a list header, and saveCurrentPair
 * pushes the previous header pair into the history adapter, with suppressSave skipping one such
 * save. onCreate registers with EventBus, loads suggested sentences for poaId, and reacts to a
 * country check; onDestroy reports usage time and unregisters.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.audio.AudioRecorder;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.bean.translate.RecommendTranslateResult;
import com.dorletix.android.dorletix.bean.translate.TranslateResult;
import com.dorletix.android.dorletix.trip.controller.b.NetCountryState;
import com.dorletix.android.dorletix.trip.controller.remote.NetCountryHandler;
import com.dorletix.android.dorletix.ui.translate.TranslateFullActivity;
import com.dorletix.android.dorletix.utils.KeyboardUtils;
import com.dorletix.android.dorletix.widget.MyListView;
import com.dorletix.android.dorletix.widget.SimpleTextWatcher;
import com.dorletix.android.dorletix.widget.DiffuseView;
import com.dorletix.android.dorletix.widget.popwindow.language.Language;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TranlateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TranslateCallback {
	public static final String EXTRA_TRANSLATE_FLAG = "translate_flag";
	public static final String EXTRA_POA_ID_FLAG = "poa_id_flag";
	/**
	 * Default value of the translate_flag extra; the flag is later used as the first argument of
	 * every AnalysisReporter.report call.
	 */
	public static final int DEFAULT_TRANSLATE_FLAG = 50;
	public static final int FLAG_TRANSLATE_ALT = 51;
	@BindView(R.id.select_dl)
	DrawerLayout mDrawerLayout;
	@BindView(R.id.select_slide_list)
	LinearLayout mSlideFrameLayout;
	@BindView(R.id.ivNextMask)
	ImageView ivNextMask;
	@BindView(R.id.ivClearMask)
	ImageView ivClearMask;
	@BindView(R.id.etTranslateMask)
	EditText etTranslateMask;
	@BindView(R.id.scrollViewMask)
	ScrollView scrollViewMask;
	/**
	 * These header views are not bound by ButterKnife; initResultView takes them from the inflated
	 * header layout.
	 */
	TextView resultText;
	ProgressBar resultProgress;
	@BindView(R.id.tvTranslateResultMask)
	TextView tvTranslateResultMask;
	@BindView(R.id.llFloatHeader)
	LinearLayout llFloatHeader;
	@BindView(R.id.tvShowFloat)
	TextView tvShowFloat;
	@BindView(R.id.lvTranslate)
	MyListView lvTranslate;
	@BindView(R.id.llBottom)
	LinearLayout llBottom;
	@BindView(R.id.ivSwitchTranslate)
	ImageView ivSwitchTranslate;
	@BindView(R.id.tvTitleCenter)
	TextView tvTitleCenter;
	@BindView(R.id.tvSourceTranslate)
	TextView tvSourceTranslate;
	@BindView(R.id.tvTargetTranslate)
	TextView tvTargetTranslate;
	@BindView(R.id.lvLanguagesCategary)
	ListView lvLanguagesCategary;
	@BindView(R.id.btnTrans)
	LinearLayout btnTrans;
	@BindView(R.id.tvTransText)
	TextView tvTransText;
	@BindView(R.id.tvTransTextEnd)
	TextView tvTransTextEnd;
	@BindView(R.id.diffuseView)
	DiffuseView diffuseView;
	LinearLayout translateResultLayout;
	TranslateResultAdapter resultAdapter;
	LanguageAdapter languageAdapter;
	RxPermissions permissionRequester;
	private AudioRecorder audioRecorder;
	// 现代汉语
	private String sourceCode = "zh-CN";
	/**
	 * Recognition language passed to recognizeSpeech; an empty string makes the record button show
	 * an "unsupported language" toast instead of recording.
	 */
	private String speechLanguage = "zh";
	// 英语
	private String targetCode = "en";

	/**
	 * onItemClick compares this only with "targetLanguage", so any other value, including the
	 * initial empty string, makes a drawer pick update the source language.
	 */
	private String pickingLanguageTarget = "";

    private TranslatePresenter translatePresenter;
    /**
     * Replaced by the list parsed in the getSentence callback.
     */
    List<TranslateResult> translateResults = new ArrayList<>();
    /**
     * False only between startRecording and stopRecording; the recorder callback ignores level
     * messages while it is true.
     */
    boolean isIdle = true;  //录音按钮默认保持空闲状态
	private int translateFlag;
	private int poaId;
	/**
	 * Epoch milliseconds taken at creation, used in onDestroy to report how long the screen was
	 * open.
	 */
	private long startTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_translate);
		// A missing extra falls back to DEFAULT_TRANSLATE_FLAG for the flag and to 0 for poaId.
		translateFlag = getIntent().getIntExtra(EXTRA_TRANSLATE_FLAG, DEFAULT_TRANSLATE_FLAG);
		poaId = getIntent().getIntExtra(EXTRA_POA_ID_FLAG, 0);
		// Binding must happen before any bound view is used below; the EventBus registration that
		// follows is paired with unregister in onDestroy and delivers NetCountryState to onEvent.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		startTime = new Date().getTime();
		tvTitleCenter.setText("翻译");
		etTranslateMask.addTextChangedListener(maskTextWatcher);
		// The language drawer is made 85% of the screen width.
		int screenWidth = (int) (DensityUtils.getScreenWidth((Context) getActivity()) * 0.85f);
		DrawerLayout.LayoutParams llParams = (DrawerLayout.LayoutParams) mSlideFrameLayout.getLayoutParams();
		llParams.width = screenWidth;
		mSlideFrameLayout.setLayoutParams(llParams);
		languageAdapter = new LanguageAdapter(this);
		lvLanguagesCategary.setAdapter(languageAdapter);
		lvLanguagesCategary.setOnItemClickListener(this);
		initResultView();
		permissionRequester = new RxPermissions(this);
		// A denied permission only shows a toast here; btnTrans checks RECORD_AUDIO again on every
		// tap, so recording never starts without it.
		permissionRequester.request(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new rx.functions.Action1<Boolean>() {
			@Override
			public void call(Boolean isGranted) {
				handlePermission(isGranted);
			}

			/**
			 * 未授权时给用户一个友好的提示
			 */
			public void handlePermission(Boolean isGranted) {
				if (!isGranted) {
					Toast.makeText(TranlateActivity.this, "必须开启权限才能使用哦", Toast.LENGTH_LONG).show();
					return;
				}
			}
		});
		audioRecorder = new AudioRecorder();
		// The activity is passed as the callback, so presenter results arrive in showSourceText,
		// showTargetText and showSpeechText.
		translatePresenter = new TranslatePresenter(this, this);
		//检查ip
		ApiClient.getInstance().checkIp(this, new NetCountryHandler(this));
		ApiClient.getInstance().getSentence(this, poaId, new BaseApiHandler(){

				@Override
				public void onJsonSuccess(JSONArray jsonArray) throws JsonSyntaxException, JSONException {
					super.onJsonSuccess(jsonArray);
					Gson gson = new Gson();

					Type type = new TypeToken<List<RecommendTranslateResult>>(){}.getType();

					// The suggested sentences replace translateResults and become the whole
					// content of the history list.
					translateResults = gson.fromJson(jsonArray.toString(), type);
					resultAdapter.setResults(translateResults);
					}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
			});
	}

	private void initResultView() {
		lvTranslate = (MyListView) findViewById(R.id.lvTranslate);
		// The header holds the current pair's translation, a progress bar and a full-screen
		// button; it sits above the adapter rows as list position 0.
		View chatItemView = LayoutInflater.from(this).inflate(R.layout.include_translate_result, null);
		translateResultLayout = (LinearLayout) chatItemView.findViewById(R.id.llTranslateResult);
		resultText = (TextView) chatItemView.findViewById(R.id.tvShowFloatResult);
		resultProgress = (ProgressBar) chatItemView.findViewById(R.id.pbTranslateMask);

		chatItemView.findViewById(R.id.ivShowFullScreen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TranlateActivity.this, TranslateFullActivity.class);
				// The full-screen screen receives whatever translation text the header shows at
				// the moment of the tap.
				intent.putExtra(TranslateFullActivity.EXTRA_TRANSLATE_FULL, resultText.getText().toString());
				startActivity(intent);
			}
		});
		// Because of this header, onItemClick subtracts getHeaderViewsCount from the position
		// before it reads the adapter.
		lvTranslate.addHeaderView(chatItemView);
		lvTranslate.setOnItemClickListener(this);

		resultAdapter = new TranslateResultAdapter(this);
		lvTranslate.setAdapter(resultAdapter);

		lvTranslate.setMoveListener(new MyListView.MoveListener() {
			@Override
			public void onMove(int y) {
				// Each move adds the delta y to the floating text's height, clamped to between
				// 75dp and 150dp; for example, a height 10px below the upper limit plus a delta of
				// 30 ends at the upper limit.
				int lowerLimit = DensityUtils.dip2px(TranlateActivity.this, 75f);
				int upperLimit = DensityUtils.dip2px(TranlateActivity.this, 150f);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvShowFloat.getLayoutParams();
				layoutParams.height += y;
				if (layoutParams.height < lowerLimit) {
					layoutParams.height = lowerLimit;
				} else if (layoutParams.height > upperLimit) {
					layoutParams.height = upperLimit;
				}
				tvShowFloat.setLayoutParams(layoutParams);
			}
		});

	}

	@OnClick({R.id.ivBackTitle, R.id.tvSourceTranslate, R.id.ivSwitchTranslate, R.id.tvTargetTranslate, R.id.tvShowFloat,
			R.id.btnTrans, R.id.ivClose, R.id.ivClearMask, R.id.ivNextMask, R.id.vCancelMask,R.id.tvTitleCenter})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivBackTitle:
				finish();
				break;
			case R.id.tvSourceTranslate:
				DensityUtils.hideKeyboard(this, etTranslateMask);
				pickingLanguageTarget = "sourceLanguage";
				openLanguageDrawer(sourceCode);
				break;
			case R.id.ivSwitchTranslate:
				DensityUtils.hideKeyboard(this, etTranslateMask);
				// The codes are swapped and the speech language is looked up again for the new
				// source; if that language has no speech code, voice input becomes unavailable.
				String temp = sourceCode;
				sourceCode = targetCode;
				targetCode = temp;
				speechLanguage = findSpeechLanguage(sourceCode);

                String sourceLanguage = tvSourceTranslate.getText().toString();
                tvSourceTranslate.setText(tvTargetTranslate.getText().toString());
                tvTargetTranslate.setText(sourceLanguage);
				break;
			case R.id.tvTargetTranslate:
				DensityUtils.hideKeyboard(this, etTranslateMask);
				pickingLanguageTarget = "targetLanguage";
				openLanguageDrawer(targetCode);
				break;
			case R.id.tvShowFloat:
				openFloatHeader();
				etTranslateMask.setEnabled(true);
				etTranslateMask.requestFocus();
				etTranslateMask.setHint("请在此输入或粘贴内容");
				KeyboardUtils.toggleSoftKeyboard(this);
				break;
			case R.id.btnTrans:
				// The button toggles: the first tap starts recording, and the next tap stops it
				// and asks the presenter to recognize the audio in speechLanguage.
				if(TextUtils.isEmpty(speechLanguage)){
					ToastUtils.showShortToast("暂不能识别该语言");
				}else{
					if (!permissionRequester.isGranted(Manifest.permission.RECORD_AUDIO)) {
						Toast.makeText(this, "请检查语音权限是否开启", Toast.LENGTH_LONG).show();
						return;
					}
					// openFloatHeader runs on both taps, so the mask text is cleared when
					// recording starts and again when it stops.
					openFloatHeader();
					etTranslateMask.setEnabled(false);
					etTranslateMask.setHint("开始说话...");
					// Whether to start or stop depends on the recorder's own recording flag, not
					// on isIdle.
					if (audioRecorder == null || !audioRecorder.recording) {
						showRecordingButton();
						diffuseView.updateWave(0);
						startRecording();
					} else {
						showIdleButton();
						etTranslateMask.setHint("正在识别中....");
						stopRecording();
						diffuseView.stopWave();
						translatePresenter.recognizeSpeech(speechLanguage);
					}
				}
				break;
			case R.id.ivClose:
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				break;
			case R.id.ivClearMask:
				ivClearMask.setVisibility(View.GONE);
				findViewById(R.id.tvClearMaskWord).setVisibility(View.GONE);
				ivNextMask.setVisibility(View.GONE);
				findViewById(R.id.tvNextMaskWord).setVisibility(View.GONE);
				// While recording, clearing also stops the recorder; in both branches the mask
				// text and result are emptied.
				if (!isIdle) {
					//当前录音按钮不处于空闲状态
					stopRecording();
					etTranslateMask.setText("");
					tvTranslateResultMask.setText("");
				}else {
					etTranslateMask.setHint("请在此输入或粘贴内容");
					etTranslateMask.setText("");
					tvTranslateResultMask.setText("");
				}
				break;
			case R.id.ivNextMask:
				saveMaskResult();
				break;
			case R.id.vCancelMask:
				// Cancelling hides and empties the mask, then stops any recording and resets the
				// button.
				clearMask();
				stopRecording();
				break;
			default:
				break;
		}
	}

	private void showIdleButton() {
		btnTrans.setBackgroundResource(R.drawable.shape_rect_white);
		tvTransText.setVisibility(View.VISIBLE);
		tvTransTextEnd.setVisibility(View.GONE);
	}
	private void showRecordingButton() {
		btnTrans.setBackgroundResource(R.drawable.shape_rect_orange);
		tvTransText.setVisibility(View.GONE);
		tvTransTextEnd.setVisibility(View.VISIBLE);
	}

	private void startRecording() {
		isIdle = false;
		// Each message carries the sound level under "MAX" and drives the wave; messages that
		// arrive after stopRecording are ignored because isIdle is already true, so the button
		// cannot flip back to the recording look.
		audioRecorder.start2(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (!isIdle) {
					showRecordingButton();
					int db = msg.getData().getInt("MAX");
					diffuseView.updateWave(db);
				}
				return true;
			}
		});
	}

	private void stopRecording() {
		// isIdle is set before the recorder stops, so level messages still in flight are dropped.
		isIdle = true;
		diffuseView.stopWave();
		if (audioRecorder != null) {
			audioRecorder.stop();
			showIdleButton();
		}
	}

	@Override
	public void showSourceText(String sourceText) {
		tvTranslateResultMask.setText(sourceText);
		// The next button appears only for non-blank text, and only then is the scroll view moved
		// to show the end of the text.
		if (sourceText == null || sourceText.trim().length() == 0) {
			ivNextMask.setVisibility(View.GONE);
			findViewById(R.id.tvNextMaskWord).setVisibility(View.GONE);
		} else {
			scrollToBottom(scrollViewMask, tvTranslateResultMask);
			ivNextMask.setVisibility(View.VISIBLE);
			findViewById(R.id.tvNextMaskWord).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showTargetText(String targetText) {
		// This hides the progress bar that onItemClick shows when it translates a saved item
		// again.
		resultProgress.setVisibility(View.GONE);
		resultText.setVisibility(View.VISIBLE);
		resultText.setText(targetText);
	}
	@Override
	public void showSpeechText(String resultString) {
		etTranslateMask.setHint("触摸麦克风即可开始说话");
		etTranslateMask.setText(resultString);
		etTranslateMask.setEnabled(true);
		// The recognized text is put into the editor and translated with the current language
		// codes.
		translatePresenter.translate(resultString,sourceCode,targetCode,false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always stops recording; if the floating header is open, the key is consumed to
		// close it instead of leaving the screen.
		if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
			stopRecording();
			diffuseView.stopWave();
			showIdleButton();
			if (llFloatHeader.getVisibility() == View.VISIBLE) {
				llFloatHeader.setVisibility(View.GONE);
				DensityUtils.hideKeyboard(this, etTranslateMask);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	SimpleTextWatcher maskTextWatcher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Visibility depends on the trimmed text, but the untrimmed text is sent for
			// translation on every change.
			String sourceMary = etTranslateMask.getText().toString().trim();
			if (sourceMary.length() == 0) {
				ivClearMask.setVisibility(View.GONE);
				findViewById(R.id.tvClearMaskWord).setVisibility(View.GONE);
			} else {
				ivClearMask.setVisibility(View.VISIBLE);
				findViewById(R.id.tvClearMaskWord).setVisibility(View.VISIBLE);
				translatePresenter.translate(etTranslateMask.getText().toString(), sourceCode, targetCode, false);
			}
		}
	};

	/**
	 * 为true时跳过下一次保存
	 */
	private boolean suppressSave = false;

	/**
	 * 保存查询结果
	 */
	private void saveCurrentPair() {
		// A save is skipped once while suppressSave is true; in both cases the flag ends up false,
		// so at most one save is ever skipped.
		if (!suppressSave) {
			// The pair saved is the one shown in the list header: the floating text as source and
			// the header result as target; if either is blank, nothing is added.
			String source = tvShowFloat.getText().toString();
			String target = resultText.getText().toString();
			if (source.trim().length() == 0 || target.trim().length() == 0) {
				return;
			}
			TranslateResult result = new TranslateResult();
			result.setSource(source);
			result.setTarget(target);
			resultAdapter.addResult(result);
		}
		suppressSave = false;
	}

	private void clearMask() {
		llFloatHeader.setVisibility(View.GONE);
		DensityUtils.hideKeyboard(this, etTranslateMask);
		etTranslateMask.setText("");
		etTranslateMask.setHint("请在此输入或粘贴内容");
		tvTranslateResultMask.setText("");
		ivClearMask.setVisibility(View.GONE);
		findViewById(R.id.tvClearMaskWord).setVisibility(View.GONE);
	}

	private void openFloatHeader() {
		llFloatHeader.setVisibility(View.VISIBLE);
		etTranslateMask.setText("");
		etTranslateMask.setHint("请在此输入或粘贴内容");
		tvTranslateResultMask.setText("");
		ivClearMask.setVisibility(View.GONE);
		findViewById(R.id.tvClearMaskWord).setVisibility(View.GONE);
		ivNextMask.setVisibility(View.GONE);
		findViewById(R.id.tvNextMaskWord).setVisibility(View.GONE);
	}

	/**
	 * When the check is ready its country decides; otherwise the backup country's name is compared
	 * with "中国". In China the bottom bar is hidden, and anywhere else it is shown.
	 */
	public void onEvent(NetCountryState event) {
		if (event.isReady()) {
			if (event.getCountry().isInChina()) {
				llBottom.setVisibility(View.GONE);
			} else {
				llBottom.setVisibility(View.VISIBLE);
			}
		} else {
			if (event.getBackupCountry().getCountry().equals("中国")) {
				llBottom.setVisibility(View.GONE);
			} else {
				llBottom.setVisibility(View.VISIBLE);
			}
		}

	}
	@Override
	protected void onDestroy() {
		// Usage time is reported in whole seconds by integer division; for example, 95,400 ms is
		// reported as "95".
		long endTime = new Date().getTime();
		AnalysisReporter.report(translateFlag, "usingTime",String.valueOf((endTime - startTime) / 1000));
		super.onDestroy();
		if (audioRecorder != null) {
			audioRecorder.stop();
			showIdleButton();
		}
		// With the handler set to null, scrollToBottom posts nothing after the screen is
		// destroyed.
		if (handler != null) {
			handler = null;
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.lvTranslate: //对应的滚动列表
				// The current header pair is saved before a history item replaces it; suppressSave
				// is then set so the next saveCurrentPair does not add the picked item to the list
				// a second time.
				if (!TextUtils.isEmpty(tvShowFloat.getText().toString().trim()) && !TextUtils.isEmpty(resultText.getText().toString().trim())) {
					saveCurrentPair(); //如果是点击滚动之前的分页，需要保存当前的翻译结果
				}
				suppressSave = true;
				// Taps on the header only set the flag; for other rows, with one header, position
				// 3 maps to adapter item 2.
				if (position < lvTranslate.getHeaderViewsCount()) {  //如果是HeadView 直接返回
					return;
				}
				TranslateResult result = (TranslateResult) resultAdapter.getItem(position - lvTranslate.getHeaderViewsCount());  //如果是中间某个分页需要设置好之前的原文和翻译结果
				translateResultLayout.setVisibility(View.VISIBLE);
				tvShowFloat.setText(result.getSource());
				resultText.setText(result.getTarget());
				// A saved item with no translation shows the progress bar and is translated again,
				// with true as the last argument, and showTargetText later fills the header.
				if (TextUtils.isEmpty(result.getTarget())) {  //如果是空，则调用接口再次请求结果
					resultProgress.setVisibility(View.VISIBLE);
					translatePresenter.translate(result.getSource(), sourceCode, targetCode, true);
				}
				break;
			case R.id.lvLanguagesCategary: //语言选择抽屉
				Language language = languageAdapter.getLanguage(position);
				// Picking a target changes only its code and label; picking a source also changes
				// the speech language, which may be empty.
				if ("targetLanguage".equals(pickingLanguageTarget)) {
					targetCode = language.getCode();
					tvTargetTranslate.setText(language.getcName());
				} else {
					sourceCode = language.getCode();
                    speechLanguage = language.getLanguageCode();
					tvSourceTranslate.setText(language.getcName());
				}
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				break;
			default:
				break;
		}
	}

	private void saveMaskResult() {
		// The previous header pair is saved first, then the mask pair moves into the header, the
		// mask is cleared, and the pair is reported as "source--->target".
		saveCurrentPair();
		String source = etTranslateMask.getText().toString();
		String target = tvTranslateResultMask.getText().toString();
		translateResultLayout.setVisibility(View.VISIBLE);
		tvShowFloat.setText(source);
		resultText.setText(target);
		clearMask();
		String content=source+"--->"+target;
		// 上报翻译内容
		AnalysisReporter.report(translateFlag,"content",content);

	}

	/**
	 * Created in a field initializer, so it runs posted work on the thread that builds the
	 * activity; onDestroy sets it to null.
	 */
	Handler handler = new Handler();

	/**
	 * The scroll is posted rather than done at once, so the measurement runs after the current
	 * message, later than the setText that came before it.
	 */
	private void scrollToBottom(final ScrollView scroll, final View inner) {
		if (handler != null) {
			handler.post(new Runnable() {
				public void run() {
					if (scroll != null && inner != null) {
						// The offset is the inner height minus the viewport height, and never
						// below 0; for example, 900px of text in a 600px view scrolls to 300.
						int offset = inner.getMeasuredHeight() - scroll.getMeasuredHeight();
						if (offset < 0) {
							offset = 0;
						}
						scroll.scrollTo(0, offset);
					}
				}
			});
		}
	}

	private void openLanguageDrawer(String code) {
		languageAdapter.setSelectedCode(code);
		mDrawerLayout.openDrawer(Gravity.RIGHT);
	}

	/**
	 * Linear search of the drawer's languages by translate code; it returns an empty string when
	 * nothing matches, and btnTrans treats that as an unsupported language.
	 */
	private String findSpeechLanguage(String code) {
		for (int i = 0; i < languageAdapter.getCount(); i++) {
			Language language = languageAdapter.getLanguage(i);
			if (code.equals(language.getCode())) {
				return language.getLanguageCode();
			}
		}
		return "";
	}

}
