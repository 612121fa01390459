/*
 * Shows a pull-to-refresh, paged list of questions, either everyone's or the current user's,
 * depending on a flag passed in the arguments, and offers a button to ask a new question.
 * getInstance stores the flag, getIntentData reads it back into isPerson, and onRequest uses it to
 * choose which API call fetches each page of 20. Every page arrives through the shared handler,
 * which toggles the base class's isLoading flag and passes the results to dealGetedData. Returning
 * from the ask screen with RESULT_OK reloads the list.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.libshijiebang.Handler.QuestionHandler;
import com.dorletix.android.libshijiebang.pojo.QuestionUser;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.answer.AskQuestionActivity;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;

import java.util.ArrayList;

public class TripQuestonsFragment extends BasePullToRefreshListFragment<QuestionUser> implements View.OnClickListener {
    /**
     * Argument key under which getInstance stores the personal flag.
     */
    public static final String KEY_IS_PERSON = "KEY_IS_PERSON";
    private Button btnAsk;
    private boolean isPerson = false;
    /**
     * Creates the fragment with KEY_IS_PERSON set; a fragment created another way has no arguments
     * for getIntentData to read.
     */
    public static TripQuestonsFragment getInstance(boolean isPersonal) {
        TripQuestonsFragment fragment = new TripQuestonsFragment();
        Bundle argment = new Bundle();
        argment.putBoolean(KEY_IS_PERSON, isPersonal);
        fragment.setArguments(argment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData() {
        // Expects the arguments that getInstance sets; if the key is absent, the public list is
        // used.
        this.isPerson = getArguments().getBoolean(KEY_IS_PERSON, false);
    }
    public boolean isPerson() {
        return isPerson;
    }

    public void setPerson(boolean isPerson) {
        this.isPerson = isPerson;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_trip_question;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // The ask button routes to onClick below, which picks its action by view id.
        btnAsk = v(view, R.id.tour_answer_btn_quiz);
        btnAsk.setOnClickListener(this);
    }

    @Override
    protected void onRequest(int pageIndex) {
        // false requests everyone's questions and true only the user's; both paths use a page size
        // of 20 and the same handler.
        if (!isPerson) {
            requestPublicAllQuestion(pageIndex);
        } else {
            requestPersonalAllQuestion(pageIndex);
        }

    }

    private void requestPublicAllQuestion(int pageIndex) {
        DorletixApiService.getInstance().getAllQuestion(getActivity(), pageIndex, 20, handler);
    }

    private void requestPersonalAllQuestion(int pageIndex) {
        DorletixApiService.getInstance().getOneAllQuestions(getActivity(), pageIndex, 20, handler);
    }

    @Override
    public BaseListAdapter<QuestionUser> getListViewAdapter() {
        TripQuestionAdapter adapter = new TripQuestionAdapter(getActivity());
        // Passes the personal flag to the adapter as its isMine value.
        adapter.setMine(this.isPerson);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tour_answer_btn_quiz:
                // Only a user who passes the access-token check goes to the ask screen; otherwise
                // goLogin runs.
                if (checkLoginState()) {
                    goAskQuestion();
                } else {
                    goLogin();
                }
                break;

            default:
                break;
        }

    }

    /*
     * 检查登录状态，true是已登录，false是未登录
     */
    private boolean checkLoginState() {
        return OauthCheckService.getInstance().checkLoginAccessToken(getActivity());
    }

    @Override
    protected void onLoadEmpty() {
        // An empty result is shown through the failure path, with the no-answers message and a
        // code of 0.
        onLoadFailed(getString(R.string.nodata_my_answer), 0);
    }

    private void goLogin() {
        ToastUtils.show("你没有登录，登录实现没完成");
    }

    private void goAskQuestion() {
        // Logs a different analytics event for the public and the personal list before the ask
        // screen opens.
        if (!isPerson)
			AnalysisUtilsNew.onWinDarenAskAsk(getActivity());
        else
            AnalysisUtilsNew.onWinMineAskSuccess(getActivity());


        // Started from this fragment, so its result comes back here. Request code 2 must match the
        // check in onActivityResult.
        Intent intent = new Intent(getActivity(), AskQuestionActivity.class);
        // Opens the ask screen in its share mode.
        intent.putExtra(AskQuestionActivity.EXTRA_TYPE, AskQuestionActivity.TYPE_SHARE);
        startActivityForResult(intent, 2);
    }

    /**
     * Shared by both request paths, so public and personal pages arrive in the same list.
     */
    QuestionHandler handler = new QuestionHandler() {
        @Override
        public void onStart() {
            super.onStart();
            // isLoading is set at the start and cleared on finish, so it spans each request.
            isLoading.set(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            isLoading.set(false);
        }

        @Override
        public void onSuccess(ArrayList<QuestionUser> questionUsers , String domain) {
            // Hands the page to dealGetedData, then calls FlushUser.updateInfo with the host
            // activity.
            dealGetedData(questionUsers);
            FlushUser.updateInfo(getSJBActvity());
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the ask screen, started with code 2, triggers a full
        // refresh; a cancelled result leaves the list as it is.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
