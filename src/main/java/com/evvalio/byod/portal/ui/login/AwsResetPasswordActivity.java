/*
 * Runs a reset-password screen whose form and action depend on the resetPasswordState field. In
 * the first two states the account and code form is shown: the send-code link starts a 60-second
 * countdown and asks for an SMS code, and the action button asks the server to check that code. In
 * the change-password state a second form is shown, and the action button sends the new password,
 * either RSA-encrypted in the query or plainly in a POST body. Every request address is
 * PreferenceHelper.getDomain plus a command name, and results come back through callback objects
 * given this activity. State, account and code are kept across recreation in the saved-instance
 * bundle.
 */
package com.evvalio.byod.portal.ui.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.common.EditTextUtil;
import com.evvalio.byod.portal.countdown.CodeCountDownTimer;
import com.evvalio.byod.portal.countdown.CountDownListener;
import com.evvalio.byod.portal.modelkit.other.AwsBaseActivity;
import com.evvalio.byod.portal.modelkit.widget.AwsClearWriteEditText;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.finddreams.languagelib.MultiLanguageUtil;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.regex.Pattern;

public class AwsResetPasswordActivity extends AwsBaseActivity implements CountDownListener, View.OnClickListener {
  /**
   * Matches 11-digit strings whose leading digits fall in one of the listed prefix groups, for
   * example 13812345678.
   */
  public static final String MOBILE_PHONE_PATTERN = "^((13[0-9])|(15[0-9])|(18[0-9])|(14[7])|(17[0|3|6|7|8]))\\d{8}$";

  /**
   * The same text as the bundle key that onSaveInstanceState and onCreate use for the state
   * ordinal.
   */
  public static final String STATE = "RESET_STATE";

  LinearLayout backLay;

  AwsClearWriteEditText accountAwsClearWriteEditText;

  AwsClearWriteEditText verifyCodeAwsClearWriteEditText;

  TextView verifyCodeTextView;

  AwsClearWriteEditText passwordAwsClearWriteEditText;

  AwsClearWriteEditText passwordConfirmAwsClearWriteEditText;

  TextView resetToast;

  Button actionButton;

  /**
   * The account a code was last requested for; it is set when the send-code link is tapped and
   * compared with the field before the code is checked.
   */
  String account;

  String verificationCode;

  /**
   * Chooses which form updateViewByResetPasswordState shows and which request
   * handleActionButtonClicked sends.
   */
  ResetPasswordState resetPasswordState = ResetPasswordState.RESET_PASSWORD_INIT;

  Handler handler = null;

  /**
   * Picks the encrypted reset command over the plain one; it starts false.
   */
  boolean isRsa = false;

  /**
   * Seconds left in the countdown, or -1 before the first tick; it is not saved in the bundle.
   */
  private long tickTime = -1L;

  private RelativeLayout verifyCodeTextLay;

  private TextView titleText;

  /**
   * The code as entered when it was checked; the reset request sends it again.
   */
  private String verifyCode;

