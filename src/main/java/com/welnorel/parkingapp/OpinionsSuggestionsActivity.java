/*
 * Sends the text typed into a feedback box to the server's feedback endpoint, signed with the
 * saved login name, and closes the screen once the server answers with status 0.
 */
package com.welnorel.parkingapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welnorel.parkingapp.events.OnDataReadyListener;
import com.welnorel.parkingapp.helpers.HttpApiClient;
import com.welnorel.parkingapp.http.RequestParams;
import com.welnorel.parkingapp.utils.Constant;
import com.welnorel.parkingapp.utils.KeyUtil;

import org.json.JSONObject;

/**
 * 意见反馈：把输入的内容提交到服务器
 */
public class OpinionsSuggestionsActivity extends BaseActivity {

	private EditText etContent;
	private Button bSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinions);
		findView();
		init();
	}

	@Override
	public void findView() {
		etContent = (EditText) findViewById(R.id.opinion_content);
		bSend = (Button) findViewById(R.id.opinion_send);
	}

	@Override
	public void init() {
		bSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends loginname, a key that KeyUtil derives from loginname, and the trimmed
				// content as form fields. An empty box is still sent.
				RequestParams params = new RequestParams();
				params.put("loginname", Constant.mSavePhoneNum);
				params.put("key", KeyUtil.getKey(Constant.mSavePhoneNum));
				params.put("content", etContent.getText().toString().trim());
				HttpApiClient.getInstance(OpinionsSuggestionsActivity.this).doPost(OpinionsSuggestionsActivity.this,
						Constant.SERVER + "api/feedback", params, false, new OnDataReadyListener() {

							@Override
							public void onDataReady(Object result) {
								try {
									// Any other status leaves the screen open with no message. A
									// reply that is not JSON, or that has no status, is printed
									// and otherwise ignored.
									if (new JSONObject((String) result).getInt("status") == 0) {
										Toast.makeText(OpinionsSuggestionsActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
										finish();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onDataError(Exception exception, Object t, String errMsg) {
							}
						});
			}
		});
	}
}
