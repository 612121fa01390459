/*
 * Lets the user edit either their user name or their email on one screen, chosen by the static
 * editType. The title, the prefilled text and the request sent on save all branch on that value.
 * Saving validates the trimmed input locally, posts it to the server and, on success, stores the
 * new value in UserInfo, posts a ClearEvent on EventBus and closes the screen; server errors are
 * shown as centered toasts. The soft keyboard is toggled when the views are set up and hidden when
 * leaving, pausing or destroying the screen.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.api.RequestParamFactory;
import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.ResultCallback;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;

import de.greenrobot.event.EventBus;

public class ChangeNickActivity extends ScreenShortBaseActivity {

    public static final int TYPE_NAME = 1;
    public static final int TYPE_EMAIL = 2;

    EditText nickInput;

    /**
     * Static, so it outlives one activity instance: start(Context) does not reset it and reuses
     * whatever type was last passed, starting from TYPE_NAME.
     */
    private static int editType = ChangeNickActivity.TYPE_NAME;

    public static void start(Context context){
        Intent i = new Intent();
        i.setClass(context,ChangeNickActivity.class);
        context.startActivity(i);
    }
    /**
     * @param type    TYPE_NAME/TYPE_EMAIL
     */
    public static void start(Context context, int type) {
        // Set before startActivity so initContentView and dismissPopup read the new type.
        editType = type;
        Intent i = new Intent();
        i.setClass(context, ChangeNickActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void initViews() {
        super.initViews();
        nickInput = (EditText) findViewById(R.id.et_inputnick);
        dismissPopup();
    }

    @Override
    protected void initContentView() {
        // Any type other than the two constants leaves the title empty.
        String title = "";
        if (editType == TYPE_NAME) {
            title = "名字";
        } else if (editType == TYPE_EMAIL) {
            title = "邮箱";
        }

        setToolbarTitle(title);
        setContentView(R.layout.activity_changenick);
    }


    /**
     * Prefills the input with the stored name or email and puts the cursor after the last
     * character, then toggles the keyboard for the field. It needs nickInput to be looked up
     * first, which is why initViews calls it last.
     */
    private void dismissPopup() {
        if (editType == TYPE_NAME) {
            //设置名字
            String nickName = UserInfo.getUserInfo().getUserName();
            nickInput.setText(nickName);
            nickInput.setSelection(nickName.length());
        } else if (editType == TYPE_EMAIL) {
            //设置邮箱
            String mail = UserInfo.getEmail();
            nickInput.setText(mail);
            nickInput.setSelection(mail.length());
        }
        SoftKeyboardHelper.toggleKeyboard(this, nickInput);
    }

    void openMenu() {
        SoftKeyboardHelper.hideKeyboardFor(ChangeNickActivity.this, nickInput);
        finish();
    }

    void confirm() {
        // Both branches work on the trimmed text, so leading or trailing spaces are never sent.
        final String nick = nickInput.getText().toString().trim();
        if (editType == TYPE_NAME) {
            //设置名字
            String error = AccountValidator.validateUsername(nick);
            // A non-null result from validateUsername is the message to show, and the request is
            // not sent.
            if (error != null) {
                ToastUtils.showCenteredToast(error);
                nickInput.requestFocus();
                return;
            }

            ApiClient.getInstance().post(
                    ChangeNickActivity.this,
                    ResultModel.class,
                    "/setting/profile/",
                    RequestParamFactory.buildNickParams(nick),
                    false,
                    new ResultCallback() {
                        @Override
                        public void onDataSuccess(ResultModel obj) {
                            // The local copy is updated only after the server accepts the name.
                            UserInfo.saveUserName(nick);
                            EventBus.getDefault().post(new EventTypes.ClearEvent());
                            finish();
                        }

                        @Override
                        public void onDataError(ResultModel obj) {
                            // Code 6000 is shown as a bad format and 9 as a taken name; any other
                            // code goes through AccountValidator for its message.
                            if (obj.code == 6000) {
                                ToastUtils.showCenteredToast("用户名无效，格式错误");
                            } else if (obj.code == 9) {
                                ToastUtils.showCenteredToast("用户名已被使用");
                            } else {
                                ToastUtils.showCenteredToast(AccountValidator.getErrorMessage(obj.code));
                            }
                        }
                    });
        } else if (editType == TYPE_EMAIL) {
            //设置邮箱
            if (TextUtils.isEmpty(nick)) {
                // Empty input is caught first so it gets its own message before the format check.
                ToastUtils.showCenteredToast("邮箱不能为空");
                return;
            }

            if (!EmailUtils.isEmail(nick)) {
                ToastUtils.showCenteredToast("邮箱无效，格式错误");
                return;
            }

            ApiClient.getInstance().post(
                    ChangeNickActivity.this,
                    ResultModel.class,
                    "/py/is/user/set-email/",
                    RequestParamFactory.buildEmailParams(nick),
                    false,
                    new ResultCallback() {
                        @Override
                        public void onDataSuccess(ResultModel obj) {
                            UserInfo.saveMail(nick);
                            EventBus.getDefault().post(new EventTypes.ClearEvent());
                            finish();
                        }

                        @Override
                        public void onDataError(ResultModel obj) {
                            // For email, 6000 is shown as a bad format and 1102 as an address in
                            // use; other codes fall back to AccountValidator.
                            if (obj.code == 6000) {
                                ToastUtils.showCenteredToast("邮箱无效，格式错误");
                            } else if (obj.code == 1102) {
                                ToastUtils.showCenteredToast("邮箱已被使用");
                            } else {
                                ToastUtils.showCenteredToast(AccountValidator.getErrorMessage(obj.code));
                            }
                        }
                    });
        }
        // Runs right after the request is sent, before any response arrives, and also for an
        // unknown editType where nothing is sent.
        nickInput.requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The save item triggers validation and the request; the toolbar's home button hides
            // the keyboard and closes the screen without saving.
            case R.id.menuSave:
                confirm();
                return true;
            case android.R.id.home:
                openMenu();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden here only while soft input is active.
        if (SoftKeyboardHelper.isSoftInputActive(ChangeNickActivity.this)) {
            SoftKeyboardHelper.hideSoftInput(ChangeNickActivity.this, nickInput);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SoftKeyboardHelper.hideKeyboardFor(ChangeNickActivity.this, nickInput);
        super.onDestroy();
    }

}