  /**
   * In RESET_PASSWORD_INIT neither branch matches, so a click does nothing.
   */
  private void handleActionButtonClicked() {
    if (this.resetPasswordState.equals(ResetPasswordState.RESET_PASSWORD_VERIFY_CODE)) {
      this.verifyCode = this.verifyCodeAwsClearWriteEditText.getText();
      // If the account was edited after the code was sent, the code is not checked; the link is
      // relabelled and disabled instead.
      if (!this.accountAwsClearWriteEditText.getText().toString().equals(this.account)) {
        setVerifyCodeEnable(false);
        this.verifyCodeTextView.setText(R.string.send_code);
      } else {
        // Language type 1 gives "en"; every other value, 2 included, keeps "cn".
        int type = MultiLanguageUtil.getInstance().getLanguageLocaleType();
        String url = "cn";
        if (type != 2 && type == 1)
          url = "en";
        // For example, account "+86 138" and code "1234" encode to mobile=%2B86+138&smsCode=1234.
        url = PreferenceHelper.getDomain(this) + "/r/jd?cmd=com.evvalio.apps.sms.resetpassword.verify_code&mobile=" + encodeQueryValue(this.account) + "&smsCode=" + encodeQueryValue(this.verifyCode) + "&lang=" + url;
        com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
        builder.url(url);
        client.newCall(builder.build()).enqueue(new VerifyCodeCallback(this));
      } 
    } else if (this.resetPasswordState.equals(ResetPasswordState.RESET_PASSWORD_CHANGE_PASSWORD)) {
      String password = this.passwordAwsClearWriteEditText.getText();
      String confirmPassword = this.passwordConfirmAwsClearWriteEditText.getText();
      // Both fields must be non-empty before they are compared.
      if (isPasswordLengthValid(password) && isPasswordLengthValid(confirmPassword)) {
        if (!password.equals(confirmPassword)) {
          this.resetToast.setText(R.string.aws_rce_change_password_not_equal);
        } else {
          int type = MultiLanguageUtil.getInstance().getLanguageLocaleType();
          String lang = "cn";
          if (type != 2) {
            if (type == 1)
              lang = "en";
          }
          if (this.isRsa) {
            // Stays empty if encryption throws, and then no request is sent.
            String encrypted = "";
            try {
              encrypted = com.evvalio.byod.portal.crypto.RsaEncryptor.encryptRsa(password, "MIGfMA0GCSfNOJt2WBXNROUSU5BRFDFTpXSRgCBEm214CvQFlRuS5MY+DUpkmS+i1j8LGIROkQ0TyszxJ7NQMuxXQm8ylmUH2jlBf90DTp+ZsIrqauWtpgu2GrThUglcDhs3GN+9DtWBVEqfrHEr200GyRoZ0mW9UXqa9GeVLT1IzA4+OdjAdUKg0FNmeHcHuH12eXTtkLEtHdyKiXXINTRN");
            } catch (GeneralSecurityException generalSecurityException) {
              generalSecurityException.printStackTrace();
            } 
            if (!TextUtils.isEmpty(encrypted)) {
              // The variable now holds the full address; the encrypted text is URL-encoded so
              // characters such as '+' or '/' keep their meaning in the query.
              encrypted = PreferenceHelper.getDomain(this) + "/r/jd?cmd=com.evvalio.apps.sms.resetpassword.reset_rsa_password&mobile="
                      + encodeQueryValue(this.account) + "&smsCode=" + encodeQueryValue(this.verifyCode) + "&newPassword=" + encodeQueryValue(encrypted) + "&lang=" + lang;
              com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
              com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
              builder.url(encrypted);
              client.newCall(builder.build()).enqueue(new RsaResetPasswordCallback(this));
            } 
          } else {
            // This address carries only the account, code and language.
            String url = PreferenceHelper.getDomain(this) + "/r/jd?cmd=com.evvalio.apps.sms.resetpassword.reset_password&mobile="
                    + encodeQueryValue(this.account) + "&smsCode=" + encodeQueryValue(this.verifyCode) + "&lang=" + lang;
            com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
            com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
            builder.url(url);
            // The new password goes in a POST form body, not in the query of the address.
            builder.post(new com.squareup.okhttp.FormEncodingBuilder().add("newPassword", password).build());
            client.newCall(builder.build()).enqueue(new ResetPasswordCallback(this));
          } 
        } 
      } else {
        // An empty password or confirmation shows the format error.
        this.resetToast.setText(R.string.aws_rce_password_format_error);
      } 
    } 
  }

  /**
   * Used by both password watchers: OK stays disabled until both fields hold at least one
   * character, and each edit clears a visible error (0 is View.VISIBLE).
   */
  final void handlePasswordTextChanged() {
    String password = this.passwordAwsClearWriteEditText.getText();
    String confirmPassword = this.passwordConfirmAwsClearWriteEditText.getText();
    if (password.length() < 1 || confirmPassword.length() < 1) {
      this.actionButton.setEnabled(false);
    } else {
      this.actionButton.setEnabled(true);
    } 
    if (this.resetToast.getVisibility() == 0)
      this.resetToast.setText(null);
  }

  /**
   * Records the account first, then warns on an empty account or missing network, or else starts
   * the countdown and asks for a code.
   */
  private void handleVerifyCodeClicked() {
    this.account = this.accountAwsClearWriteEditText.getText();
    if (TextUtils.isEmpty(this.account)) {
      Toast.makeText(this, R.string.aws_rce_account_length_error, Toast.LENGTH_SHORT).show();
    } else if (EditTextUtil.isNetworkConnected(this)) {
      // The timer is started before the request is queued and is passed to SendCodeCallback
      // together with this activity.
      CodeCountDownTimer code = new CodeCountDownTimer();
      code.setListener(this);
      code.start2(60000L);
      int type = MultiLanguageUtil.getInstance().getLanguageLocaleType();
      String lang = "cn";
      if (type != 2) {
        if (type == 1)
          lang = "en";
      } 
      String str = PreferenceHelper.getDomain(this) + "/r/jd?cmd=com.evvalio.apps.sms.resetpassword.send_code&mobile=" + encodeQueryValue(this.account) + "&lang=" + lang;
      com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
      com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
      builder.url(str);
      client.newCall(builder.build()).enqueue(new SendCodeCallback(this, code));
    } else {
      Toast.makeText(this, R.string.aws_rce_group_network_error, Toast.LENGTH_SHORT).show();
    } 
  }

