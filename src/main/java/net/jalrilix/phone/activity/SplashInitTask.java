/*
 * Performs the app's startup work on a background thread and reports the outcome to a Handler. The
 * database schema is loaded from a raw resource once per database version. The app-inited flag is
 * recorded when the network is up. A warning message is sent if external storage is low. The run
 * is padded to last at least two seconds. doInBackground returns 107 (or 104 if cancelled), and
 * onPostExecute sends that code to the handler as an empty message.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.jalrilix.phone.R;
import net.jalrilix.phone.JalriLix;
import net.jalrilix.phone.database.TushuoDatabaseHelper;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NetworkUtil;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TimeUtils;

public class SplashInitTask extends
		AsyncTask<Void, Void, Integer> {

	final SplashActivity activity;
	private final SharedPreferences preferences;
	/**
	 * Copied from "key_app_inited" at the start of each run, so it reflects the stored value from
	 * before this run writes it.
	 */
	private boolean appInited = false;
	private final Context context;
	private final Handler handler;

	public SplashInitTask(SplashActivity splashActivity, Context context, Handler handler){
		activity = splashActivity;
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.handler = handler;
	}

	protected Integer initializeApp(Void... params) {
		long startTimestamp = TimeUtils.currentTimeMillis();
		appInited = preferences.getBoolean("key_app_inited", false);

		//获取网络状态
		boolean networkAvailable = NetworkUtil.isActiveNetworkAvailable(context);

		NumberUtils.initStorage(context);

		TimeUtils.currentTimeMillis();

		//建立数据库
		boolean databaseInited = false;
		int databaseVersion = preferences.getInt("key_database_version", -1);
		// Any stored version other than 1, including the -1 default on first launch, triggers
		// loading the schema script.
		if(databaseVersion != 1){
			InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(R.raw.database));
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			SQLiteDatabase sqLiteDatabase = TushuoDatabaseHelper.getInstance(context).getWritableDatabase();
			// Every line of the script runs as one SQL statement inside a single transaction. A
			// statement cannot span lines, and any failure rolls back all the statements.
			sqLiteDatabase.beginTransaction();
			String sql = null;
			try {
				while((sql = bufferedReader.readLine()) != null){
					sqLiteDatabase.execSQL(sql);
				}
				sqLiteDatabase.setTransactionSuccessful();
				databaseInited = true;
			} catch (SQLException e) {
				Logger.error("yq", e.getMessage());
			} catch (IOException e) {
				Logger.error("yq", e.getMessage());
			}finally{
				// endTransaction commits only if setTransactionSuccessful was reached. After an
				// SQLException or IOException the whole script is rolled back.
				sqLiteDatabase.endTransaction();
				if(bufferedReader != null){
					try {
						bufferedReader.close();
					} catch (IOException e) {
					}
				}
				if(inputStreamReader != null){
					try {
						inputStreamReader.close();
					} catch (IOException e) {
					}
				}
			}
			// The version is stored only after a committed load. A failed load leaves it unset, so
			// the script runs again on the next start.
			if(databaseInited){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("key_database_version", 1);
				editor.commit();
			}
		}
		
		JalriLix jalriLix = JalriLix.getInstance();
		jalriLix.getImageDirSuffix();
		
		//如果网络可用，设置APP_INITED标记为true
		if(networkAvailable){
			SharedPreferences.Editor editor = preferences.edit();
			// The flag is written once, on the first run that sees a network. Later runs find it
			// already true and skip the write.
			if (!appInited) {
				editor.putBoolean("key_app_inited", true);
				editor.commit();
			}
		}else if(appInited){
		}
		
		//外部存储可用空间不足20MB时发送提示消息
		if(NumberUtils
				.isExternalStorageMounted()
				&& NumberUtils.getAvailableBytes(
						NumberUtils
						.getStorageDir(context)) < 20 * 1024 * 1024
				&& handler != null){
			// The threshold is 20 * 1024 * 1024 = 20,971,520 bytes. The message is posted from
			// this background thread and handled on the handler's own thread.
			handler.sendEmptyMessage(114);
		}
		
		//到此App操作完成
		//从开始初始化到现在所经过的时间，不足2秒则补足
		long interval = TimeUtils.currentTimeMillis() - startTimestamp;
		long leastIntervalMillis = 2 * 1000;
		// Keeps the splash screen up for at least two seconds. For example, work that took 500 ms
		// is followed by 1500 ms of sleep. An interrupt ends the sleep early.
		if(interval < leastIntervalMillis){
			try {
				Thread.sleep(leastIntervalMillis - interval);
			} catch (InterruptedException unused) {
			}
		}
		// Cancellation is checked only here, after all the work and the sleep, so a cancel does
		// not cut the initialization short.
		return isCancelled() ? 104 : 107;
	}

	protected void sendResultMessage(Integer result) {
		if (handler != null)
			handler.sendEmptyMessage(result.intValue());
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		return initializeApp(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// AsyncTask calls onPostExecute only for a run that was not cancelled, so the code sent
		// here comes from an uncancelled run.
		sendResultMessage(result);
	}
}
