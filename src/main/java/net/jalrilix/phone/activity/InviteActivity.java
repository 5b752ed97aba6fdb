/*
 * Lets the user invite others to an activity whose id, inviter name and image address arrive as
 * intent extras. The contacts button passes the id on to InviteContactActivity. The WeChat, QQ and
 * SMS buttons each open a one-key share dialog set to that platform, with a link built from the
 * activity id and the online user's id. Without an activity id the screen shows a toast and closes
 * before the share SDK starts or any button is wired.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.util.ImageUtils;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private Button contactsButton;
	private Button wechatButton;
	private Button qqButton;
	private Button smsButton;

	// 业务数据
	private String activityId;
	private String inviterName;
	private String imageUrl;

	/**
	 * Builds and shows the share dialog for the platform named by strDir. For SMS the text carries
	 * the invite title, the inviter name, the default text and the link, and no image is attached.
	 * Other platforms get only the name and default text as text, plus the link and an optional
	 * image.
	 */
	private final void showShareDialog(boolean isDirect, String strDir) {
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(getString(R.string.invite));
		// text是分享文本
		String urlFormat = "http://m.share-site.example/activity/%s.html?uid=%s";
		// The first placeholder takes the activity id and the second the online user id. The same
		// link goes into the SMS text and into the title and target links for every platform.
		String url = String.format(
				urlFormat,
				activityId,
				DataCache.getInstance(this).getOnlineUserId());
	
		oks.setText(ShortMessage.NAME.equals(strDir)?getString(R.string.invite)+"\n"+inviterName + getString(R.string.share_default_text)+url:inviterName
				+ getString(R.string.share_default_text));

		// An image is attached only when an address was passed and the target is not SMS. The
		// address is requested at quality 90, and a result that does not begin with "http" is
		// treated as relative and prefixed with the image host's base address.
		if (!TextUtils.isEmpty(this.imageUrl) && !ShortMessage.NAME.equals(strDir)) {
			String qualityUrl = ImageUtils.buildQualityUrl(this.imageUrl, 90);
			if (!qualityUrl.startsWith("http")) {
				qualityUrl = "http://img.image-host.example/" + qualityUrl;
			}
			oks.setImageUrl(qualityUrl);
		}

		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setDialogMode();

		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();
		// When strDir is null no platform is preset; every caller in this class passes a platform
		// name.
		if (strDir != null) {
			oks.setPlatform(strDir);
		}
		oks.show(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.contacts_button: {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setClass(this, InviteContactActivity.class);
			intent.putExtra("key_id", this.activityId);
			startActivity(intent);
			break;
		}
		case R.id.wechat_button:
			showShareDialog(true, Wechat.NAME);
			break;
		case R.id.qq_button:
			showShareDialog(true, QQ.NAME);
			break;
		case R.id.share_button:
			showShareDialog(true, ShortMessage.NAME);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);

		Intent localIntent = getIntent();
		if (localIntent != null) {
			this.activityId = localIntent.getStringExtra("key_id");
			this.inviterName = localIntent.getStringExtra("key_name");
			this.imageUrl = localIntent.getStringExtra("key_image");
		}

		// Returning here leaves every button unwired, so no share or contacts action can run with
		// an empty id.
		if (TextUtils.isEmpty(this.activityId)) {
			Toast.makeText(this, R.string.can_not_find_activity,
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The share SDK is initialised only once a valid id is known, before any button that opens
		// a share dialog is wired.
		ShareSDK.initSDK(this);

		this.backButton = ((ImageButton) findViewById(R.id.back_button));
		this.backButton.setOnClickListener(this);
		this.contactsButton = ((Button) findViewById(R.id.contacts_button));
		this.contactsButton.setOnClickListener(this);
		this.wechatButton = ((Button) findViewById(R.id.wechat_button));
		this.wechatButton.setOnClickListener(this);
		this.qqButton = ((Button) findViewById(R.id.qq_button));
		this.qqButton.setOnClickListener(this);
		// The share_button view is the SMS button and shares through short message.
		this.smsButton = ((Button) findViewById(R.id.share_button));
		this.smsButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
