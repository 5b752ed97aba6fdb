/*
 * Contact-sharing screen that sets up its views and its link to the message service. onCreate
 * creates the handler and the reply messenger before binding with serviceConnection. It then looks
 * up the back and action buttons and the pinned-section contact list, and inflates a header layout
 * without attaching it to a parent. Only the back button has an action, which finishes the screen.
 * onDestroy unbinds using the same name and message types the connection was built with.
 */
package net.jalrilix.phone.activity;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.FriendSelectAdapter;
import net.jalrilix.phone.model.Friend;

public class ShareContactActivity extends BaseActivity
    implements View.OnClickListener,
    AdapterView.OnItemClickListener {

  public static final String canonicalName = ShareContactActivity.class.getCanonicalName();


  /**
   * Registered through the connection and removed in onDestroy; both use this array.
   */
  private static final int[] messageTypes = {
          101,
  };

  private LayoutInflater inflater;

  private ShareContactActivityHandler handler;

  private final ArrayList<Friend> friends = new ArrayList<Friend>();

  private ImageButton backButton;
  private Button actionButton;
  private PinnedSectionListView contactList;
  private FriendSelectAdapter adapter;
  private LinearLayout contentLayout;

  private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, canonicalName, messageTypes);

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_button: {
        finish();
        break;
      }
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_contact);

    handler = new ShareContactActivityHandler(this);
    replyMessenger = new Messenger(handler);
    bindMessageService(serviceConnection);

    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

    backButton = (ImageButton) findViewById(R.id.back_button);
    backButton.setOnClickListener(this);
    actionButton = (Button) findViewById(R.id.action_button);
    actionButton.setOnClickListener(this);
    contactList = (PinnedSectionListView) findViewById(R.id.contact_list);
    // Inflated with a null parent and attachToRoot false, so the header is built but is not placed
    // in any view here.
    contentLayout = (LinearLayout)inflater.inflate(R.layout.include_default_header, null,false);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    unregisterAndUnbind(serviceConnection, canonicalName, messageTypes);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
