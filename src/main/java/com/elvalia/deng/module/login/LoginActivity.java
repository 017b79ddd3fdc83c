/*
 * Runs the login screen: account and password login, QQ and Sina Weibo sign-in, and links to
 * registration and password recovery. Every login path builds a LoginAction, shows a wait dialog
 * tied to its task and sends it; the base class then reports back through NoticeSuccess or
 * NoticeError. On success the auto-login box decides what is saved, a pending ILoginSuccess
 * listener from needLogined is called once and cleared, push alias and tags are set, and the
 * screen closes. A third-party login rejected with code 988 or 986 leads to a bind form or a
 * register screen, whose result returns through onActivityResult as an account login.
 */
package com.elvalia.deng.module.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.forgotpassword.ForgotPasswordActivity;
import com.elvalia.deng.module.register.RegisterActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.sns.qq.MyQQ;
import com.elvalia.deng.sns.weibo.AccessTokenKeeper;
import com.elvalia.deng.sns.weibo.unused.onLoginComplete;
import com.elvalia.deng.util.LOG;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick dispatches on view id for every button wired here.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	// Sina Weibo
	private WeiboAuth mWeiboAuth;
	/**
	 * Loaded from storage in initSinaWeibo, replaced by the token parsed in
	 * AuthListener.onComplete, and read by loginWithWeiboToken.
	 */
	private Oauth2AccessToken mAccessToken;
	/**
	 * Created on the first Weibo button press and reused after that; onActivityResult forwards SSO
	 * results to it.
	 */
	private SsoHandler mSsoHandler;

	/**
	 * Static, so it outlives any single instance of this screen; initView skips auto login while
	 * it is true.
	 */
	public static boolean isLogout = false; // 用于登出后不允许重新自动登入标志
	/**
	 * Set by needLogined only when it has to open this screen; NoticeSuccess calls it once and
	 * clears it, and each needLogined call clears it first so an older listener never fires for a
	 * newer request.
	 */
	private static ILoginSuccess iLoginSuccess = null;
	private CheckBox autoLogin;
	/**
	 * Caller's id from the launching intent, passed back unchanged to the listener on success.
	 */
	private int actionId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		findViewById(R.id.qq_login_btn).setOnClickListener(this);
		findViewById(R.id.weibo_login_btn).setOnClickListener(this);
		// The forgot-password button is drawn underlined and anti-aliased so it reads as a link.
		findViewById(R.id.fotgotPassword).setOnClickListener(this);
		((Button) findViewById(R.id.fotgotPassword)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		((Button) findViewById(R.id.fotgotPassword)).getPaint().setAntiAlias(true);
		findViewById(R.id.account_login_btn).setOnClickListener(this);
		this.initLoginCallback();

		// initView may send an auto login at once, so the click listeners and callbacks above are
		// set before it.
		initView();

		initSinaWeibo();

		// Defaults to 0 when the launching intent has no actionId extra.
		actionId = getIntent().getIntExtra("actionId", 0);
	}

	/**
	 * Fills the account and password fields from saved preferences and sets the checkbox; when
	 * auto login was saved and the user has not logged out, it logs in right away with those saved
	 * values.
	 */
	private void initView() {
		setTitleBar(R.string.back, R.string.userlogin, false, R.string.register);
		autoLogin = (CheckBox) findViewById(R.id.login_autologin);
		autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}
		});
		((EditText) findViewById(R.id.login_account)).setText(SharePre.getLoginAccount());
		((EditText) findViewById(R.id.login_pwd)).setText(SharePre.getPassword());
		if (!TextUtils.isEmpty(SharePre.getPassword())) {
			autoLogin.setChecked(true);
		}
		else {
			autoLogin.setChecked(false);
		}
		// This block sets the final checkbox state: checked only when auto login was saved and
		// isLogout is false, whatever the password check above chose.
		if (SharePre.getAutoLogin() && !isLogout) {
			autoLogin.setChecked(true);
			// Reads the fields just filled in, so empty saved values bring up a prompt instead of
			// a request.
			doAccountLogin();
		}
		else {
			autoLogin.setChecked(false);
		}
	}

	/**
	 * Reports whether the shared QQ auth holds a valid session with an open id; returns false when
	 * MyQQ.mQQAuth has not been created yet.
	 */
	public static boolean ready(Context context) {
        if (MyQQ.mQQAuth == null) {
            return false;
        }
        boolean ready = MyQQ.mQQAuth.isSessionValid() && MyQQ.mQQAuth.getQQToken().getOpenId() != null;
        return ready;
    }

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.qq_login_btn: // QQ登陆
			// A non-cancelable wait dialog kept in progressDialog so later callbacks and error
			// handlers can dismiss it.
			progressDialog = ProgressDialog.show(this, "提示", "请稍后...", false, false);
			progressDialog.show();
			// A new MyQQ is built on every press and handed this activity and the wait dialog.
			myQQ = new MyQQ(this, this, progressDialog);
			myQQ.onClickLogin();
			break;
		case R.id.weibo_login_btn: // 新浪微博
			progressDialog = ProgressDialog.show(this, "提示", "请稍后...", false, false);
			progressDialog.show();
			if (mSsoHandler == null) {
				mSsoHandler = new SsoHandler(this, mWeiboAuth);
			}
			// Marks the next activity result as belonging to Weibo SSO, so onActivityResult routes
			// it to mSsoHandler.
			sinaWeiboRequest = true;
			// The outcome arrives in AuthListener, which logs in with the token or dismisses the
			// dialogs.
			mSsoHandler.authorize(new AuthListener());
			break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			// Request code 0 keeps the result out of the Weibo branch; on RESULT_OK the returned
			// username fills the account field and the password is cleared.
			startActivityForResult(registerIntent, 0);
			break;
		case R.id.fotgotPassword:
			intent = new Intent(this, ForgotPasswordActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.account_login_btn:
			doAccountLogin();
			break;
		}
	}

	/**
	 * Used as the request code when opening registration with a token, and as a result code in
	 * onActivityResult that triggers an account login with the returned credentials.
	 */
	public static final int REGISTER_WITH_TOKEN = 10;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Weibo SSO results come back under a request code other than 0 and REGISTER_WITH_TOKEN,
		// so while a Weibo request is pending those go to the SSO handler; the flag is then
		// cleared so later results fall to the branches below.
		if (sinaWeiboRequest && requestCode != 0 && requestCode != REGISTER_WITH_TOKEN) {
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			sinaWeiboRequest = false;
		}
		else if (resultCode == RESULT_OK) {
			((EditText) findViewById(R.id.login_account)).setText(data.getStringExtra("username"));
			((EditText) findViewById(R.id.login_pwd)).setText("");
		}
		else if (resultCode == RESULT_CANCELED) { // 操作取消
			// A cancelled screen closes both the base wait dialog and the third-party progress
			// dialog.
			dismissDialog();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
		else if (resultCode == REGISTER_WITH_TOKEN) {
			// The returned credentials are kept in the bind fields, so a later showBind is
			// prefilled, and sent as an account login.
			bind_phone = data.getStringExtra("account");
			bind_pwd = data.getStringExtra("pwd");
			doLogin("account", bind_phone, bind_pwd);
		}
	}

	/**
	 * Records the token and type so a bind or register step can reuse them after a 988 or 986
	 * error, then sends a token login.
	 */
	public void doLoginWithToken(final String login_type, final String token_complete, final String nick_name) {
		// Runs the work on the UI thread, so the method can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoginActivity.this.token = token_complete;
				LoginActivity.this.login_type = login_type;
				LoginAction action = new LoginAction(LoginActivity.this, LoginActivity.this, login_type, token_complete);
				LoginActivity.this.showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
			}
		});
	}

	/**
	 * Sends one login that carries both the third-party token and the phone and password to bind
	 * it to; note the argument order differs from LoginMsg's other constructors.
	 */
	public void bindDengdengAccountWithToken(final String token_complete, final String bind_phone, final String bind_pwd, final String login_type) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoginAction action = new LoginAction(LoginActivity.this, LoginActivity.this, token_complete, bind_phone, bind_pwd, login_type);
				LoginActivity.this.showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
			}
		});
	}

	/**
	 * For third-party types the pwd argument carries the nickname; LoginMsg sends it as nick_name
	 * rather than password.
	 */
	public void doLogin(final String login_type, final String username, final String pwd) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoginAction action = new LoginAction(LoginActivity.this, LoginActivity.this, login_type, username, pwd);
				LoginActivity.this.showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
			}
		});
	}

	/**
	 * Removes every space from both fields before checking, so for example "ab c" is sent as "abc"
	 * and a password of only spaces counts as empty.
	 */
	private void doAccountLogin() {
		String username = ((EditText) findViewById(R.id.login_account)).getText().toString().replace(" ", "");
		String pwd = ((EditText) findViewById(R.id.login_pwd)).getText().toString().replace(" ", "");

		// The username is checked first, so only one prompt appears when both fields are empty.
		if (TextUtils.isEmpty(username)) {
			show1btnDialog(R.string.str_prompt, R.string.register_un_err_empty, null);
		}
		else if (TextUtils.isEmpty(pwd)) {
			show1btnDialog(R.string.str_prompt, R.string.register_pwd_err_empty, null);
		}
		else {
			LoginAction action = new LoginAction(LoginActivity.this, LoginActivity.this, "account", username, pwd);
			LoginActivity.this.showWait(R.string.tips_waiting, action.getTask());
			action.sendMessage();
		}
	}

	/**
	 * Handles only LoginAction replies; other actions get just the base class handling.
	 */
	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		if (action instanceof LoginAction) {
			// Relies on every LoginAction carrying a LoginMsg, whose result was filled by
			// parseJSON.
			LoginMsg msg = (LoginMsg) action.getCrmMessage();
			// The fields are read again without stripping spaces, so the saved text is what was
			// typed rather than what was sent.
			if (autoLogin.isChecked()) {
				String username = ((EditText) findViewById(R.id.login_account)).getText().toString();
				String pwd = ((EditText) findViewById(R.id.login_pwd)).getText().toString();
				SharePre.saveLoginAccount(username);
				SharePre.savePassword(pwd);
			}
			else {
				// Unchecking clears only the saved password; the account stays saved.
				SharePre.savePassword("");
			}
			SharePre.saveAutoLogin(autoLogin.isChecked());

			if (iLoginSuccess != null) {
				// Passes the user id with an empty sid and false for a fresh login, where
				// needLogined passes true for an existing one.
				iLoginSuccess.onLoginSuccess(msg.result.id, "", actionId, false);
				// Cleared so a later login on another screen cannot call the same listener again.
				iLoginSuccess = null;
			}
			// 极光推送设置别名和标签
			Set<String> tags = new HashSet<String>();
			// The saved city becomes the only push tag and the saved account the alias.
			tags.add(SharePre.getCity());
			JPushInterface.setAliasAndTags(this, SharePre.getAccount(), tags);

			dismissDialog(); // 取消等待Dialog
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// The screen closes only after the listener and push settings are done.
			finish();
		}
	}

	/**
	 * Always dismisses both dialogs, then acts only on a LoginAction with cmd 104 and codes 988 or
	 * 986; any other error is left to the base class.
	 */
	@Override
	public void NoticeError(BaseAction action, String e) {
		super.NoticeError(action, e);
		dismissDialog(); // 取消等待Dialog
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		String cmd = action.getCrmMessage().cmd;
		int err = action.getCrmMessage().getResCode();
		if (action instanceof LoginAction) {
			if ("104".equals(cmd)) {
				// Code 988 offers a choice: bind the third-party login to an existing account, or
				// register a new one with the token passed along.
				if (err == 988) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.str_bind_dengdeng_account_by_how_tip));
					builder.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showBind();
						}
					});
					builder.setNegativeButton("注册", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog is shown again while the register screen runs
							// and is dismissed on cancel in onActivityResult.
							progressDialog.show();
							Intent registerIntent_withtoken = new Intent(LoginActivity.this, RegisterActivity.class);
							registerIntent_withtoken.putExtra("login_type", LoginActivity.this.login_type);
							registerIntent_withtoken.putExtra("token", token);
							// Using REGISTER_WITH_TOKEN as the request code keeps this result out
							// of the Weibo branch of onActivityResult.
							startActivityForResult(registerIntent_withtoken, REGISTER_WITH_TOKEN);
						}
					});
					builder.show();
				}
				else if (err == 986) {
					// Code 986 goes straight to the bind form without the choice dialog.
					showBind();
				}
			}
		}
	}

	/**
	 * Shows a form prefilled with the last bind phone and password; OK validates the input and
	 * either reopens the form with a prompt or sends the bind request with the current token and
	 * login_type.
	 */
	private void showBind() {
		final View view = LayoutInflater.from(this).inflate(R.layout.qqopenid_bind_dengdeng_account_inflate, null);
		((EditText) view.findViewById(R.id.bind_phone_edttxt)).setText(bind_phone);
		((EditText) view.findViewById(R.id.bind_pwd_edttxt)).setText(bind_pwd);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.str_bind_dengdeng_account_tip));
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText num = (EditText) view.findViewById(R.id.bind_phone_edttxt);
				EditText pwd = (EditText) view.findViewById(R.id.bind_pwd_edttxt);
				bind_phone = num.getText().toString();
				bind_pwd = pwd.getText().toString();
				String login_type = LoginActivity.this.login_type;
				// Util.checkPhone returns a non-empty message for a bad number, and that message
				// is what the prompt shows.
				String err = Util.checkPhone(bind_phone);
				if (!TextUtils.isEmpty(err)) {
					// bind_phone and bind_pwd were already updated, so the reopened form keeps
					// what was typed.
					showBind();
					show1btnDialog(R.string.str_prompt, err, null);
				}
				else if (TextUtils.isEmpty(bind_pwd)) {
					showBind();
					show1btnDialog(R.string.str_prompt, R.string.register_pwd_err_empty, null);
				}
				else if (bind_pwd.length() < 6) {
					showBind();
					show1btnDialog(R.string.str_prompt, R.string.register_pwd_err_len, null);
				}
				else {
					bindDengdengAccountWithToken(token, bind_phone, bind_pwd, login_type);
				}
			}

		});
		// Cancel only closes the form; no request is sent and the dialogs stay as they are.
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	public void onHttpError(BaseAction action, String e) {
		super.onHttpError(action, e);
	}

	/**
	 * Last phone and password entered for binding or returned by the register screen, used to
	 * prefill showBind.
	 */
	private String bind_phone;
	private String bind_pwd;
	// -------------------QQ--------------------------
	String token = "";
	/**
	 * Shared by the QQ, Weibo, cancel and error paths; null until a third-party button is pressed,
	 * so each dismissal checks it first.
	 */
	private ProgressDialog progressDialog;
	private onLoginComplete onQqLoginComplete;
	private MyQQ myQQ;
	/**
	 * login_type holds the third-party type that later bind and register steps send again.
	 */
	private String id, name, login_type;
	// -------------------WB--------------------------
	private onLoginComplete onWeiboLoginComplete;
	/**
	 * True only between a Weibo button press and the next matching activity result.
	 */
	private boolean sinaWeiboRequest = false;

	/**
	 * Builds two onLoginComplete callbacks: the Weibo one reads id and name from a JSON string,
	 * the QQ one reads openid and nickname from a JSONObject, and both send doLogin with the name
	 * in the password slot.
	 */
	private void initLoginCallback() {
		onWeiboLoginComplete = new onLoginComplete() {
			@Override
			public void onComplete(String obj) {
				LOG.d("onWeiboLoginComplete", obj);
				try {
					JSONObject jobj = new JSONObject(obj);
					id = jobj.optString("id");
					name = jobj.optString("name");
					login_type = "weibo_sina";
					doLogin(login_type, id, name);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(final String e) {
				mHandler.post(new Runnable() {
					@Override public void run() {
						show1btnDialog(R.string.str_prompt, e, null);
					}
				});
			}
			@Override public void onComplete(JSONObject values, Object state) {}
		};
		onQqLoginComplete = new onLoginComplete() {
			@Override public void onComplete(String obj) {}
			@Override
			public void onError(final String e) {
				mHandler.post(new Runnable() {
					@Override public void run() {
						show1btnDialog(R.string.str_prompt, e, null);
					}
				});
			}
			@Override
			public void onComplete(final JSONObject jobj, Object state) {
				LOG.d("onQqLoginComplete", jobj.toString());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						id = jobj.optString("openid");
						name = jobj.optString("nickname");
						login_type = "qq";
						doLogin(login_type, id, name);
					}

				});

			}
		};
	}

	/**
	 * Calls the listener at once with the saved account and sid when already logged in; otherwise
	 * opens this screen with the actionId and keeps the listener for NoticeSuccess.
	 */
	public static void needLogined(final Context context, ILoginSuccess listener, int actionId) {
		// Cleared on every call, so a listener from an earlier request that never finished cannot
		// fire for this one.
		iLoginSuccess = null;
		String sid = SharePre.getSid(context);
		String account = SharePre.getAccount(context);
		if (SharePre.getLogined(context)) {
			listener.onLoginSuccess(account, sid, actionId, true);
		}
		else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("actionId", actionId);
			// NEW_TASK lets the screen start from a context that is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// Stored after startActivity; it is read only when the login reply arrives in
			// NoticeSuccess.
			iLoginSuccess = listener;
		}
	}

	/**
	 * Creates the Weibo auth from the app key, redirect URL and scope list, then loads any token
	 * saved earlier.
	 */
	private void initSinaWeibo() {
		// 创建微博实例
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		mAccessToken = AccessTokenKeeper.readAccessToken(this);
	}

	/**
	 * Sends a token login using the current Weibo access token and records token and type, so a
	 * 988 or 986 reply can reuse them for bind or register.
	 */
	private void loginWithWeiboToken(boolean hasExisted) {
		token = mAccessToken.getToken();
		login_type = "weibo_sina";
		LoginAction action = new LoginAction(LoginActivity.this, LoginActivity.this, login_type, token);
		LoginActivity.this.showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	/**
	 * 微博认证授权回调类。
	 * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，该回调才会被执行。
	 * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
	 * 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Only a valid session is used to log in and saved; otherwise the error code, when
			// present, is added to the logged message.
			if (mAccessToken.isSessionValid()) {
				// 使用 Token 登录
				loginWithWeiboToken(false);

				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
				dismissDialog(); // 取消等待Dialog
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			else {
				// 以下几种情况，您会收到 Code：
				// 1. 当您未在平台上注册的应用程序的包名与签名时；
				// 2. 当您注册的应用程序包名与签名不正确时；
				// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
				String code = values.getString("code");
				// With code "X" the logged text becomes the base message, a newline, and "Obtained
				// the code: X".
				String message = "操作失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\n Obtained the code: " + code;
				}
				// The user sees a generic toast; the detail goes only to the log.
				Toast.makeText(LoginActivity.this, "授权失败, 请重试", Toast.LENGTH_LONG).show();
				Log.e("AuthLog", message);
				dismissDialog(); // 取消等待Dialog
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}

		@Override
		public void onCancel() {
			// A cancelled authorization shows a toast and closes both dialogs, leaving the flag
			// for onActivityResult to clear.
			Toast.makeText(LoginActivity.this, "授权被取消", Toast.LENGTH_LONG).show();
			dismissDialog(); // 取消等待Dialog
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}


		@Override
		public void onWeiboException(WeiboException e) {
			// An SDK exception is shown as the same generic failure toast as an invalid token,
			// with the stack trace printed.
			Toast.makeText(LoginActivity.this, "授权失败, 请重试", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			dismissDialog(); // 取消等待Dialog
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
