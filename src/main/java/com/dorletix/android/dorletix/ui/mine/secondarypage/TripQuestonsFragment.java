/*
 * Shows a paged, pull-to-refresh list of questions, either all of them or only the current user's,
 * chosen by the isPerson flag read from the arguments. The base list asks for pages through
 * onPageRequested. Each request fetches 20 items and hands them through loadListener to
 * onDataLoaded, while the loading flag marks the request in flight. The ask button opens the
 * question editor for logged-in users, and a successful return refreshes the list.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.callback.QuestionCallback;
import com.dorletix.android.libshijiebang.pojo.QuestionUser;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.TripQuestionAdapter;
import com.dorletix.android.dorletix.ui.answer.AskQuestionActivity;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;

import java.util.ArrayList;

/**
 * Display a all questions of system or someone.
 */
public class TripQuestonsFragment extends BasePullToRefreshListFragment<QuestionUser> implements View.OnClickListener {

    /**
     * Argument key for isPerson; true lists the user's own questions.
     */
    public static final String KEY_IS_PERSON = "KEY_IS_PERSON";

    private Button answerButton;
    /**
     * Shared by both request kinds, so pages of all questions and of the user's questions are
     * handled the same way.
     */
    QuestionCallback loadListener = new QuestionCallback() {

        @Override
        public void onStart() {
            super.onStart();
            // Set while a request is in flight and cleared in onFinish.
            loading.set(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            loading.set(false);
        }

        @Override
        public void onQuestionsLoaded(
                ArrayList<QuestionUser> questions, String lastQuestionId) {
            onDataLoaded(questions);
            // User info is refreshed after every loaded page, not only the first.
            UserInfoRefresher.refresh(getAppContext());
        }
    };
    /**
     * Read from the arguments in readArguments, falling back to false when the key is missing.
     */
    private boolean isPerson = false;

    /**
     * Stores isPerson in the arguments that readArguments later reads back.
     */
    public static TripQuestonsFragment newInstance(boolean isPerson) {
        TripQuestonsFragment fragment = new TripQuestonsFragment();
        Bundle arg = new Bundle();
        arg.putBoolean(KEY_IS_PERSON, isPerson);
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_question;
    }

    @Override
    protected void readArguments() {
        isPerson = getArguments().getBoolean(KEY_IS_PERSON, false);
    }

    @Override
    public void loadData() {
    }

    public boolean getIsPerson() {
        return isPerson;
    }

    /**
     * Changes which request later pages use, but not the mine flag of an adapter already built by
     * createAdapter.
     */
    public void setIsPerson(boolean isPerson) {
        this.isPerson = isPerson;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        answerButton = (Button) findView(view, R.id.tour_answer_btn_quiz);
        answerButton.setOnClickListener(this);
    }

    @Override
    protected void onPageRequested(int page) {
        // page is passed through unchanged, with a fixed size of 20 per request.
        if (!isPerson) {
            requestQuestions(page);
        } else {
            requestMyQuestions(page);
        }
    }

    private void requestQuestions(int page) {
        ApiClient.getInstance().listQuestions(getActivity(),
                page, 20, loadListener);
    }

    private void requestMyQuestions(int page) {
        ApiClient.getInstance().listMyQuestions(getActivity(), page,
                20, loadListener);
    }

    @Override
    public BaseListAdapter<QuestionUser> createAdapter() {
        TripQuestionAdapter adapter = new TripQuestionAdapter(getActivity());
        // The adapter takes the flag's value at creation time.
        adapter.setMine(isPerson);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tour_answer_btn_quiz) {
            // Only logged-in users may ask; everyone else just gets a toast.
            if (isLoggedIn()) {
                openAskQuestion();
            } else {
                showLoginRequired();
            }
        }
    }

    private boolean isLoggedIn() {
        return UserHelper.isLoggedIn(getAppContext());
    }

    @Override
    protected void onReload() {
        // Maps the base class's reload hook onto its reload.
        reload();
    }

    private void showLoginRequired() {
        ToastUtils.showShortToast("你没有登录，登录实现没完成");
    }

    private void openAskQuestion() {
        if (!isPerson) {
            EventTracker.trackWinDarenAskAsk(getActivity());
        } else {
            EventTracker.trackWinMineAskSuccess(getActivity());
        }
        // Started from this fragment, so its result comes back here. Request code 2 is matched in
        // onActivityResult.
        Intent intent = new Intent(getActivity(), AskQuestionActivity.class);
        intent.putExtra(AskQuestionActivity.EXTRA_TYPE, AskQuestionActivity.TYPE_SHARE);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor is ignored; only RESULT_OK for request 2 refreshes the list.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }
}
