/*
 * Lets the user add or edit a traveller contact. initViews binds the form rows and fills them from
 * the contact passed in the intent (edit mode), or leaves them blank (add mode), then wires the
 * focus, click and picker listeners. Focus-loss listeners only hide a row's error icon once its
 * text passes. validateForm rebuilds formContact from every field, shows error icons and messages,
 * and returns whether all checks passed. Saving asks for confirmation when the contact's progress
 * is below 100 and then sends formContact through ApiClient, while delete sends the original id
 * after a confirm dialog. Passport scans, country codes and region picks come back through
 * onActivityResult and onRegionPicked.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.ResultCallback;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.events.ContactSavedEvent;
import com.dorletix.android.libshijiebang.pojo.CountryCode;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.PassportReaderActivity;
import com.dorletix.android.dorletix.utils.CityPickerDialogFragment;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.libpassportreader.PassportInfo;

import java.util.Calendar;

/**
 * 联系人编辑/添加
 */
public class MineContactActivity extends ScreenShortBaseActivity implements View.OnClickListener,
    CityPickerDialogFragment.OnRegionPickedListener {

  /**
   * Request codes passed to startActivityForResult; onActivityResult compares against them to send
   * a returned Intent to fillFromPassport or to fillCountryCode.
   */
  public static final int REQUEST_PASSPORT_SCAN = 1001;
  public static final int REQUEST_COUNTRY_CODE = 1002;

  /**
   * Row type codes. setupItemHint uses them to pick a note and hint, and showDatePicker uses them
   * so that only the birthday picker runs the age check. Types 7, 13 and 14 have no case in
   * setupItemHint and would get an empty note and hint.
   */
  public static final int ITEM_FIRST_NAME_CN = 1;
  public static final int ITEM_LAST_NAME_CN = 2;
  public static final int ITEM_FIRST_NAME_EN = 3;
  public static final int ITEM_LAST_NAME_EN = 4;
  public static final int ITEM_SEX = 5;
  public static final int ITEM_BIRTHDAY = 6;
  public static final int ITEM_TYPE_7 = 7;
  public static final int ITEM_EMAIL = 8;
  public static final int ITEM_COUNTRY = 9;
  public static final int ITEM_PASSPORT = 10;
  public static final int ITEM_PASSPORT_CITY = 11;
  public static final int ITEM_OUT_DAY = 12;
  public static final int ITEM_TYPE_13 = 13;
  public static final int ITEM_TYPE_14 = 14;
  /**
   * Largest allowed gap between the current year and the birth year, used by the birthday picker;
   * validateForm applies the same limit as a literal 70. Only years are compared: in current year
   * Y, birth year Y-70 passes and Y-71 fails, whatever the month and day.
   */
  public static final int MAX_AGE = 70;
  /**
   * Extra key under which start stores the contact and initViews reads it back.
   */
  public static final String EXTRA_MINE_CONTACT = "mineContact";

  private RelativeLayout layoutCountry;
  private RelativeLayout layoutPassport;
  private RelativeLayout layoutPassportCity;
  private RelativeLayout layoutEmail;
  private RelativeLayout layoutSex;
  private RelativeLayout layoutBirthday;
  private RelativeLayout layoutOutDay;
  private RelativeLayout layoutPhone;
  private RelativeLayout layoutAddress;
  private RelativeLayout layoutCountryCode;

  private EditText etFirstNameCn;
  private EditText etLastNameCn;
  private EditText etFirstNameEn;
  private EditText etLastNameEn;
  private EditText etNation;
  private EditText etPassport;
  private EditText etSign;// PassportCity
  private EditText etEmail;
  private EditText etPhone;
  private EditText etStreet;// address

  private ImageView ivErrorFirstNameCn;
  private ImageView ivErrorLastNameCn;
  private ImageView ivErrorFirstNameEn;
  private ImageView ivErrorLastNameEn;
  private ImageView ivErrorNation;
  private ImageView ivErrorPassport;
  private ImageView ivErrorPassportCity;
  private ImageView ivErrorEmail;
  private ImageView ivErrorPhone;
  private ImageView ivErrorAddress;

  private ImageView ivErrorBirthday;
  private ImageView ivErrorOutDay;

  /**
   * Picker rows show their values in TextViews, and validateForm reads these texts back, so the
   * displayed text is the only state kept for sex, birthday, passport expiry, region and country
   * code.
   */
  private TextView tvBirthday;
  private TextView tvValid;
  private TextView tvSex;
  private TextView tvCity;
  private TextView tvCountryCode;

  // address选择的省市区
  private String province;
  /**
   * Set from the original contact in edit mode or by onRegionPicked. validateForm copies all three
   * into formContact only when tvCity shows text and province is non-empty.
   */
  private String city;
  private String area;

  private MineContact formContact;// 用户编辑的新联系人信息
  /**
   * Contact read from the intent, or null in add mode. Whether it is null decides edit mode, the
   * delete button, which fields validateForm carries over, and whether onBackPressed can ask
   * before leaving.
   */
  private MineContact originalContact;

  /**
   * Last message validateForm stored for each field when it failed with checkCn true. The error
   * icon click listeners redisplay these, so each one stays null until such a failure.
   */
  private String errorFirstNameCn;
  private String errorLastNameCn;
  private String errorFirstNameEn;
  private String errorLastNameEn;
  private String errorBirthday;
  private String errorEmail;
  private String errorPhone;
  private String errorNation;
  private String errorPassport;
  private String errorAddress;

  private Button btnScanPassport;

  private Button btnSave;
  private Button btnDelete;
  private RelativeLayout layoutFirstNameCn;
  private RelativeLayout layoutLastNameCn;
  private RelativeLayout layoutFirstNameEn;
  private RelativeLayout layoutLastNameEn;

  /**
   * Set in initViews when a contact arrived; saveContact passes it to ApiClient.saveContact so the
   * request matches the mode.
   */
  private boolean isEditMode = false;

  /**
   * Puts the contact under EXTRA_MINE_CONTACT and starts the screen. Passing null makes initViews
   * find no contact and open the form in add mode.
   */
  public static void start(Context c, MineContact contact) {
    Intent intent = new Intent(c, MineContactActivity.class);
    intent.putExtra(EXTRA_MINE_CONTACT, contact);
    c.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText("编辑旅客信息");
  }

  @Override protected void initContentView() {
    super.initContentView();
    setContentView(R.layout.activity_edit_contact);
  }

  @Override protected void initViews() {
    super.initViews();
    // Null when started without a contact; every edit-mode branch below reads this value.
    originalContact = (MineContact) getIntent().getParcelableExtra(EXTRA_MINE_CONTACT);

    btnScanPassport = (Button) findView(R.id.btn_scan_passport);
    layoutFirstNameCn = (RelativeLayout) findView(R.id.view_name_first_cn);
    layoutLastNameCn = (RelativeLayout) findView(R.id.view_name_last_cn);
    layoutFirstNameEn = (RelativeLayout) findView(R.id.view_name_first_en);
    layoutLastNameEn = (RelativeLayout) findView(R.id.view_name_last_en);
    layoutCountry = (RelativeLayout) findView(R.id.view_country);
    layoutPassport = (RelativeLayout) findView(R.id.view_passport);
    layoutPassportCity = (RelativeLayout) findView(R.id.view_passport_city);

    layoutEmail = (RelativeLayout) findView(R.id.view_email);
    layoutSex = (RelativeLayout) findView(R.id.view_sex_picker);
    layoutBirthday = (RelativeLayout) findView(R.id.view_birthday_picker);
    layoutOutDay = (RelativeLayout) findView(R.id.view_outday_picker);

    layoutPhone = (RelativeLayout) findView(R.id.view_phone);
    layoutAddress = (RelativeLayout) findView(R.id.view_address);

    btnSave = (Button) findView(R.id.btn_save_contact);
    btnDelete = (Button) findView(R.id.btn_delete_contact);

    // Each row layout reuses the same child ids (et_item, tv_item, iv_error_note), so views are
    // found inside their own row rather than on the whole activity.
    etFirstNameCn = (EditText) layoutFirstNameCn.findViewById(R.id.et_item);
    etLastNameCn = (EditText) layoutLastNameCn.findViewById(R.id.et_item);
    etFirstNameEn = (EditText) layoutFirstNameEn.findViewById(R.id.et_item);
    etLastNameEn = (EditText) layoutLastNameEn.findViewById(R.id.et_item);
    etNation = (EditText) layoutCountry.findViewById(R.id.et_item);
    etPassport = (EditText) layoutPassport.findViewById(R.id.et_item);
    etSign = (EditText) layoutPassportCity.findViewById(R.id.et_item);
    etEmail = (EditText) layoutEmail.findViewById(R.id.et_item);

    tvBirthday = (TextView) layoutBirthday.findViewById(R.id.tv_item);
    tvValid = (TextView) layoutOutDay.findViewById(R.id.tv_item);
    tvSex = (TextView) layoutSex.findViewById(R.id.tv_item);
    etPhone = (EditText) layoutPhone.findViewById(R.id.et_item);
    tvCity = (TextView) layoutAddress.findViewById(R.id.et_address_city);
    etStreet = (EditText) layoutAddress.findViewById(R.id.et_address_street);
    layoutCountryCode = (RelativeLayout) layoutPhone.findViewById(R.id.rl_country_code);
    tvCountryCode = (TextView) layoutPhone.findViewById(R.id.tv_country_code);

    ivErrorFirstNameCn = (ImageView) layoutFirstNameCn.findViewById(R.id.iv_error_note);
    ivErrorLastNameCn = (ImageView) layoutLastNameCn.findViewById(R.id.iv_error_note);
    ivErrorFirstNameEn = (ImageView) layoutFirstNameEn.findViewById(R.id.iv_error_note);
    ivErrorLastNameEn = (ImageView) layoutLastNameEn.findViewById(R.id.iv_error_note);
    ivErrorNation = (ImageView) layoutCountry.findViewById(R.id.iv_error_note);
    ivErrorPassport = (ImageView) layoutPassport.findViewById(R.id.iv_error_note);
    ivErrorPassportCity = (ImageView) layoutPassportCity.findViewById(R.id.iv_error_note);
    ivErrorEmail = (ImageView) layoutEmail.findViewById(R.id.iv_error_note);
    ivErrorBirthday = (ImageView) layoutBirthday.findViewById(R.id.iv_error_note);
    ivErrorOutDay = (ImageView) layoutOutDay.findViewById(R.id.iv_error_note);
    ivErrorPhone = (ImageView) layoutPhone.findViewById(R.id.iv_error_note);
    ivErrorAddress = (ImageView) layoutAddress.findViewById(R.id.iv_error_note);

    // Phone and address rows get no setupItemHint call, so no note or hint is set for them here.
    setupItemHint(layoutFirstNameCn, ITEM_FIRST_NAME_CN);
    setupItemHint(layoutLastNameCn, ITEM_LAST_NAME_CN);
    setupItemHint(layoutFirstNameEn, ITEM_FIRST_NAME_EN);
    setupItemHint(layoutLastNameEn, ITEM_LAST_NAME_EN);
    setupItemHint(layoutCountry, ITEM_COUNTRY);
    setupItemHint(layoutPassport, ITEM_PASSPORT);
    setupItemHint(layoutPassportCity, ITEM_PASSPORT_CITY);
    setupItemHint(layoutEmail, ITEM_EMAIL);
    setupItemHint(layoutSex, ITEM_SEX);
    setupItemHint(layoutBirthday, ITEM_BIRTHDAY);
    setupItemHint(layoutOutDay, ITEM_OUT_DAY);

    // Edit mode fills the form, switches the title and shows delete. It also seeds the region
    // fields, so the city picker opens on the stored selection and validateForm can send them
    // again unchanged.
    if (null != originalContact) {
      fillForm(originalContact);
      setTitleText(getString(R.string.contact_edit));
      isEditMode = true;
      btnDelete.setVisibility(View.VISIBLE);

      // 填充城市信息
      province = originalContact.getProvince();
      city = originalContact.getCity();
      area = originalContact.getArea();
    } else {
      // Add mode defaults the sex text to 女, which validateForm turns into "1" unless the user
      // picks 男.
      tvSex.setText("女");
      btnDelete.setVisibility(View.GONE);
    }
    etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
    setupListeners();
  }

  /**
   * The focus-loss listeners below only hide a row's error icon when the value now passes the same
   * check validateForm applies. None of them shows an icon, so an invalid entry keeps the icon
   * state the last validateForm left. Clicks on an error icon redisplay the stored message for
   * that row.
   */
  private void setupListeners() {
    btnScanPassport.setOnClickListener(this);
    btnSave.setOnClickListener(this);
    btnDelete.setOnClickListener(this);

    tvBirthday.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showDatePicker(tvBirthday, ITEM_BIRTHDAY);
      }
    });
    tvValid.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showDatePicker(tvValid, ITEM_OUT_DAY);
      }
    });
    tvSex.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showSexPicker(tvSex);
      }
    });

    // email检查
    etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          // Trimmed like in validateForm, so leading or trailing spaces do not affect the
          // EmailUtils.isEmail result.
          String email = etEmail.getText().toString().trim();
          if (!TextUtils.isEmpty(email)) {
            if (EmailUtils.isEmail(email)) {
              ivErrorEmail.setVisibility(View.GONE);
            }
          }
        }
      }
    });
    // 中文姓名1
    etFirstNameCn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          // Spaces anywhere in the name are removed before the check, as validateForm does. The
          // literal placeholder #无中文姓# is accepted in place of a Chinese name.
          String nameCn = etFirstNameCn.getText().toString().trim().replace(" ", "");
          if (!TextUtils.isEmpty(nameCn)) {
            if (EmailUtils.isChineseName(nameCn) || "#无中文姓#".equals(nameCn)) {
              ivErrorFirstNameCn.setVisibility(View.GONE);
            }
          }
        }
      }
    });
    // 中文姓名2
    etLastNameCn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          // Same space stripping as the first Chinese row; here the accepted placeholder is
          // #无中文名#.
          String nameCn = etLastNameCn.getText().toString().trim().replace(" ", "");

          if (!TextUtils.isEmpty(nameCn)) {
            if (EmailUtils.isChineseName(nameCn) || "#无中文名#".equals(nameCn)) {
              ivErrorLastNameCn.setVisibility(View.GONE);
            }
          }
        }
      }
    });
    // 英文姓名1
    etFirstNameEn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          // Upper-cases the text on blur and writes it back into the field, so what the user sees
          // already matches what validateForm will send.
          String nameEn = etFirstNameEn.getText().toString().trim().toUpperCase();
          etFirstNameEn.setText(nameEn);
          if (!TextUtils.isEmpty(nameEn)) {
            if (EmailUtils.isEnglishName(nameEn)) {
              ivErrorFirstNameEn.setVisibility(View.GONE);
            }
          }
        }
      }
    });
    // 英文姓名2
    etLastNameEn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          // Same upper-case write-back as the first English row.
          String nameEn = etLastNameEn.getText().toString().trim().toUpperCase();
          etLastNameEn.setText(nameEn);
          if (!TextUtils.isEmpty(nameEn)) {
            if (EmailUtils.isEnglishName(nameEn)) {
              ivErrorLastNameEn.setVisibility(View.GONE);
            }
          }
        }
      }
    });

    // 国籍检查
    etNation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          String countryName = etNation.getText().toString().trim();
          if (!TextUtils.isEmpty(countryName)) {
            // Same two-character minimum that validateForm uses for nation.
            if (countryName.length() >= 2) {
              ivErrorNation.setVisibility(View.GONE);
            }
          }
        }
      }
    });
    // 电话检查
    etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          String phoneNumber = etPhone.getText().toString().trim();
          if (!TextUtils.isEmpty(phoneNumber)) {
            // Uses the same EmailUtils.isPhoneNumber check as validateForm; the country code in
            // tvCountryCode is not part of this check.
            if (EmailUtils.isPhoneNumber(phoneNumber)) {
              ivErrorPhone.setVisibility(View.GONE);
            }
          }
        }
      }
    });
    // 联系地址检查
    tvCity.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Tapping the region text opens the picker, and the result comes back through
        // onRegionPicked.
        showCityPicker();
      }
    });

    layoutCountryCode.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Opens the country-code list; the pick comes back through onActivityResult under
        // REQUEST_COUNTRY_CODE.
        Intent intent = new Intent(getActivity(), CountryCodeListActivity.class);
        startActivityForResult(intent, REQUEST_COUNTRY_CODE);
      }
    });

    ivErrorFirstNameCn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Icon taps always pass true as the third argument, unlike validateForm, which passes its
        // running pass flag.
        DialogUtils.showMessageIfTrue(getActivity(), errorFirstNameCn, true);
      }
    });
    ivErrorLastNameCn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogUtils.showMessageIfTrue(getActivity(), errorLastNameCn, true);
      }
    });
    ivErrorFirstNameEn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogUtils.showMessageIfTrue(getActivity(), errorFirstNameEn, true);
      }
    });
    ivErrorLastNameEn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogUtils.showMessageIfTrue(getActivity(), errorLastNameEn, true);
      }
    });
    ivErrorEmail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogUtils.showMessageIfTrue(getActivity(), errorEmail, true);
      }
    });
    ivErrorPhone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogUtils.showMessageIfTrue(getActivity(), errorPhone, true);
      }
    });
    ivErrorBirthday.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogUtils.showMessageIfTrue(getActivity(), errorBirthday, true);
      }
    });

    // 护照号检查
    etPassport.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          String passport = etPassport.getText().toString().trim();
          if (!TextUtils.isEmpty(passport)) {
            // Same EmailUtils.isPassportCode check validateForm applies before storing the
            // passport number.
            if (EmailUtils.isPassportCode(passport)) {
              ivErrorPassport.setVisibility(View.GONE);
            }
          }
        }
      }
    });

    // 街道地址检查
    etStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          String street = etStreet.getText().toString().trim();
          if (!TextUtils.isEmpty(street)) {
            // This check clears the icon at four or more characters.
            if (street.length() >= 4) {
              ivErrorAddress.setVisibility(View.GONE);
            }
          }
        }
      }
    });

    ivErrorAddress.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogUtils.showMessageIfTrue(getActivity(), errorAddress, true);
      }
    });
  }

  /**
   * Finds the note label and the optional et_item inside the given row, picks both strings by row
   * type, then applies them. A type with no case leaves both empty, and the null check lets a row
   * with no et_item view take only the note.
   */
  private void setupItemHint(View v, int type) {
    TextView noteView = (TextView) v.findViewById(R.id.tv_item_note);
    EditText editText = (EditText) v.findViewById(R.id.et_item);
    String note = "";
    String hint = "";
    switch (type) {
      case ITEM_FIRST_NAME_CN:
        note = getString(R.string.contact_first_name_cn_note);
        hint = getString(R.string.contact_first_name_cn_hint);
        break;
      case ITEM_LAST_NAME_CN:
        note = getString(R.string.contact_last_name_cn_note);
        hint = getString(R.string.contact_last_name_cn_hint);
        break;
      case ITEM_FIRST_NAME_EN:
        note = getString(R.string.contact_first_name_en_note);
        hint = getString(R.string.contact_first_name_en_hint);
        break;
      case ITEM_LAST_NAME_EN:
        note = getString(R.string.contact_last_name_en_note);
        hint = getString(R.string.contact_last_name_en_hint);
        break;
      case ITEM_COUNTRY:
        note = getString(R.string.contact_nation_note);
        hint = getString(R.string.contact_nation_hint);
        break;
      case ITEM_PASSPORT:
        note = getString(R.string.contact_passport_code_note);
        hint = getString(R.string.contact_passport_hint);
        break;
      case ITEM_PASSPORT_CITY:
        note = getString(R.string.contact_passport_sign_note);
        hint = getString(R.string.contact_passport_sign_hint);
        break;
      case ITEM_OUT_DAY:
        note = getString(R.string.contact_passport_expire_note);
        break;
      case ITEM_SEX:
        note = getString(R.string.contact_sex_note);
        break;
      case ITEM_BIRTHDAY:
        note = getString(R.string.contact_birthday_note);
        break;
      case ITEM_EMAIL:
        note = getString(R.string.contact_email_note);
        hint = getString(R.string.contact_email_hint);
        break;
    }
    noteView.setText(note);
    if (editText != null) {
      editText.setHint(hint);
    }
  }

  /**
   * Copies a stored contact into the form. The row named first-name-Cn shows lastname_cn and the
   * first-name-En row shows lastname_en, and the last-name rows take the firstname values.
   * validateForm writes them back with the same pairing, so loading and then saving keeps each
   * value in its own field.
   */
  private void fillForm(MineContact contact) {
    etFirstNameCn.setText(contact.getLastname_cn());
    etLastNameCn.setText(contact.getFirstname_cn());
    etFirstNameEn.setText(contact.getLastname_en());
    etLastNameEn.setText(contact.getFirstname_en());
    // Sex code "0" shows 男 and any other value shows 女, the inverse of the mapping in
    // validateForm.
    tvSex.setText(contact.getSex().equals("0") ? "男" : "女");
    tvBirthday.setText(contact.getBirthday());
    // 国籍
    etNation.setText(contact.getNation());
    etPassport.setText(contact.getPassport());
    etSign.setText(contact.getSign_pl());
    tvValid.setText(contact.getValid());

    etEmail.setText(contact.getEmail());
    etPhone.setText(contact.getMobile());
    tvCountryCode.setText(contact.getMobile_code());

    // Province, city and area are joined with no separator for display. validateForm sends the
    // separate fields, not this text.
    tvCity.setText(contact.getProvince() + contact.getCity() + contact.getArea());
    etStreet.setText(contact.getAddress());
  }

  /**
   * Handles only the three buttons registered with this listener; every other view uses its own
   * anonymous listener.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_scan_passport:
        // The tap is tracked before the scanner starts, so it is counted even if the scan is
        // cancelled.
        EventTracker.trackMyPassengerPassportscanClick(getActivity());
        startActivityForResult(new Intent(getActivity(), PassportReaderActivity.class), REQUEST_PASSPORT_SCAN);
        break;
      case R.id.btn_save_contact:
        onSaveClicked();
        break;
      case R.id.btn_delete_contact:
        confirmDelete();
        break;
      default:
        break;
    }
  }

  /**
   * 从护照读取返回的数据中填充表单
   */
  private void fillFromPassport(Intent data) {
    // The reader returns its result under "passportInfo". The English names follow the same
    // swapped pairing as fillForm. Slashes in both dates become dashes, so showDatePicker can
    // split them at dashes. Chinese names, issuing place, email, phone and address are left as
    // they were.
    PassportInfo info = data.getParcelableExtra("passportInfo");
    etFirstNameEn.setText(info.getLastname_en());
    etLastNameEn.setText(info.getFirstname_en());
    tvBirthday.setText(info.getBirthday().replace("/", "-"));
    etPassport.setText(info.getPapers_code());
    tvSex.setText(info.getSex().equals("0") ? "男" : "女");
    tvValid.setText(info.getValid().replace("/", "-"));
    // 国籍
    etNation.setText(info.getNation());
  }

  private void fillCountryCode(Intent data) {
    CountryCode countryCode = data.getParcelableExtra("countryCode");
    // Only the code string is kept; validateForm reads it back from tvCountryCode.
    tvCountryCode.setText(countryCode.code);
  }

  /**
   * Pre-selects the stored region only when a province is known; otherwise the picker opens on its
   * own default.
   */
  private void showCityPicker() {
    CityPickerDialogFragment dialogFragment = new CityPickerDialogFragment();
    if (!TextUtils.isEmpty(province)) {
      dialogFragment.setInitialSelection(province, city, area);
    }
    dialogFragment.show(getFragmentManager(), "cityPicker");
  }

  /**
   * Starts the dialog on the current text, or on a fixed default when the text is empty (month
   * index 5 is June, since Calendar months start at 0). The text must be dash-separated
   * year-month-day: it is split at the first and last dash, so for Y-3-7 month 3 becomes index 2
   * before reaching the dialog.
   */
  private void showDatePicker(final TextView v, final int type) {
    Calendar now = Calendar.getInstance();
    // 默认显示的日期，已有日期时显示已有日期
    int initYear = 1985;
    int initMonth = 5;
    int initDay = 15;
    String dateValue = v.getText().toString();
    if (!TextUtils.isEmpty(dateValue)) {
      String year = dateValue.substring(0, dateValue.indexOf("-"));
      String month = dateValue.substring(dateValue.indexOf("-") + 1, dateValue.lastIndexOf("-"));
      String day = dateValue.substring(dateValue.lastIndexOf("-") + 1);
      // Setting the fields on the Calendar and reading them back yields the zero-based month the
      // dialog expects.
      now.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day));
      initYear = now.get(Calendar.YEAR);
      initMonth = now.get(Calendar.MONTH);
      initDay = now.get(Calendar.DAY_OF_MONTH);
    }
    DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
      @Override public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The month is stored one-based and unpadded: index 2, day 7 in year Y gives Y-3-7, the
        // same form the splitting above reads.
        String pickedDate = year + "-" + (month + 1) + "-" + day;
        v.setText(pickedDate);
        // 生日需校验年龄与日期
        if (type == ITEM_BIRTHDAY) {
          Calendar birthday = TimeUtils.parseCalendar(pickedDate);
          int bYear = birthday.get(Calendar.YEAR);
          int cYear = Calendar.getInstance().get(Calendar.YEAR);
          // Hides the icon only when the birth year is within MAX_AGE and the date is not after
          // now. A failing pick leaves the icon unchanged until validateForm runs.
          if (cYear - bYear <= MAX_AGE) {
            if (!TimeUtils.isAfter(birthday, Calendar.getInstance())) {
              ivErrorBirthday.setVisibility(View.GONE);
            }
          }
        }
      }
    }, initYear, initMonth, initDay);
    dialog.show();
  }

  private void showSexPicker(final TextView v) {
    // Index 0 is 男 and index 1 is 女; the chosen label is stored as text and mapped to a code only
    // in validateForm.
    final String[] sexes = new String[] { "男", "女" };
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.contact_piker_sex_message);
    builder.setItems(sexes, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        v.setText(sexes[i]);
      }
    });
    builder.create().show();
  }

  /**
   * Deletion runs only from the positive button. The negative button has a null listener and just
   * closes the dialog.
   */
  private void confirmDelete() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("提示");
    builder.setMessage(getString(R.string.contact_delete_message));
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        deleteContact();
      }
    });
    builder.setNegativeButton("取消", null);
    builder.create().show();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK is handled, so a cancelled scan or code pick leaves the form unchanged. After
    // a scan, showPassportConfirmDialog follows the fill.
    if (requestCode == REQUEST_PASSPORT_SCAN && resultCode == Activity.RESULT_OK) {
      fillFromPassport(data);
      DialogUtils.showPassportConfirmDialog(getActivity());
    } else if (requestCode == REQUEST_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
      fillCountryCode(data);
    }
  }

  /**
   * Keeps the three parts for validateForm and for the next picker opening, and shows them joined
   * without separators.
   */
  @Override public void onRegionPicked(String province1, String city1, String area1) {
    province = province1;
    city = city1;
    area = area1;
    tvCity.setText(province1 + city1 + area1);
  }

  private void onSaveClicked() {
    // validateForm must run first because it rebuilds formContact, which both the progress check
    // and saveContact read. Any failed field stops the save here.
    boolean validate = validateForm(true);
    if (!validate) return;
    if (formContact.getContactProgress() < 100) {
      confirmSaveIncomplete();
    } else {
      saveContact();
    }
  }

  // 保存未完成的提示
  private void confirmSaveIncomplete() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("提示");
    // Shows the remaining share of progress: a contact at progress 80 shows 20.
    builder.setMessage(getString(R.string.contact_progress_left_before)
        + (100 - formContact.getContactProgress())
        + getString(R.string.contact_progress_left_after));
    // The positive button only closes the dialog to keep editing. Saving an incomplete contact is
    // on the negative button.
    builder.setPositiveButton(R.string.contact_go_on_edit, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
      }
    });
    builder.setNegativeButton(R.string.contact_save_leave, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        saveContact();
      }
    });
    builder.create().show();
  }

  // 未保存离开提示
  private void confirmLeave() {
    // Reached only from onBackPressed when an edited contact's progress changed. The negative
    // button finishes without saving.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("提示");
    builder.setMessage(R.string.contact_leave_message);
    builder.setPositiveButton(R.string.contact_go_on_edit, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
      }
    });
    builder.setNegativeButton(R.string.contact_leave_edit, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // 放弃编辑，保持原样
        finish();
      }
    });
    builder.create().show();
  }

  /**
   * 表单验证
   */
  public boolean validateForm(boolean checkCn) {
    boolean pass = true;
    // The id, passport images and visa info have no input on this form. They are copied from the
    // original so that an edit does not send them empty.
    formContact = new MineContact();
    if (null != originalContact) {
      formContact.setId(originalContact.getId());
      formContact.setPassport_img_big(originalContact.getPassport_img_big());
      formContact.setPassport_img_small(originalContact.getPassport_img_small());
      formContact.setVisa_info(originalContact.getVisa_info());
    }
    // 中文名1
    String nameCn = etFirstNameCn.getText().toString().trim().replace(" ", "");
    if (TextUtils.isEmpty(nameCn)) {

      if (checkCn) {
        ivErrorFirstNameCn.setVisibility(View.VISIBLE);
        errorFirstNameCn = getString(R.string.contact_first_name_null_note);
        // The first check passes true. Later checks pass the running pass flag, so the dialog call
        // receives false once any earlier field has failed.
        DialogUtils.showMessageIfTrue(getActivity(), errorFirstNameCn, true);
      }
      pass = false;
    } else {
      if (EmailUtils.isChineseName(nameCn) || "#无中文姓#".equals(nameCn)) {
        formContact.setLastname_cn(nameCn);
        ivErrorFirstNameCn.setVisibility(View.GONE);
      } else {
        if (checkCn) {
          ivErrorFirstNameCn.setVisibility(View.VISIBLE);
          errorFirstNameCn = getString(R.string.contact_error_first_name_note);
          DialogUtils.showMessageIfTrue(getActivity(), errorFirstNameCn, true);
        }
        pass = false;
      }
    }
    // 中文名2
    String lastNameCn = etLastNameCn.getText().toString().trim().replace(" ", "");
    if (TextUtils.isEmpty(lastNameCn)) {
      if (checkCn) {
        ivErrorLastNameCn.setVisibility(View.VISIBLE);
        errorLastNameCn = getString(R.string.contact_last_name_cn_null);
        DialogUtils.showMessageIfTrue(getActivity(), errorLastNameCn, pass);
      }
      pass = false;
    } else {
      if (EmailUtils.isChineseName(lastNameCn) || "#无中文名#".equals(lastNameCn)) {
        formContact.setFirstname_cn(lastNameCn);
        ivErrorLastNameCn.setVisibility(View.GONE);
      } else {
        if (checkCn) {
          ivErrorLastNameCn.setVisibility(View.VISIBLE);
          errorLastNameCn = getString(R.string.contact_lastname_error);
          DialogUtils.showMessageIfTrue(getActivity(), errorLastNameCn, pass);
        }
        pass = false;
      }
    }
    // 英文名1
    String fnEn = etFirstNameEn.getText().toString().trim().toUpperCase();
    if (TextUtils.isEmpty(fnEn)) {
      if (checkCn) {
        ivErrorFirstNameEn.setVisibility(View.VISIBLE);
        errorFirstNameEn = getString(R.string.contact_firstname_en_null);
        DialogUtils.showMessageIfTrue(getActivity(), errorFirstNameEn, pass);
      }
      pass = false;
    } else {
      if (EmailUtils.isEnglishName(fnEn)) {
        formContact.setLastname_en(fnEn);
        ivErrorFirstNameEn.setVisibility(View.GONE);
      } else {
        if (checkCn) {
          ivErrorFirstNameEn.setVisibility(View.VISIBLE);
          errorFirstNameEn = getString(R.string.contact_firstname_en_error);
          DialogUtils.showMessageIfTrue(getActivity(), errorFirstNameEn, pass);
        }
        pass = false;
      }
    }
    // 英文名2
    String lnEn = etLastNameEn.getText().toString().trim().toUpperCase();
    if (TextUtils.isEmpty(lnEn)) {
      if (checkCn) {
        ivErrorLastNameEn.setVisibility(View.VISIBLE);
        errorLastNameEn = getString(R.string.contact_lastname_en_null);
        DialogUtils.showMessageIfTrue(getActivity(), errorLastNameEn, pass);
      }
      pass = false;
    } else {
      if (EmailUtils.isEnglishName(lnEn)) {
        formContact.setFirstname_en(lnEn);
        ivErrorLastNameEn.setVisibility(View.GONE);
      } else {
        if (checkCn) {
          ivErrorLastNameEn.setVisibility(View.VISIBLE);
          errorLastNameEn = getString(R.string.contact_lastname_en_error);
          DialogUtils.showMessageIfTrue(getActivity(), errorLastNameEn, pass);
        }
        pass = false;
      }
    }
    // 性别
    String sex = tvSex.getText().toString().trim();
    if (!TextUtils.isEmpty(sex)) {
      // Only 男 maps to "0"; any other non-empty text becomes "1". Empty text leaves sex unset.
      formContact.setSex(sex.equals("男") ? "0" : "1");
    }
    // 生日检查
    String birthday = tvBirthday.getText().toString().trim();
    if (!TextUtils.isEmpty(birthday)) {
      Calendar birthdayCal = TimeUtils.parseCalendar(birthday);
      int bYear = birthdayCal.get(Calendar.YEAR);
      int cYear = Calendar.getInstance().get(Calendar.YEAR);
      // Year-only comparison with the same limit as MAX_AGE.
      if (cYear - bYear > 70) {
        // 年龄过大
        if (checkCn) {
          ivErrorBirthday.setVisibility(View.VISIBLE);
          errorBirthday = getString(R.string.contact_birthday_old);
          DialogUtils.showMessageIfTrue(getActivity(), errorBirthday, pass);
        }
        pass = false;
      } else {
        if (!TimeUtils.isAfter(birthdayCal, Calendar.getInstance())) {
          // 正常日期
          ivErrorBirthday.setVisibility(View.GONE);
          formContact.setBirthday(birthday);
          // 根据出生日期自动判定儿童、成人
          Calendar cuCal =TimeUtils.parseCalendar(birthday);
          cuCal.set(cuCal.get(Calendar.YEAR)+12,cuCal.get(Calendar.MONTH),cuCal.get(Calendar.DATE));
          if(TimeUtils.isAfter(cuCal,Calendar.getInstance())){
            formContact.setPassenger_type("2");
          }else {
            formContact.setPassenger_type("1");

          }
        } else {
          // 生日日期不能大于当前日期
          if (checkCn) {
            ivErrorBirthday.setVisibility(View.VISIBLE);
            errorBirthday = getString(R.string.contact_birthday_error);
            DialogUtils.showMessageIfTrue(getActivity(), errorBirthday, pass);
          }
          pass = false;
        }
      }
    }
    // 国籍
    String countryCh = etNation.getText().toString().trim();
    if (!TextUtils.isEmpty(countryCh)) {
      // At least two characters after trimming; a single character fails.
      if (countryCh.length() >= 2) {
        formContact.setNation(countryCh);
      } else {
        if (checkCn) {
          ivErrorNation.setVisibility(View.VISIBLE);
          errorNation = getString(R.string.contact_nation_error);
          DialogUtils.showMessageIfTrue(getActivity(), errorNation, pass);
        }
        pass = false;
      }
    }

    // 护照号码
    String passport = etPassport.getText().toString().trim();
    if (!TextUtils.isEmpty(passport)) {
      if (EmailUtils.isPassportCode(passport)) {
        formContact.setPassport(passport);
      } else {
        if (checkCn) {
          ivErrorPassport.setVisibility(View.VISIBLE);
          errorPassport = getString(R.string.contact_passport_code_error);
          DialogUtils.showMessageIfTrue(getActivity(), errorPassport, pass);
        }
        pass = false;
      }
    }
    // 护照签发地
    String signPl = etSign.getText().toString().trim();
    // Issuing place and expiry date are copied as typed or picked, with no format check.
    if (!TextUtils.isEmpty(signPl)) {
      formContact.setSign_pl(signPl);
    }
    // 护照有效期
    String valid = tvValid.getText().toString().trim();
    if (!TextUtils.isEmpty(valid)) {
      formContact.setValid(valid);
    }
    // 邮箱
    String email = etEmail.getText().toString().trim();
    if (!TextUtils.isEmpty(email)) {
      if (EmailUtils.isEmail(email)) {
        formContact.setEmail(email);
      } else {
        if (checkCn) {
          ivErrorEmail.setVisibility(View.VISIBLE);
          errorEmail = getString(R.string.contact_email_error);
          DialogUtils.showMessageIfTrue(getActivity(), errorEmail, pass);
        }
        pass = false;
      }
    }
    // Copied whenever shown, even if the phone number is empty or invalid.
    String countryCode = tvCountryCode.getText().toString().trim();
    if (!TextUtils.isEmpty(countryCode)) {
      formContact.setMobile_code(countryCode);
    }
    // 手机号
    String phone = etPhone.getText().toString().trim();
    if (!TextUtils.isEmpty(phone)) {
      if (EmailUtils.isPhoneNumber(phone)) {
        formContact.setMobile(phone);
      } else {
        if (checkCn) {
          ivErrorPhone.setVisibility(View.VISIBLE);
          errorPhone = getString(R.string.contact_phone_error);
          DialogUtils.showMessageIfTrue(getActivity(), errorPhone, pass);
        }
        pass = false;
      }
    }

    // 联系地址的省市区
    String city = tvCity.getText().toString().trim();
    if (!TextUtils.isEmpty(city)) {
      if (!TextUtils.isEmpty(province)) {
        formContact.setProvince(province);
        formContact.setCity(this.city);
        formContact.setArea(area);
      }
    }

    // 联系地址街道
    String street = etStreet.getText().toString().trim();
    // Street text shorter than four characters fails; an empty street is simply not sent.
    if (!TextUtils.isEmpty(street)) {
      if (street.length() >= 4) {
        formContact.setAddress(street);
      } else {
        if (checkCn) {
          ivErrorAddress.setVisibility(View.VISIBLE);
          errorAddress = getString(R.string.contact_address_error);
          DialogUtils.showMessageIfTrue(getActivity(), errorAddress, pass);
        }
        pass = false;
      }
    }
    return pass;
  }

  /**
   * Shows the shared loading dialog, then sends formContact with isEditMode. On success the dialog
   * is dismissed, a toast appears, the screen finishes and ContactSavedEvent is posted on the
   * default EventBus. On failure the dialog is dismissed, the toast appends the throwable's
   * message, and the screen stays open for another try.
   */
  private void saveContact() {
    EventTracker.trackMyPassengerPreservationClick(getActivity());
    LoadingDialog.INSTANCE.show(getActivity());
    ApiClient.getInstance().saveContact(getActivity(), isEditMode, formContact, new ResultCallback<ResultModel>() {

      @Override
      public void onDataSuccess(ResultModel resultModel) {

      }

      @Override
      public void onDataError(ResultModel resultModel) {

      }

      @Override protected void onNoDataSuccess() {
        super.onNoDataSuccess();
        LoadingDialog.INSTANCE.dismiss();
        ToastUtils.showShortToast(getString(R.string.contact_save_success));
        MineContactActivity.this.finish();
        de.greenrobot.event.EventBus.getDefault().post(new ContactSavedEvent());
      }

      @Override public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        LoadingDialog.INSTANCE.dismiss();
        ToastUtils.showShortToast(
            getString(R.string.contact_save_failed) + "，" + throwable.getMessage());
      }
    });
  }

  private void deleteContact() {
    EventTracker.trackMyPassengerDeleteClick(getActivity());
    // Reached only through confirmDelete, and the delete button is visible only in edit mode, so
    // originalContact is set here.
    String id = originalContact.getId();
    LoadingDialog.INSTANCE.show(getActivity());
    ApiClient.getInstance().deleteContact(getActivity(), id, new ResultCallback<ResultModel>() {
      @Override
      public void onDataSuccess(ResultModel resultModel) {

      }
      @Override
      public void onDataError(ResultModel resultModel) {

      }

      @Override
      protected void onNoDataSuccess() {
        super.onNoDataSuccess();
        LoadingDialog.INSTANCE.dismiss();
        ToastUtils.showShortToast(getString(R.string.contact_delete_success));
        MineContactActivity.this.finish();
        // Posts the same ContactSavedEvent as a save, so listeners handle a delete the same way.
        de.greenrobot.event.EventBus.getDefault().post(new ContactSavedEvent());
      }

      @Override public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        LoadingDialog.INSTANCE.dismiss();
        ToastUtils.showShortToast(
            getString(R.string.contact_delete_failed) + "," + throwable.getMessage());
      }
    });
  }

  /**
   * For the back key, super.onKeyDown is not called, so the base handling of that key is skipped
   * and onBackPressed alone decides whether to leave.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBackPressed();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public void onBackPressed() {
    // A silent validation only to rebuild formContact for the progress comparison; no icons or
    // messages appear.
    validateForm(false);
    // 未保存提示
    if (null != originalContact && originalContact.getContactProgress() != formContact
        .getContactProgress()) {
      // Only a change in getContactProgress triggers the prompt. Add mode, or an unchanged
      // progress, closes the screen directly.
      confirmLeave();
    } else {
      super.onBackPressed();
    }
  }
}
