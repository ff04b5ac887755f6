/*
 * Verifies a security code for binding this terminal to the account, with a countdown for when a
 * new code may be requested. When the user is logged in, the typed code goes to the terminal-bind
 * service, and the result is broadcast on EventBus as a TerminalEvent carrying TerminalBindCache's
 * bindCount. When the user is not logged in, a background thread logs in with the stored
 * credentials plus the code. It hands the outcome to ValidateMessageHandler, which on success may
 * delete other bound terminals and then opens the main tab. A Timer ticks once a second into
 * mCountDownHandler, which updates the resend link's label and whether it can be clicked.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.videogo.util.MD5Util;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.mcu.iVMS.ui.component.ClearEditText;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.TerminalBindCache;
import unnamed.TerminalEvent;

public class TerminalValidateCompleteActivity extends BaseActivity
    implements View.OnClickListener {
  /**
   * Created in onCreate from BizFactory; it serves both the bind request and the resend-code
   * request.
   */
  private ITerminalBindBiz mTerminalBindBiz;

  /**
   * The shared AccountManager instance that supplies the user name, password, hardware code and
   * terminal name used in every request.
   */
  AccountManager localInfo;
  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.validate_hint_tv)
  TextView mValidateHintTv;
  @BindView(R.id.terminal_validate_complete)
  TextView mCompleteTv;
  @BindView(R.id.terminal_validate_code_et)
  ClearEditText mTerminalVaildateCodeEt;
  @BindView(R.id.retry_get_validate_code)
  TextView mRetryGetCodeTv;

  private boolean isPhone;
  /**
   * Built in onCreate on the main thread, so messages posted from the login worker thread are
   * handled on the UI thread; sendMessage does nothing while it is still null.
   */
  protected ValidateMessageHandler mHandler = null;
  /**
   * Holds the running countdown so a restart or onDestroy can cancel it; a value of null means no
   * countdown has started.
   */
  private Timer mCountDownTimer = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.account_terminal_vaildate_complete_page);

    ButterKnife.bind(this);

    mTitleBar.setTitle(R.string.input_security_code);
    mTitleBar.addBackButton(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });

    Intent intent = getIntent();
    isPhone = intent.getBooleanExtra("PHONE", false);

    localInfo = AccountManager.getInstance();
    mTerminalBindBiz = BizFactory.create(ITerminalBindBiz.class);
    mHandler = new ValidateMessageHandler();

    // The resend link starts disabled and counting down as soon as the screen opens.
    startCountDown();
    mCompleteTv.setOnClickListener(this);
    mRetryGetCodeTv.setOnClickListener(this);

    // Only the button's background changes with the input; clicking is not blocked, so an empty
    // code can still reach the logged-in branch of onClick.
    mTerminalVaildateCodeEt.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String content = charSequence.toString();
        if (!TextUtils.isEmpty(content)) {
          mCompleteTv.setBackgroundResource(R.drawable.shape_btn_red_bg);
        } else {
          mCompleteTv.setBackgroundResource(R.drawable.shape_btn_gray_bg);
        }
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });
  }

  /**
   * Receives one message per Timer tick; msg.what holds the seconds left, and zero or less
   * re-enables the resend link.
   */
  @SuppressLint("HandlerLeak") private Handler mCountDownHandler = new Handler() {
    @Override public final void handleMessage(Message msg) {
      LogUtil.debugLog("TerminalValidateComplet", "msg:what:" + msg.what);
      // From 60, the first tick after one second sends 59, and so on down to 0 at sixty seconds,
      // when the link becomes clickable again; a final -1 then arrives and leaves it enabled.
      if (msg.what > 0) {
        mRetryGetCodeTv.setText(
            getString(R.string.register_reget_verify_code) + "（" + msg.what + "）");
        mRetryGetCodeTv.setClickable(false);
      } else {
        mRetryGetCodeTv.setText(getString(R.string.register_reget_verify_code));
        mRetryGetCodeTv.setClickable(true);
      }
      super.handleMessage(msg);
    }
  };

  /**
   * The complete button goes down one of two paths depending on login state; the resend link asks
   * the server for a new code and restarts the countdown once it succeeds.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.terminal_validate_complete:
        // Logged in, the code is sent straight to the bind service along with this device's
        // hardware code and terminal name.
        if (AccountManager.isLoggedIn()) {

          showWaitingDialog();
          LogUtil.debugLog("TerminalValidateComplet",
              mTerminalVaildateCodeEt.getText().toString()
                  + "getHardwareCode:"
                  + localInfo.getHardwareCode()
                  + "name:"
                  + localInfo.getTerminalName()
                  + " name:"
                  + AccountManager.getUserName());
          Observable bindTask = mTerminalBindBiz.terminalBind(mTerminalVaildateCodeEt.getText().toString(),
              localInfo.getHardwareCode(), localInfo.getTerminalName()).compose(Utils.applySchedulers());
          bindTask.subscribe(new Subscriber() {
            @Override public void onCompleted() {

            }

            // Failure closes the progress dialog and tells why; the screen stays open.
            @Override public void onError(Throwable e) {
              LogUtil.debugLog("TerminalValidateComplet", "e" + e);
              if (isWaitingDialogShowing()) {
                dismissWaitingDialog();
              }
              // Errors other than VideoGoNetSDKException report code 0, which always falls through
              // to the generic message.
              int errorCode = e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
              showToast(errorCode == 101011 ? R.string.register_verify_code_is_incorrect : R.string.verify_code_check_fail,
                  errorCode);
            }

            @Override public void onNext(Object o) {
              if (isWaitingDialogShowing()) {
                dismissWaitingDialog();
              }

              LogUtil.debugLog("TerminalValidateComplet",
                  "validateType:" + TerminalBindCache.getInstance().bindCount);
              EventBus.getDefault()
                  .post(new TerminalEvent(TerminalBindCache.getInstance().bindCount));
              // A bindCount of 1 leaves this screen open after a successful bind; every other
              // count closes it.
              if (TerminalBindCache.getInstance().bindCount != 1) {
                finish();
              }
            }
          });
        } else {
          // Not logged in, the code rides along with a full login instead; empty input and lack of
          // network are rejected before any dialog appears.
          String verifyCode = mTerminalVaildateCodeEt.getText().toString();
          if (TextUtils.isEmpty(verifyCode)) {
            showToastResource(R.string.hardware_fail_input_null_exception);
            return;
          }
          if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToastResource(R.string.hardware_fail_network_exception);
            return;
          }
          showWaitingDialog();
          // The login call blocks, so it runs off the UI thread and reports back only through
          // sendMessage.
          new Thread() {
            @Override public void run() {
              // Kept if login returns null without throwing, so the failure toast still shows a
              // code.
              int errorCode = 100000;
              String userInfo = null;
              try {
                LogUtil.debugLog("TerminalValidateComplet",
                    "登陆参数：" + localInfo.userNamePrefix + localInfo.userName);
                userInfo = AccountLoginService.getInstance().login(localInfo.userNamePrefix + localInfo.userName,
                    localInfo.getPassword(), "", verifyCode);
              } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
              }

              // A non-null login result is saved as the new session before the handler finishes
              // the flow.
              if (userInfo != null) {
                Utils.onLoginSuccess();
                localInfo.saveLoginInfo(userInfo, localInfo.userName, localInfo.getPassword());

                sendMessage(TerminalValidateCompleteActivity.ValidateMessageHandler.VERIFY_SUCCESS,
                    0);
              } else {
                sendMessage(TerminalValidateCompleteActivity.ValidateMessageHandler.VERIFY_FAIL,
                    errorCode);
              }
            }
          }.start();
        }
        break;
      case R.id.retry_get_validate_code:
        // The request uses the stored user name and the MD5 of the stored password; a success only
        // restarts the countdown.
        Observable validateTask = mTerminalBindBiz.terminalBindValidateByPhoneOrEmail(localInfo.userName,
            MD5Util.md5(localInfo.getPassword()), 0).compose(Utils.applySchedulers());
        validateTask.subscribe(new Subscriber() {
              @Override public void onCompleted() {
              }

              @Override public void onError(Throwable e) {

                LogUtil.debugLog("TerminalValidateComplet", "e" + e);
                if (isWaitingDialogShowing()) {
                  dismissWaitingDialog();
                }

                // Failures that are not VideoGoNetSDKException are logged but give the user no
                // message.
                if (e instanceof VideoGoNetSDKException) {
                  showGetCodeError(((VideoGoNetSDKException) e).getErrorCode());
                }
              }

              @Override public void onNext(Object o) {
                if (isWaitingDialogShowing()) {
                  dismissWaitingDialog();
                }
                sendMessage(
                    TerminalValidateCompleteActivity.ValidateMessageHandler.COUNT_DOWN, 0);
              }
            });
        break;
    }
  }

  /**
   * Four server codes have their own message; any other code shows the generic get-code failure
   * with the number attached.
   */
  private void showGetCodeError(int errorCode) {
    switch (errorCode) {
      case 101013:
        showToastResource(R.string.user_name_not_exist);
        break;
      case 101014:
        showToastResource(R.string.password_error);
        break;
      case 101060:
        showToastResource(R.string.hardware_verify_account_not_bind_phone);
        break;
      case 101010:
        showToastResource(R.string.obtain_verify_code_fail);
        break;

      default:
        showToast(R.string.get_security_code_fail, errorCode);
        break;
    }
  }

  /**
   * Each call replaces any earlier countdown with a fresh sixty-second one.
   */
  private void startCountDown() {
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
    // Drops ticks already queued by the old timer so they cannot overwrite the restarted label.
    mCountDownHandler.removeCallbacksAndMessages(null);
    // Kept in a final local so the task can cancel its own timer without touching the field, which
    // a later restart may have replaced.
    final Timer timer = new Timer();
    mCountDownTimer = timer;
    timer.schedule(new TimerTask() {
      int countDown = 60;

      @Override public void run() {
        countDown--;
        LogUtil.debugLog("timer", "" + countDown);
        Message message = Message.obtain();
        // Only the tick that takes the count to -1 stops the task and its timer; every earlier
        // tick, zero included, is passed on as is.
        if (countDown != -1) {
          message.what = countDown;
        } else {
          message.what = -1;
          cancel();
          timer.cancel();
        }

        mCountDownHandler.sendMessage(message);
      }
    }, 1000, 1000);
  }

  /**
   * Stopping the timer and clearing queued ticks keeps the handler from updating views after the
   * activity is gone.
   */
  @Override protected void onDestroy() {
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
    mCountDownHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /**
   * Handles the results of the logged-out login flow on the UI thread; msg.what picks the case and
   * msg.arg1 carries an error code.
   */
  final class ValidateMessageHandler extends Handler {

    public static final int VERIFY_SUCCESS = 1001;
    public static final int VERIFY_FAIL = 1002;
    public static final int GET_CODE_FAIL = 1003;
    public static final int COUNT_DOWN = 1004;

    @Override public final void handleMessage(Message msg) {

      switch (msg.what) {
        case VERIFY_FAIL:
          dismissWaitingDialog();
          // 101011 gets the incorrect-code message; every other code is shown as a general login
          // failure along with its number.
          switch (msg.arg1) {
            case 101011:
              showToast(R.string.register_verify_code_is_incorrect, msg.arg1);
              break;

            default:
              showToast(R.string.login_fail, msg.arg1);
              break;
          }
          break;
        case VERIFY_SUCCESS:

          dismissWaitingDialog();
          LogUtil.debugLog("TerminalValidateComplet", "未登陆，然后进行登陆验证成功，接下来进行删除");

            LogUtil.debugLog("TerminalValidateComplet",
                "开始删除，" + TerminalBindCache.getInstance().message + "myCode:"
                    + AccountManager.getInstance().getHardwareCode());
            // Only when the cached bindCount is 4 are the terminals in TerminalBindCache.message
            // deleted, paired with this device's hardware code.
            if (TerminalBindCache.getInstance().bindCount == 4) {
              Observable deleteTask = BizFactory.create(ITerminalBindBiz.class)
                  .deleteBindTerminals("", "", TerminalBindCache.getInstance().message,
                      AccountManager.getInstance().getHardwareCode())
                  .compose(Utils.applySchedulers());
              // The delete result is only logged, and navigation below does not wait for it.
              deleteTask.subscribe(new Subscriber() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                      LogUtil.debugLog("TerminalValidateComplet", "e" + e);
                    }

                    @Override public void onNext(Object o) {
                      LogUtil.debugLog("TerminalValidateComplet", "登陆验证成功，接下来进行删除成功");
                    }
                  });

          }

          dismissWaitingDialog();
          // The user is moved to the main tab and this screen closes, whether or not the delete
          // branch ran.
          ActivityUtils.goToMainTab(TerminalValidateCompleteActivity.this);

          finish();

          break;

        case GET_CODE_FAIL:
          showGetCodeError(msg.arg1);
          break;
        case COUNT_DOWN:
          startCountDown();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Wraps a result in a recycled Message for mHandler, with arg1 holding the error code or 0 and
   * arg2 always 0.
   */
  protected final void sendMessage(int what, int arg1) {
    if (mHandler != null) {
      Message msg = Message.obtain();
      msg.what = what;
      msg.arg1 = arg1;
      msg.arg2 = 0;
      mHandler.sendMessage(msg);
    }
  }
}
