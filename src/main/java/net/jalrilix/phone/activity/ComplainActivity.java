/*
 * Shows a complaint form for the item whose id arrives in the "key_id" intent extra, with a submit
 * button and five reason switches. On create it wires a handler-backed Messenger as the reply
 * channel, binds the message service for its listed message types, and then either sets up the
 * views or, when no id was passed, shows a toast and closes. On destroy it unregisters and unbinds
 * with the same class name and type list that the connection was built with.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;

import net.jalrilix.phone.R;

public class ComplainActivity extends BaseActivity implements View.OnClickListener {
    // 自身的类名
    public static final String activityClassName = ComplainActivity.class.getCanonicalName();
    // 感兴趣的消息类型列表
    private static final int[] messageTypes = new int[] {
        101,
        121,
        122,
    };

    private ComplainHandler handler;

    // 标题相关
    private ImageButton backButton;

    // 按钮
    private Button submitButton;

    // 5个原因
    private SwitchButton reasonSwitch1;
    private SwitchButton reasonSwitch2;
    private SwitchButton reasonSwitch3;
    private SwitchButton reasonSwitch4;
    private SwitchButton reasonSwitch5;

    // 消息服务的连接
    private ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, activityClassName, messageTypes);

    /* 按钮响应 */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back_button:
                this.finish();
                break;
        }
    }

    /* UI初始化 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.complain_activity_layout);
        handler = new ComplainHandler(this);
        // Assigned before binding, so the reply Messenger is in place by the time the service
        // connection is made.
        this.replyMessenger = new Messenger(handler);
        // 绑定消息通知服务
        this.bindMessageService(serviceConnection);
        // 获取其他参数
        Intent intent = this.getIntent();
        // A missing intent or missing extra gives null, and TextUtils.isEmpty treats null and ""
        // the same, so both lead to the not-found branch.
        String id = (intent == null)? null : intent.getStringExtra("key_id");
        if (TextUtils.isEmpty(id)) {
            // 提示该条信息已不存在
            Toast.makeText(this, R.string.message_not_found, Toast.LENGTH_SHORT).show();
            // The service is already bound at this point, but finish still leads to onDestroy,
            // which unbinds it, so the early exit leaves nothing bound.
            finish();
            return;
        } else {
            // 初始化相关元件
            backButton = (ImageButton) findViewById(R.id.back_button);
            backButton.setOnClickListener(this);

            submitButton = (Button) findViewById(R.id.complain_submit_button);
            submitButton.setOnClickListener(this);

            reasonSwitch1 = (SwitchButton) findViewById(R.id.reason_switch_1);
            reasonSwitch2 = (SwitchButton) findViewById(R.id.reason_switch_2);
            reasonSwitch3 = (SwitchButton) findViewById(R.id.reason_switch_3);
            reasonSwitch4 = (SwitchButton) findViewById(R.id.reason_switch_4);
            reasonSwitch5 = (SwitchButton) findViewById(R.id.reason_switch_5);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterAndUnbind(this.serviceConnection, activityClassName, messageTypes);
    }

}
