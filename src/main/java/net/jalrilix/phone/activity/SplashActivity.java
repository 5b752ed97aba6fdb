/*
 * Launch screen that shows a stored splash image and then hands off to the main or the
 * introduction screen. onCreate sends message type 103 to MessageService and shows the splash
 * picture, either from a cached file or else through ImageLoader. When this app's main activity
 * already heads a running task, it sends message 107 to its handler; otherwise it starts
 * SplashInitTask. navigateNext is the exit step and picks the next screen from a stored
 * preference. onDestroy cancels the task and recycles the bitmap decoded here.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.jalrilix.phone.R;
import net.jalrilix.phone.JalriLix;
import net.jalrilix.phone.service.MessageService;
import net.jalrilix.phone.util.TimeUtils;

public class SplashActivity extends Activity {

  private SplashActivityHandler handler;

  private SharedPreferences prefs;
  private SplashInitTask loadTask;

  private ImageLoader imageLoader = ImageLoader.getInstance();

  private ImageView splashImage;

  private Bitmap splashBitmap;

  /**
   * Time of the last back press that showed the exit hint; starts at 0.
   */
  private long lastBackPressTime;

  private String packageName;


  /**
   * Finishes this screen, then opens MainActivity only when the stored key_introduce value equals
   * the core count from JalriLix; a missing value reads as -1 and so leads to IntroduceActivity
   * unless the count is also -1.
   */
  final void navigateNext() {
    finish();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    if (prefs.getInt("key_introduce", -1) == JalriLix.getInstance().getCoreCount())
      intent.setClass(this, MainActivity.class);
    else
      intent.setClass(this, IntroduceActivity.class);
    startActivity(intent);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean dispatched = true;
    int action = event.getAction();
    int keyCode = event.getKeyCode();
    if (action == KeyEvent.ACTION_UP) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        // a second back press within two seconds closes the splash screen
        long currentTime = TimeUtils.currentTime();
        // Example: a press at 10000 ms shows the toast and records 10000; another at 11500 ms is
        // 1500 apart, not over 2000, so the screen finishes.
        if (currentTime - lastBackPressTime > 2000) {
          Toast.makeText(this, R.string.msg_press_back_to_exit, Toast.LENGTH_SHORT).show();
          lastBackPressTime = currentTime;
        } else
          finish();
      } else dispatched = super.dispatchKeyEvent(event);
    } else dispatched = super.dispatchKeyEvent(event);

    return dispatched;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    handler = new SplashActivityHandler(this);

    Intent msgIntent = new Intent(this, MessageService.class);
    msgIntent.putExtra("key_message_type", 103);
    startService(msgIntent);

    packageName = getPackageName();

    prefs = PreferenceManager.getDefaultSharedPreferences(this);

    splashImage = (ImageView) findViewById(R.id.splash_image);

    String splash = prefs.getString("key_splash", null);
    if (splash != null && splash.length() > 0) {
      // The file sits in the app's own cache directory named cache, under the MD5-based name
      // generated from the full image URL.
      File outFile = new File(StorageUtils.getOwnCacheDirectory(this,"cache"),new Md5FileNameGenerator().generate("http://img.media.example//imgs" + JalriLix.getInstance().getImageDirSuffix() + splash));
      if (outFile.exists() && outFile.isFile()) {
        FileInputStream in = null;
        try {
          in = new FileInputStream(outFile);
          BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
          // Purgeable, input-shareable options let the system reclaim the decoded pixels under
          // memory pressure.
          bmpOptions.inPurgeable = true;
          bmpOptions.inInputShareable = true;
          splashBitmap = BitmapFactory.decodeStream(in, null,bmpOptions);
        } catch (FileNotFoundException e) {
        } finally {
          if (in != null) try {
            in.close();
          } catch (IOException e) {
          }
        }
      }
      if (splashBitmap != null)
        splashImage.setImageBitmap(splashBitmap);
      else if (splash != null && splash.length() > 0) {
        // When no file could be decoded, the image is loaded from the URL with a gray placeholder
        // while loading and for an empty URI, and the download is stored on disk.
        DisplayImageOptions displayOptions =
            new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_theme_gray)
                .showImageForEmptyUri(R.drawable.img_theme_gray)
                .cacheOnDisk(true)
                .build();
        imageLoader.displayImage("http://img.media.example//imgs" + JalriLix.getInstance().getImageDirSuffix() + splash, splashImage, displayOptions);
      }
    }

    ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
    // If this package's MainActivity is the base of any running task, the handler gets message 107
    // and no init task is started.
    for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(Integer.MAX_VALUE)) {
      if (info.baseActivity.getClassName().equals(MainActivity.CLASS_NAME) &&
          info.baseActivity.getPackageName().equals(packageName)) {
        handler.sendEmptyMessage(107);
        return;
      }
    }

    // An earlier task is cancelled before a new one starts, so only one runs at a time.
    if (loadTask != null && !loadTask.isCancelled())
      loadTask.cancel(true);
    loadTask = new SplashInitTask(this, this, handler);
    loadTask.execute();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (loadTask != null && !loadTask.isCancelled())
      loadTask.cancel(true);
    if (splashBitmap != null && !splashBitmap.isRecycled()) {
      splashBitmap.recycle();
      splashBitmap = null;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