  /**
   * Watchers for the account and code fields, plus a focus listener for the code field's
   * underline.
   */
  private void initEditTextListener() {
    this.accountAwsClearWriteEditText.addTextChangedListener(new AccountTextWatcher(this));
    this.verifyCodeAwsClearWriteEditText.addTextChangedListener(new VerifyCodeTextWatcher(this));
    this.verifyCodeAwsClearWriteEditText.addOnFocusChangeListener(new UnderlineFocusListener(this));
  }

  private void initPasswordEditTextListener() {
    this.passwordAwsClearWriteEditText.addTextChangedListener(new NewPasswordTextWatcher(this));
    this.passwordConfirmAwsClearWriteEditText.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
  }

  /**
   * Also looks up the send-code text and its layout inside the code field, then draws the form for
   * the current state, which onCreate restores first.
   */
  private void initView() {
    this.titleText = (TextView)findViewById(R.id.text_forget_pwd);
    this.accountAwsClearWriteEditText = (AwsClearWriteEditText)findViewById(R.id.account);
    this.verifyCodeAwsClearWriteEditText = (AwsClearWriteEditText)findViewById(R.id.verifyCode);
    this.passwordAwsClearWriteEditText = (AwsClearWriteEditText)findViewById(R.id.newPassword);
    this.passwordConfirmAwsClearWriteEditText = (AwsClearWriteEditText)findViewById(R.id.confirmPassword);
    this.verifyCodeTextView = (TextView)this.verifyCodeAwsClearWriteEditText.findViewById(R.id.tv_verifyCode);
    this.verifyCodeTextLay = (RelativeLayout)this.verifyCodeAwsClearWriteEditText.findViewById(R.id.cwt_right_code);
    this.resetToast = (TextView)findViewById(R.id.resetToast);
    this.actionButton = (Button)findViewById(R.id.actionButton);
    this.underline = findViewById(R.id.underline);
    this.underlineFocus = findViewById(R.id.underline_focus);
    updateViewByResetPasswordState();
  }

