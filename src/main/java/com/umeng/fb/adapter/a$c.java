/*
 * Adds a reply image to what a$b binds: a(View) must run before a(Reply), because a(Reply) hands
 * the ImageView that a(View) found to b.i.a together with a string built from the reply id, and
 * taps on that view reach the adapter with the reply id.
 */
package com.umeng.fb.adapter;

import android.view.View;
import android.widget.ImageView;

import com.umeng.fb.model.Reply;
import com.umeng.fb.res.e;
import com.umeng.fb.util.c;

/*
 * 展现回复图片消息的view及获取对应的数据。
 */
class a$c extends a$b {
  ImageView a;
  final a_2 b;

  a$c(a_2 paramAdapter) {
    super(paramAdapter);
    b = paramAdapter;
  }

  @Override
  public void a(Reply paramReply) {
    super.a(paramReply);
    b.i.a(c.b(b.g, paramReply.reply_id), a, a_2.access$4100(b, b.g));
  }

  @Override
  public void a(View paramView) {
    super.a(paramView);
    a = ((ImageView) paramView.findViewById(e.B(b.g)));
    a.setOnClickListener(this);
  }

  @Override
  public void onClick(View paramView) {
    super.onClick(paramView);
    // Clicks on any other view get only the a$b handling.
    if (paramView == a)
      a_2.access$5900(b, this.i.reply_id);
  }
}
