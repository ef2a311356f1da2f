/*
 * Checks a server for a newer build, asks the user, downloads the package to external storage and
 * opens the installer. update sends a GET request; onSuccess compares the installed versionCode
 * with the server's Version and either shows the notice dialog or a toast. Accepting opens a
 * progress dialog and starts DownloadApkThread, which stops the location client, streams the file
 * and posts DOWNLOAD and DOWNLOAD_FINISH messages to the handler. The handler moves the progress
 * bar and, on finish, restarts location and calls installApk; Cancel sets the volatile
 * isCancelUpdate flag that the copy loop checks.
 */
package com.welnorel.parkingapp.helpers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpUtils;
import com.welnorel.parkingapp.R;
import com.welnorel.parkingapp.utils.Constant;
import com.welnorel.parkingapp.utils.KeyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AppVersionManager {
	private Context ctx;
	HttpUtils http;

	/**
	 * Kept as a double so a server version such as "3.5" compares numerically with the integer
	 * versionCode: 3 < 3.5 is true.
	 */
	private double serverCode = 0;
	private double versionCode = 0;
	private ProgressBar mProgressBar;
	private Dialog downloadDialog;
	// ########版本更新########
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private String urlString = "http://dldir1.qq.com/music/clntupate/QQMusic.apk";
	// apk保存目录
	private String mSavePath;
	LocationClient mLocClient;
	// 记录进度条数量
	private int progress;
	// 是否取消更新
	private volatile boolean isCancelUpdate = false;

	public AppVersionManager(Context context,LocationClient mLocClient) {
		this.ctx = context;
		http = new HttpUtils();
		this.mLocClient = mLocClient;

	}

	// 获取版本号
	private int getVersionCode(Context context) {
		// Stays 0 if the package lookup fails, which makes any positive server version count as
		// newer.
		int versionCode = 0;
		try {
			// 获取软件版本号
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Any exception thrown while building or sending the request is swallowed and nothing is shown
	 * to the user.
	 */
	public void update() {
		try {
			updateDownLoad();
		} catch (Exception e) {
		}

	}

	private void updateDownLoad() {
		versionCode = getVersionCode(ctx);
		// The request carries the saved phone number and a key that KeyUtil derives from that
		// number.
		http.send(HttpRequest.HttpMethod.GET, Constant.SERVER + "api/product?loginname=" + Constant.mSavePhoneNum
				+ "&productid=DriverAndroidClient&key=" + KeyUtil.getKey(Constant.mSavePhoneNum),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

						System.out.println("ggggggggggggggggggg1111");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("gggggggggggggggg" + responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							int status = jsonObject.getInt("status");
							// ProductId and Update are read only for their presence: a missing
							// field throws JSONException and lands in the catch that shows the
							// exception toast.
							jsonObject.getString("ProductId");
							String version = jsonObject.getString("Version");
							String downloadUrl = jsonObject.getString("Dowload");
							jsonObject.getString("Update");
							// Status 0 means the version fields are usable and status 1 shows a
							// failure toast; any other status does nothing.
							if (status == 0) {
								// A non-numeric Version throws NumberFormatException, also caught
								// below.
								serverCode = Double.valueOf(version);
								// The server's download address replaces the default one that
								// DownloadApkThread reads.
								urlString = downloadUrl;
								// Installed 12 with server "13" gives 12 < 13.0, so the dialog
								// appears; server "12" gives false and the up-to-date toast.
								checkUpdate(versionCode < serverCode);
							}
							if (status == 1) {
								Toast.makeText(ctx, "更新失败！", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							Toast.makeText(ctx, "有异常！", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onStart() {
						System.out.println("gggggggggggggggggggggggggggggg3333");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("gggggggggggggggggggggggggggggg222222");
					}
				});
	}

	private void checkUpdate(boolean flag) {
		if (flag) {
			showNoticeDialog(ctx);
		} else {
			Toast.makeText(ctx, "已经是最新版本", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 提醒有新版本
	 * 
	 * @param context
	 */
	private void showNoticeDialog(Context context) {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件更新");
		builder.setMessage("检测到新版本，立即更新吗?");
		// 更新
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}

		});
		// 稍后更新
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}

		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 下载软件
	 */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("正在更新");
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.softupdate_progress, null);
		mProgressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		builder.setView(view);
		// 取消更新
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 设置取消状态
				isCancelUpdate = true;
			}

		});
		downloadDialog = builder.create();
		downloadDialog.show();
		// Reset before the thread starts so a cancel from an earlier download does not stop this
		// one at once.
		isCancelUpdate = false;
		// 下载文件
		downloadApk();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWNLOAD:
				// 设置进度条位置
				mProgressBar.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// The download thread stopped location updates, so they are restarted before
				// handing off to the installer.
				if (!mLocClient.isStarted()) {
					mLocClient.start();
				}
				// 安装文件
				installApk();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 下载apk,不能在ui线程中
	 */

	private void downloadApk() {
		// 启动新线程下载软件
		new DownloadApkThread().start();
	}

	/**
	 * 下载文件的线程
	 * 
	 * 
	 */

	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				// Location is paused for the length of the download; the finally block starts it
				// again however the download ends.
				if (mLocClient.isStarted()) {
					mLocClient.stop();
				}
				// 判断SD卡是否存在，并且是否有sdcard的读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + File.separator;
					// Files go to a download folder at the storage root under the app_name string,
					// the same path installApk looks up.
					mSavePath = sdpath + "download";
					Log.e("tag", "url===========" + urlString);
					URL url = new URL(urlString);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					Log.e("tag", "file:==" + file.toString());
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, ctx.getString(R.string.app_name));
					if (!apkFile.exists()) {
						apkFile.createNewFile();
					}
					Log.e("tag", "apkFile:==" + apkFile.toString());
					// Opening the stream truncates any earlier copy, so a new download overwrites
					// the old file.
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// read returns -1 at end of stream; clamping to 0 keeps count from
						// dropping on the final pass.
						count += Math.max(numread, 0);
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						handler.sendEmptyMessage(DOWNLOAD);
						// Only reaching end of stream sends DOWNLOAD_FINISH; stopping through the
						// cancel flag leaves the loop without it, so nothing is installed.
						if (numread <= 0) {
							// 下载完成
							handler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!isCancelUpdate);// 点击取消就停止下载.
					fos.close();
					is.close();
				}
			} catch (Exception e) {
			} finally {
				if (!mLocClient.isStarted()) {
					mLocClient.start();
				}
			}
			// Runs after the loop ends by completion, cancel or a swallowed exception, so the
			// dialog closes in every case.
			downloadDialog.dismiss();

		}
	};

	/**
	 * 下载完成后自动安装apk文件
	 */

	private void installApk() {
		File file = new File(mSavePath, ctx.getString(R.string.app_name));
		// Returns silently when no downloaded file exists, for example after a failed download.
		if (!file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file Uri with the package-archive MIME type asks the system to open its package
		// installer on the downloaded file.
		intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}

}
