/*
 * Singleton asynchronous image loader. a(String, ImageView, int) tags the view with the path and
 * sends a cached bitmap straight to the handler. On a miss it starts a thread running a$3, which
 * fetches, caches and posts back through the same handler. b() builds the cache and the handler
 * once, from the private constructor.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.l.i;
import android.widget.ImageView;

import com.umeng.fb.util.c;

/*
 * 用来实现异步加载图片的类。
 */
public class a_2 {
  /**
   * volatile lets the double-checked locking in a() publish a fully built instance to other
   * threads.
   */
  private static volatile a_2 b_3;
  private static final String a = a_2.class.getName();
  /* 图片加载成功后，把结果发给它，再由它更新到imageview中 */
  private Handler d;
  /* 缓存bitmap */
  private i<String, Bitmap> c_3;

  private a_2() {
    b();
  }

  static Bitmap access$4100(a_2 paramLoader, String paramString, int paramInt) {
    return paramLoader.a(paramString, paramInt);
  }

  private Bitmap a(String paramString) {
    return this.c_3.get(paramString);
  }

  private Bitmap a(String pathOrUrl, int size) {
    return b.a(pathOrUrl, size);
  }

  /* 单例入口方法 */
  public static a_2 a() {
    if (b_3 == null) {
      synchronized (a_2.class) {
        if (b_3 == null)
          b_3 = new a_2();
      }
    }
    return b_3;
  }

  static void access$4900(a_2 paramLoader, String paramString, Bitmap paramBitmap) {
    paramLoader.a(paramString, paramBitmap);
  }

  static void access$5600(a_2 paramLoader, String paramString, ImageView paramImageView, Bitmap paramBitmap) {
    paramLoader.a(paramString, paramImageView, paramBitmap);
  }

  private void a(String paramString, Bitmap paramBitmap) {
    // The first bitmap stored for a path stays, and later ones and null are dropped.
    if ((a(paramString) != null) || (paramBitmap == null))
      return;
    this.c_3.put(paramString, paramBitmap);
  }

  private void a(String paramString, ImageView paramImageView, Bitmap paramBitmap) {
    Message localMessage = Message.obtain();
    // Message.obj holds one object, so the bitmap, path and view travel together in an a$a.
    a$a localHolder = new a$a(this);
    localHolder.a = paramBitmap;
    localHolder.c = paramString;
    localHolder.b = paramImageView;
    localMessage.obj = localHolder;
    this.d.sendMessage(localMessage);
  }

  private void b() {
    int i = (int) Runtime.getRuntime().maxMemory();
    // The cache limit is an eighth of maxMemory cast to int, so 268435456 gives 33554432.
    a$1 localCache = new a$1(this, i / 8);
    this.c_3 = localCache;
    a$2 localHandler = new a$2(this);
    this.d = localHandler;
  }

  private void b(String paramString, ImageView paramImageView, int paramInt) {
    // Each miss starts its own thread, so two early requests for one path fetch it twice.
    new Thread(new a$3(this, paramString, paramInt, paramImageView)).start();
  }

  public void a(String paramString, ImageView paramImageView, int paramInt) {
    if ((paramString == null) || (!c.c(paramString)) || (paramImageView == null))
      return;
    // The tag is set even on a cache hit, so the view always carries the latest requested path.
    paramImageView.setTag(paramString);
    Bitmap localBitmap = a(paramString);
    if (localBitmap != null) {
      a(paramString, paramImageView, localBitmap);
      return;
    }
    b(paramString, paramImageView, paramInt);
  }
}
