/*
 * Background job for the image loader a_2: it gets the bitmap for path a at size b through the
 * loader, then caches it and passes it with view c to the loader's handler.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/*
 * 具体加载bitmap的任务。
 * 
 */
class a$3 implements Runnable {
  final a_2 d;
  final int b;
  /* 图片地址 */
  final String a;
  /* 待显示bitmap 的view */
  final ImageView c;

  a$3(a_2 paramLoader, String paramString, int paramInt,
      ImageView paramImageView) {
    this.d = paramLoader;
    this.a = paramString;
    this.b = paramInt;
    this.c = paramImageView;
  }

  @Override
  public void run() {
    Bitmap localBitmap = a_2.access$4100(this.d, this.a, this.b);
    // A null bitmap ends the job, so nothing is cached or posted.
    if (localBitmap != null) {
      a_2.access$4900(this.d, this.a, localBitmap);
      a_2.access$5600(this.d, this.a, this.c, localBitmap);
    }
  }
}
