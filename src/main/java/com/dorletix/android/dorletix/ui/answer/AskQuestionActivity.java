/*
 * Screen for composing either a new question or an answer to an existing one, chosen by an integer
 * type read from the launching Intent. Setup reads the type and the reply's question, wires
 * listeners and fills the title, then keeps the submit button and a remaining-character counter in
 * step with the text. In reply mode, tapping the title or the open icon shows a popup under the
 * top bar with the question's date and party size. Submit checks the network, then calls
 * ApiClient; success posts AnswerSubmittedEvent, tracks the summary and closes the screen once the
 * user dismisses a confirmation dialog.
 */
package com.dorletix.android.dorletix.ui.answer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.analytics.PageTracker;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.helper.VisitorPrefs;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.dailog.RichDialogFragment;
import com.dorletix.android.libshijiebang.pojo.QuestionUser;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.AnswerSubmittedEvent;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.dorletixBase.util.ToastUtil;

/**
 * One EditText limited to MAX_CONTENT_LENGTH characters serves both modes; questionType decides
 * which endpoint receives it.
 */
public class AskQuestionActivity extends ScreenShortBaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key holding one of the TYPE_ constants; an absent value reads as TYPE_DEFAULT.
	 */
	public static final String EXTRA_TYPE = "TourQuizActivity_type";
	public static final int TYPE_DEFAULT = 1;
	public static final int TYPE_SHARE = 2;
	public static final int TYPE_REPLY = 3;
	private static final String TAG = "AskQuestionActivity";
	/**
	 * Used both as the input filter's cap and as the base of the remaining-count display, so the
	 * counter never goes below zero.
	 */
	public static final int MAX_CONTENT_LENGTH = 1000;
	/**
	 * Length of the summary cut from the content; the summary is sent as a new question's title
	 * and passed to event tracking.
	 */
	public static final int MAX_TITLE_LENGTH = 40;

	private View closeButton;
	private View submitButton;
	private EditText contentEdit;
	private TextView titleView;
	private ImageView openIcon;

	private TextView remainCountView;
	/**
	 * Format string from resources with one placeholder, filled with the remaining count as a
	 * String.
	 */
	private String remainCountFormat;
	private int questionType;

	/**
	 * Only assigned in reply mode; reply-only code dereferences it without a null check.
	 */
	private QuestionUser questionUser;
	/**
	 * Puts only the type extra; reply mode also reads a QuestionUser under the "info" extra, which
	 * this method does not add.
	 */
	public static void start(Context mContext, int type) {
		Intent intent = new Intent(mContext, AskQuestionActivity.class);
		intent.putExtra(EXTRA_TYPE, type);
		mContext.startActivity(intent);
	}

	/**
	 * Built lazily by recycleBitmaps, either during reply setup or on first shareScreenShot, and
	 * null until then.
	 */
	private PopupWindow popupWindow2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before confirm, which reads questionType and questionUser; the view fields used
		// below are assigned only in initViews.
		openMenu();
		dismissPopup();
		confirm();
		remainCountFormat = getResources().getString(
				R.string.quiz_remain_input_count);
		// Shows the full allowance before any typing, e.g. 1000.
		remainCountView.setText(String.format(remainCountFormat,
				String.valueOf(MAX_CONTENT_LENGTH)));
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				MAX_CONTENT_LENGTH) });
	}

	@Override
	protected void setContentLayout() {
		prepareWindow();
		setContentView(R.layout.activity_answer_quiz);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Delayed by 500 ms rather than shown at once.
		SoftKeyboardHelper.showSoftInputDelayed(this, contentEdit, 500);

	}

	@Override
	protected void onPause() {

		// Hides the keyboard only when it is reported active.
		if (SoftKeyboardHelper.isSoftInputActive(this)) {
			SoftKeyboardHelper.hideSoftInput(this, contentEdit);
		}
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so the keyboard is also dismissed when the screen closes from a
		// dialog or handler callback.
		if (SoftKeyboardHelper.isSoftInputActive(this)) {
			SoftKeyboardHelper.hideSoftInput(this, contentEdit);
		}
	}

	private void openMenu() {
		questionType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);
		// The reply's question is read only for TYPE_REPLY.
		if (questionType == TYPE_REPLY) {
			questionUser = (QuestionUser) getIntent().getSerializableExtra(
					"info");
		}
	}

	private void confirm() {
		closeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Disabled until the text watcher sees non-blank content.
		submitButton.setEnabled(false);
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				StringBuffer sb = new StringBuffer();
				sb.append(s);
				// Whitespace-only input keeps the button disabled, since the trimmed copy is
				// empty.
				submitButton.setEnabled(!TextUtils.isEmpty(sb.toString().trim()));
				// Counter is the cap minus the current length, e.g. 12 characters typed shows 988.
				remainCountView.setText(String.format(remainCountFormat,
						String.valueOf(MAX_CONTENT_LENGTH - s.length())));

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		if (questionType == TYPE_REPLY) {
			// Reply mode requires questionUser and its question to be present; the popup is built
			// here, before any tap.
			titleView.setText(questionUser.question.title.trim());
			recycleBitmaps();

			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources()
					.getDrawable(R.drawable.qa_response_btn_on));
			titleView.setOnClickListener(this);
		}
		// The introductory dialog appears only outside reply mode and while the preference reports
		// true; its listener sets the flag to false, so later openings skip it.
		if (questionType != TYPE_REPLY && VisitorPrefs.isQuestionPopupShown(this)) {
			RichDialogFragment.newInstance(getString(R.string.ask_question_title),
					getString(R.string.ask_question_content),
					getString(R.string.ask_question_ok),
					getString(R.string.ask_question_noShow), null,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							VisitorPrefs.setQuestionPopupShown(AskQuestionActivity.this, false);
						}
					}).show(getSupportFragmentManager(), TAG);
		}
	}

	@Override
	protected void initViews() {
		closeButton = findView(R.id.tour_quiz_close);
		submitButton = findView(R.id.tour_quiz_submit);
		contentEdit = (EditText) findView(R.id.tour_quiz_edit_content);
		remainCountView = (TextView) findView(R.id.tour_answer_input_remain_count);
		titleView = (TextView) findView(R.id.tvTitle);
		openIcon = (ImageView) findView(R.id.ivOpen);
		// The open icon and its label start visible only in reply mode; the icon's click listener
		// is attached in every mode.
		if (getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT) == TYPE_REPLY) {
			openIcon.setVisibility(View.VISIBLE);
			findView(R.id.tvOpenWord).setVisibility(View.VISIBLE);
		}
		openIcon.setOnClickListener(this);
	}

	private void recycleBitmaps() {
		View shareLayout = getLayoutInflater().inflate(
				R.layout.tour_answer_quiz_popwu, null);
		shareLayout.getMeasuredHeight();

		// Despite the name, builds the details popup: full width, content-high, dismissed by the
		// close icon or by touches outside.
		popupWindow2 = new PopupWindow(this);
		popupWindow2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with outside-touchable and focusable so outside
		// touches and back can dismiss the popup.
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.setFocusable(true);
		popupWindow2.setContentView(shareLayout);
		ViewUtils.findView(shareLayout, R.id.ivClose)
				.setOnClickListener(this);
		fillPopupViews(shareLayout);

		// Restores the title drawable, icon and label that shareScreenShot hid before showing the
		// popup.
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						getResources().getDrawable(
								R.drawable.qa_response_btn_on));
				openIcon.setVisibility(View.VISIBLE);
				findView(R.id.tvOpenWord).setVisibility(View.VISIBLE);
			}
		});
	}

	private void fillPopupViews(View shareLayout) {

		TextView tvDate = (TextView) ViewUtils
				.findView(shareLayout, R.id.tvDate);
		ImageView ivDate = (ImageView) ViewUtils
				.findView(shareLayout, R.id.ivDate);
		TextView tvDes = (TextView) ViewUtils.findView(
				shareLayout, R.id.tvDes);
		View top = ViewUtils.findView(shareLayout, R.id.top);
		TextView tvPerson = (TextView) ViewUtils
				.findView(shareLayout, R.id.tvPerson);
		ImageView ivPerson = (ImageView) ViewUtils
				.findView(shareLayout, R.id.ivPerson);

		// Every optional row starts hidden and is shown only when its data is present.
		tvPerson.setVisibility(View.GONE);
		ivPerson.setVisibility(View.GONE);
		ivDate.setVisibility(View.GONE);
		tvDate.setVisibility(View.GONE);

		boolean ifDateShow = false;
		boolean ifPersonShow = false;
		if (questionUser != null) {
			String dateStr = questionUser.question.set_off_date;

			// A non-blank date is shown trimmed; otherwise the description row shows the question
			// title.
			if (dateStr != null && !TextUtils.isEmpty(dateStr.trim())) {
				tvDate.setText(dateStr.trim());
				tvDate.setVisibility(View.VISIBLE);
				ivDate.setVisibility(View.VISIBLE);
				ifDateShow = true;
			} else {
				tvDes.setText(questionUser.question.title);
				ifDateShow = false;
			}
			int totalPerson = parseCount(questionUser.question.total_person);
			int totalKids = parseCount(questionUser.question.total_kids);
			int totalOldmen = parseCount(questionUser.question.total_oldmen);

			if (totalPerson > 0) {
				// E.g. total 5, old 1, kids 2 gives "5人其中老人1人小孩2人"; a total of zero hides the
				// person row even if the other counts are set.
				StringBuffer tempSb = new StringBuffer(totalPerson + "人");
				if (totalKids + totalOldmen > 0) {
					tempSb.append("其中");
					tempSb.append(totalOldmen > 0 ? "老人" + totalOldmen + "人" : "");
					tempSb.append(totalKids > 0 ? "小孩" + totalKids + "人" : "");
				}
				tvPerson.setVisibility(View.VISIBLE);
				ivPerson.setVisibility(View.VISIBLE);
				tvPerson.setText(tempSb.toString());
				ifPersonShow = true;
			}
			// the top row is hidden when only the date was filled in
			if (ifDateShow && !ifPersonShow) {
				top.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns 0 for null, empty, non-digit text such as "-1" or "3a", and values too large for
	 * int, so callers can treat any non-positive result as absent.
	 */
	private int parseCount(String personCount) {
		int people = 0;
		if (!TextUtils.isEmpty(personCount)) {
			if (TextUtils.isDigitsOnly(personCount)) {
				try {
					people = Integer.valueOf(personCount);
				} catch (NumberFormatException e) {
				}
			}
		}
		return people;
	}

	private void shareScreenShot() {
		// Covers taps when setup did not build the popup.
		if (popupWindow2 == null) {
			recycleBitmaps();
		}
		PageTracker.trackEvent((Context) this, "QuestionAnswerDrawClick");
		openIcon.setVisibility(View.GONE);
		findView(R.id.tvOpenWord).setVisibility(View.GONE);
		// Hides the title's drawable and the open controls while the popup is showing; the dismiss
		// listener puts them back.
		titleView.setCompoundDrawables(null, null, null, null);
		popupWindow2.showAsDropDown(
				ViewUtils.findView(this, R.id.tmp_top_bar), 0, 0);
	}

	private void dismissPopup() {
	}

	@Override
	public void onClick(View v) {
		// Every click toggles the soft keyboard before dispatching.
		SoftKeyboardHelper.toggleKeyboard(this, v);
		int id = v.getId();
		if (id == R.id.tour_quiz_close) {
			finish();
		} else if (id == R.id.tour_quiz_submit) {
			submit();
		} else if (id == R.id.tvTitle || id == R.id.ivOpen) {
			shareScreenShot();
		} else if (id == R.id.ivClose) {
			// The close icon exists only inside the popup, so popupWindow2 is already built when
			// this branch runs.
			if (popupWindow2.isShowing())
				popupWindow2.dismiss();
		}
	}

	private void submit() {

		String content = contentEdit.getText().toString();
		String summary;
		// E.g. 100 characters give a 40-character summary; 40 or fewer are used whole.
		if (content.length() >= MAX_TITLE_LENGTH) {
			summary = content.substring(0, MAX_TITLE_LENGTH);
		} else {
			summary = content;
		}
		// A reply sends the question id and full content; its summary is used only for tracking.
		if (questionType == TYPE_REPLY) {
			if (NetworkUtils.isNetworkAvailable(getActivityContext())) {
				submitAnswer(content, summary);
			} else {
				ToastUtils.showShortToast("无法连接网络，请稍后重试");
			}
		} else {
			if (NetworkUtils.isNetworkAvailable(getActivityContext())) {
				submitNewQuestion(content, summary);
			} else {
				ToastUtils.showShortToast("无法连接网络，请稍后重试");
			}
		}

	}

	private void submitNewQuestion(String content, final String summary) {
		// The summary goes as the question title and the content as its body.
		ApiClient.getInstance().askQuestion(getActivityContext(), summary, content,
				new BaseApiHandler() {

					@Override
					public void onStart() {
					}

					@Override
					protected void reqFinish(boolean bSuccess) {
						// Success toasts and closes with RESULT_OK here, separately from the
						// dialog in onNoDataSuccess.
						if (bSuccess) {
							ToastUtils.showShortToast(AskQuestionActivity.this, "提交成功！");
							AskQuestionActivity.this.setResult(RESULT_OK);
							AskQuestionActivity.this.finish();
						} else
							ToastUtils.showShortToast(AskQuestionActivity.this, "提交失败！");
					}

					@Override
					protected void onNoDataSuccess() {
						// Listeners elsewhere are told of the submission before the confirmation
						// dialog opens.
						de.greenrobot.event.EventBus.getDefault().post(new AnswerSubmittedEvent());
						if (questionType == TYPE_DEFAULT)
							EventTracker.trackDefaultQuestionSubmit(AskQuestionActivity.this, summary);
						else
							EventTracker.trackQuestionSubmit(AskQuestionActivity.this, summary);
						AlertDialog dialog = new AlertDialog.Builder(AskQuestionActivity.this)
								.setTitle("提交问题成功")
								.setPositiveButton("确定", null).create();
						// The screen closes only when the dialog goes away, whether by its button
						// or otherwise.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								AskQuestionActivity.this.finish();
							}
						});
						dialog.show();
					}

					@Override
					public void onFailure(Throwable throwable, String response) {
						// The shared loading dialog is dismissed only on failure in this handler.
						LoadingDialog.INSTANCE.dismiss();
						// A DorletixException supplies its own message; other failures show a
						// network-retry or generic message depending on connectivity.
						if (throwable instanceof DorletixException) {
							ToastUtil.showToast(((DorletixException) throwable).getMessage());
						} else {
							if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
								ToastUtil.showToast(R.string.network_not_work_retry);
							} else {
								ToastUtil.showToast("提问失败，请重试");
							}
						}
					}
				});
	}

	private void submitAnswer(String content, final String summary) {
		ApiClient.getInstance().answerQuestion(getActivityContext(),
				questionUser.question.qid, content, new BaseApiHandler() {

					@Override
					public void onStart() {
					}

					@Override
					protected void onNoDataSuccess() {
						de.greenrobot.event.EventBus.getDefault().post(new AnswerSubmittedEvent());
						if (questionType == TYPE_DEFAULT)
							EventTracker.trackDefaultQuestionSubmit(AskQuestionActivity.this, summary);
						else
							EventTracker.trackQuestionSubmit(AskQuestionActivity.this, summary);
						AlertDialog dialog = new AlertDialog.Builder(AskQuestionActivity.this)
								.setTitle("回答问题成功")
								.setPositiveButton("确定", null).create();
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								AskQuestionActivity.this.finish();
							}
						});
						dialog.show();
					}

					@Override
					public void onFinish() {
						// Unlike the new-question handler, the loading dialog is dismissed on
						// every finish, success or failure.
						super.onFinish();
						LoadingDialog.INSTANCE.dismiss();
					}

					@Override
					public void onFailure(Throwable throwable, String response) {
						if (throwable instanceof DorletixException) {
							ToastUtil.showToast(((DorletixException) throwable).getMessage());
						} else {
							if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
								ToastUtil.showToast(R.string.network_not_work_retry);
							} else {
								ToastUtil.showToast("回答问题失败，请重试");
							}
						}
					}
				});
	}
}