  /**
   * "13812345678" matches; "12812345678" does not, since 12 is not a listed prefix.
   */
  public static boolean isMobileNumber(String number) {
    return Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(14[7])|(17[0|3|6|7|8]))\\d{8}$").matcher(number).matches();
  }

  /**
   * String.valueOf turns null into the text "null"; UTF-8 support is required on every Java
   * platform, so the catch is not expected to run.
   */
  private static String encodeQueryValue(String value) {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException ex) {
      throw new IllegalStateException(ex);
    }
  }

  /**
   * Returns true for any non-empty string, so a single character passes.
   */
  private boolean isPasswordLengthValid(String password) {
    boolean empty = TextUtils.isEmpty(password);
    boolean valid = true;
    if (empty)
      return false;
    if (password.length() < 1)
      valid = false;
    return valid;
  }

  /**
   * Keeps clickability, colour (red when enabled, gray otherwise) and the surrounding layout's
   * enabled flag in step.
   */
  final void setVerifyCodeEnable(boolean enable) {
    this.verifyCodeTextView.setClickable(enable);
    TextView textView = this.verifyCodeTextView;
    Resources resources = this.getResources();
    int colorRes = enable ? R.color.text_red : R.color.color_gray_text;
    textView.setTextColor(resources.getColor(colorRes));
    this.verifyCodeTextLay.setEnabled(enable);
  }

  /**
   * The change-password state shows the reset form with OK disabled until
   * handlePasswordTextChanged enables it; the other two states show the code form.
   */
  final void updateViewByResetPasswordState() {
    if (!this.resetPasswordState.equals(ResetPasswordState.RESET_PASSWORD_INIT) && !this.resetPasswordState.equals(ResetPasswordState.RESET_PASSWORD_VERIFY_CODE)) {
      ((TextView)findViewById(R.id.text_forget_pwd)).setText(R.string.aws_rce_reset_password);
      findViewById(R.id.ll_verifyCode).setVisibility(View.GONE);
      findViewById(R.id.ll_reset_password).setVisibility(View.VISIBLE);
      initPasswordEditTextListener();
      this.actionButton.setText(R.string.aws_rce_OK);
      this.actionButton.setEnabled(false);
    } else {
      ((TextView)findViewById(R.id.text_forget_pwd)).setText(R.string.aws_forgot_pwd);
      findViewById(R.id.ll_verifyCode).setVisibility(View.VISIBLE);
      findViewById(R.id.ll_reset_password).setVisibility(View.GONE);
      initEditTextListener();
      // In INIT the link starts disabled.
      if (this.resetPasswordState.equals(ResetPasswordState.RESET_PASSWORD_INIT)) {
        setVerifyCodeEnable(false);
      } else {
        // After recreation tickTime is back to -1, so the link is enabled; mid-countdown, for
        // example at 42, it stays disabled.
        long time = this.tickTime;
        if (time == 60L || time == -1L) {
          setVerifyCodeEnable(true);
        } else {
          setVerifyCodeEnable(false);
        } 
      } 
    } 
  }

  /**
   * Only the action button and the send-code text are routed here; other ids are ignored.
   */
  public void onClick(View view) {
    int id = view.getId();
    if (id != R.id.actionButton) {
      if (id == R.id.tv_verifyCode)
        handleVerifyCodeClicked();
    } else {
      handleActionButtonClicked();
    } 
  }

  View underline;

  View underlineFocus;

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    com.gyf.immersionbar.ImmersionBar statusBar = com.gyf.immersionbar.ImmersionBar.with(this);
    statusBar.statusBarColor(R.color.white);
    statusBar.statusBarDarkFont(true);
    statusBar.fitsSystemWindows(true);
    statusBar.init();
    setContentView(R.layout.activity_aws_reset_password);
    AndroidEmoji.init(this);
    this.handler = new Handler();
    // The restore must come before initView, which reads resetPasswordState to pick the form.
    if (savedInstanceState != null) {
      // Ordinals with no matching constant fall back to RESET_PASSWORD_INIT through valueOf(int).
      this.resetPasswordState = ResetPasswordState.valueOf(savedInstanceState.getInt("RESET_STATE"));
      this.account = savedInstanceState.getString("RESET_ACCOUNT");
      this.verifyCode = savedInstanceState.getString("RESET_VERIFY_CODE");
    }
    initView();
    this.verifyCodeTextView.setOnClickListener(this);
    this.actionButton.setOnClickListener(this);
    this.backLay = (LinearLayout)findViewById(R.id.back_btn);
    this.backLay.setOnClickListener(new BackClickListener(this));
  }

  /**
   * At the end of the countdown the link is relabelled and enabled again.
   */
  public void onFinish() {
    this.verifyCodeTextView.setText(R.string.aws_rce_verify_code_get_again);
    setVerifyCodeEnable(true);
  }

  protected void onSaveInstanceState(Bundle outState) {
    // The ordinal is stored, not the name, so reordering the constants changes what a saved bundle
    // restores.
    outState.putInt("RESET_STATE", this.resetPasswordState.ordinal());
    outState.putString("RESET_ACCOUNT", this.account);
    outState.putString("RESET_VERIFY_CODE", this.verifyCode);
    super.onSaveInstanceState(outState);
  }

  /**
   * A millisUntilFinished of 59400 gives tickTime 59 and the label "59 s", because integer
   * division drops the fraction.
   */
  public void onTick(long millisUntilFinished) {
    this.tickTime = millisUntilFinished / 1000L;
    TextView textView = this.verifyCodeTextView;
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(this.tickTime);
    stringBuilder.append(" s");
    textView.setText(stringBuilder.toString());
    setVerifyCodeEnable(false);
  }

  /**
   * The declaration order fixes the ordinals saved in the bundle.
   */
  enum ResetPasswordState {
    RESET_PASSWORD_INIT, RESET_PASSWORD_VERIFY_CODE, RESET_PASSWORD_CHANGE_PASSWORD;

    /**
     * Linear search; any ordinal outside 0..2 returns RESET_PASSWORD_INIT instead of throwing.
     */
    public static ResetPasswordState valueOf(int ordinal) {
      for (ResetPasswordState resetPasswordState : values()) {
        if (ordinal == resetPasswordState.ordinal())
          return resetPasswordState;
      }
      return RESET_PASSWORD_INIT;
    }
  }
}
