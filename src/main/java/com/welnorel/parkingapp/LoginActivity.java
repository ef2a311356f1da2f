/*
 * Phone-number login screen. The phone field's text watcher enables the code button only for a
 * valid number; that button asks the server to send a code and starts a 60-second countdown; the
 * OK button checks both fields and then sends the login request. Both requests are asynchronous
 * GETs through xUtils HttpUtils, and their results arrive in RequestCallBack methods. A background
 * thread drives the countdown by posting INCREASE messages to the Handler hd, which updates the
 * button text on the main thread, and the two share mVerificationNumIncrease and
 * bGetVerificationCodeFlag. A successful login stores the number in Constant and SharedPreferences
 * and finishes the activity.
 */
package com.welnorel.parkingapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpUtils;
import com.welnorel.parkingapp.utils.Constant;
import com.welnorel.parkingapp.utils.KeyUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText etPhoneNum, etGetVerificationCode;
	private Button bOk, bGetVerificationCode;
	private ImageButton bReturnMain;
	private String mPhoneNumber, mVerificationNum;
	/**
	 * Countdown counter. It starts one above 60 because the handler decrements before it shows the
	 * value, so the first tick shows 60s. The countdown thread resets it to 61 when it ends.
	 */
	int mVerificationNumIncrease = 61;
	private static final int INCREASE = 0;
	/**
	 * True while no countdown is running. The handler clears it on the first tick and the
	 * countdown thread sets it again when done, so clicks during a countdown don't start a second
	 * timer thread.
	 */
	boolean bGetVerificationCodeFlag = true;
	private boolean isFirstLoginFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		// findView must run before init, because init attaches listeners to the views that
		// findView looks up.
		findView();
		init();
	}

	/**
	 * Created on the activity's thread, so the countdown thread changes the button text only by
	 * sending messages here.
	 */
	Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case INCREASE:
				bGetVerificationCodeFlag = false;
				mVerificationNumIncrease--;
				// Trace: 61 becomes 60 and shows 60s on the first tick, and later ticks count down
				// to 1s. The tick that reaches 0 restores the original button label.
				if(mVerificationNumIncrease > 0){
					bGetVerificationCode.setText(mVerificationNumIncrease + "s");
				}
				else{
					bGetVerificationCode.setText("获取验证码");
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void findView() {
		etPhoneNum = (EditText) findViewById(R.id.editText1);
		etGetVerificationCode = (EditText) findViewById(R.id.editText2);
		bOk = (Button) findViewById(R.id.httptest);
		bReturnMain = (ImageButton) findViewById(R.id.return_main);
		bGetVerificationCode = (Button) findViewById(R.id.httptest1);
		// Disabled until the text watcher sees a valid number.
		bGetVerificationCode.setClickable(false);

	}

	@Override
	public void init() {
		bReturnMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		etPhoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("TAG", "onTextChanged--------------->");
				// Re-checks the whole field on every edit and sets both clickability and
				// background, so the button always follows the current number.
				mPhoneNumber = etPhoneNum.getText().toString().trim();

				try {
					boolean flag = phoneNumber(mPhoneNumber);

					if (flag) {
						bGetVerificationCode.setClickable(true);
						bGetVerificationCode
								.setBackgroundResource(R.drawable.shape_round);

					} else {
						bGetVerificationCode.setClickable(false);
						bGetVerificationCode
						.setBackgroundResource(R.drawable.login_shape_round);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.d("TAG", "beforeTextChanged--------------->");
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("TAG", "afterTextChanged--------------->");
			}
		});

		GetVerificationCode();

		bOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPhoneNumber = etPhoneNum.getText().toString().trim();
				mVerificationNum = etGetVerificationCode.getText().toString()
						.trim();

				// The phone format is checked first, so a bad number reports the number error even
				// when the code is also malformed.
				boolean flag = phoneNumber(mPhoneNumber);
				boolean verificationFlag = verificationNumber(mVerificationNum);
				if (flag) {
					if(verificationFlag){
						RequestLoginCommand();
					}
					else{
						Toast.makeText(LoginActivity.this, "验证码格式不正确", Toast.LENGTH_SHORT)
						.show();
					}
				} 
				else {
					Toast.makeText(LoginActivity.this, "输入的号码格式不正确", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	public void GetVerificationCode() {
		bGetVerificationCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String number = etPhoneNum.getText().toString().trim();
				boolean flag = phoneNumber(number);
				if (flag) {
					// The code request is sent on every valid click; only starting the countdown
					// depends on bGetVerificationCodeFlag.
					RequestGainVerification(number);

					if (bGetVerificationCodeFlag) {

						bGetVerificationCode.setClickable(false);
						bGetVerificationCode
								.setBackgroundResource(R.drawable.login_shape_round);
						new Thread() {

							@Override
							public void run() {

								// Posts one tick per second while the counter is at least zero. It
								// stops only after the handler has taken the counter to -1, one
								// tick after the label is restored.
								do {

									hd.sendEmptyMessage(INCREASE);
									try {
										// 1000ms=1s
										sleep(1000);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} while (mVerificationNumIncrease >= 0);
								// Restoring both shared fields here lets the next click start a
								// fresh 60-second countdown.
								mVerificationNumIncrease = 61;
								//还原为初始状态，以便下次点击能正常计时并显示
								bGetVerificationCodeFlag = true;
							}

						}.start();
					}
				} else {
					Toast.makeText(LoginActivity.this, "输入的号码格式不正确", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	public void RequestLoginCommand() {
		final ProgressDialog proDia = new ProgressDialog(this);
		proDia.setMessage("登陆中，请稍等...");
		proDia.show();


		HttpUtils http = new HttpUtils();

		// Sends the phone number as loginname, the entered code as password, and a key derived
		// from the number by KeyUtil.getKey.
		http.send(HttpRequest.HttpMethod.GET,
				Constant.SERVER + "api/clogin?loginname="+mPhoneNumber
				+"&password="
				+ mVerificationNum
				+ "&key="+KeyUtil.getKey(mPhoneNumber), new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						System.out.println("ggggggggggggggggggg1111");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("gggggggggggggggg"+responseInfo.result);
						
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Only status 0 logs the user in, status 1 shows a toast, and any
							// other value changes nothing.
							int status = jsonObject.getInt("status");
							if (status == 0) {
								Constant.isToSave = true;
								Constant.mCANCAL = false;
								Constant.ISFIRSTFLAG = isFirstLoginFlag;
								//显示用户手机号码
								Constant.mSavePhoneNum = mPhoneNumber;
								//获取SharedPreferences对象  
								SharedPreferences preferences = getSharedPreferences("user",Context.MODE_PRIVATE);  
								// Saves the number under name in the user preferences file, so it
								// stays after the app exits.
								SharedPreferences.Editor editor = preferences.edit();  
								editor.putString("name", Constant.mSavePhoneNum);
								editor.commit();
								//退出标识恢复为false；
								SharedPreferences exitPreferences = getSharedPreferences("exit",Context.MODE_PRIVATE);  
								SharedPreferences.Editor exitEditor = exitPreferences.edit();  
								// Every successful login resets ExitFlag in the exit preferences
								// file to false.
								exitEditor.putBoolean("ExitFlag", false);
								exitEditor.commit();
								proDia.setMessage("登陆成功");
								
								proDia.dismiss();
								finish();
							}
							if(status == 1){
								Toast.makeText(LoginActivity.this, "输入的验证码不正确，请按返回键", Toast.LENGTH_SHORT)
								.show();
							}

						} catch (Exception e) {
							// A non-JSON response, or one without status, lands here, and the only
							// effect is that the dialog is dismissed.
							e.printStackTrace();
							proDia.dismiss();
						}

					}

					@Override
					public void onStart() {
						System.out.println("gggggggggggggggggggggggggggggg3333");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("gggggggggggggggggggggggggggggg222222");
						proDia.dismiss();
					}

				});
	}

	public void RequestGainVerification(final String number) {

		HttpUtils http = new HttpUtils();

		// Asks the server to generate a code for the number, with the same KeyUtil key that login
		// uses.
		http.send(HttpRequest.HttpMethod.GET,
				Constant.SERVER + "api/generatecaptchar?loginname="+number
				+ "&key="+KeyUtil.getKey(number), new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						System.out.println("ggggggggggggggggggg1111");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("gggggggggggggggg"+responseInfo.result);
						
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// The returned id is only logged. A missing id field throws, and the
							// exception is caught below.
							int verificationId = jsonObject.getInt("id");
							System.out.println("gggggverificationid"+verificationId);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {
						System.out.println("gggggggggggggggggggggggggggggg3333");
						Toast toast = Toast.makeText(LoginActivity.this,"验证码已发送", Toast.LENGTH_SHORT);
				    	toast.setGravity(Gravity.CENTER, 0, 0);
				    	toast.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("gggggggggggggggggggggggggggggg222222");
					}

				});
	}

	protected boolean phoneNumber(String number) {
		// Accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more digits. matches()
		// requires the whole string, so 13812345678 passes, while 12812345678 or a 12-digit number
		// fails.
		String pare = "[1][358]\\d{9}";
		Pattern pattern = Pattern.compile(pare);
		Matcher matcher = pattern.matcher(number);
		boolean flag = false;
		if (matcher.matches()) {
			flag = true;
		}
		return flag;
	}
	protected boolean verificationNumber(String number) {
		// Exactly six digits: 123456 passes, while 12345 or 12a456 fails.
		String pare = "\\d{6}";
		Pattern pattern = Pattern.compile(pare);
		Matcher matcher = pattern.matcher(number);
		boolean flag = false;
		if (matcher.matches()) {
			flag = true;
		}
		return flag;
	}

}
