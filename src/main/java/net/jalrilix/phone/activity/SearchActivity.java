/*
 * Shows the search screen layout and finishes when its back button is tapped; no search work is
 * done here.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import net.jalrilix.phone.R;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 顶部搜索栏返回按钮
	 */
	private ImageButton backButton;

	/**
	 * The back button uses the route planning screen's view id, so the search layout must declare
	 * that same id; any other id is ignored.
	 */
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.route_planning_back_button:
			// 返回按钮事件处理
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 创建搜索界面
	 *
	 * @param savedInstanceState
	 *            存储信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * 取得搜索界面设计文件
		 */
		setContentView(R.layout.activity_search);

		/*
		 * 加载搜索界面顶部搜索栏返回按钮数据，并添加事件监听器
		 */
		backButton = (ImageButton) findViewById(R.id.route_planning_back_button);
		backButton.setOnClickListener(this);
	}

	/**
	 * 搜索界面关闭销毁
	 */
	@Override
	protected void onDestroy() {
		// Only defers to the base class; this screen holds nothing else to release.
		super.onDestroy();
	}

}
