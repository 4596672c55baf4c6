/*
 * Shows the current user's stored messages in a cursor-backed list, with a back button, a camera
 * button and a long-press delete menu. The list comes from DataRepo.queryMessage for the user's
 * id. Deleting a message re-queries and swaps in a new adapter, then closes the old adapter's
 * cursor, and onDestroy closes the current one. Tapping a message title opens MessageViewActivity
 * with that message and finishes this screen.
 */
package cn.velviren.showfunny.message;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import cn.velviren.showfunny.ChooseCameraActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.VelvirenMessage;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.custom_view.BaseImageView;
import cn.velviren.showfunny.db.DataBaseHelper;
import cn.velviren.showfunny.db.DataRepo;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;

public class MessageActivity extends ListActivity {
	@ViewInject(R.id.backtocamera)
	private BaseImageView mBackImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// Injection has to follow setContentView so the annotated field and the OnClick method can
		// find their views.
		ViewUtils.inject(this);
		MessageCursorAdapter cursorAdapter = null;
		// Any failure, such as a non-numeric user id, leaves the adapter null and the list empty
		// rather than crashing.
		try {
			cursorAdapter = new MessageCursorAdapter(this, DataRepo.getInstance(this)
					.queryMessage(Integer.valueOf(User.getInstance(this).getUserId())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		registerForContextMenu(getListView());
		setListAdapter(cursorAdapter);
		if (cursorAdapter != null) {
			// Scrolls toward the last row.
			setSelection(cursorAdapter.getCount());
		}
	}

	@Override
	protected void onDestroy() {
		CursorAdapter adapter = (CursorAdapter) getListAdapter();
		if (adapter != null) {
			// changeCursor(null) closes the current cursor, so the database resource is released
			// along with the activity.
			adapter.changeCursor(null);
		}
		super.onDestroy();
	}

	public void doClick(View v) {
		finish();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(R.string.message_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// For a CursorAdapter the item id is the row's _id column, so this is the message's
		// database id, not its list position.
		Long messageId = getListAdapter().getItemId(menuInfo.position);
		MessageCursorAdapter cursorAdapter = null;
		try {
			int userId = Integer.valueOf(User.getInstance(this).getUserId());
			DataRepo.getInstance(this).deleteMessage(messageId, userId);
			cursorAdapter = new MessageCursorAdapter(this, DataRepo.getInstance(this).queryMessage(
					userId));
			// The new adapter is installed before the old cursor is closed, so the list never
			// holds a closed cursor.
			CursorAdapter oldAdapter = (CursorAdapter) getListAdapter();
			setListAdapter(cursorAdapter);
			if (oldAdapter != null) {
				oldAdapter.changeCursor(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onContextItemSelected(item);
	}

	@OnClick(R.id.openCameraImageView)
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ChooseCameraActivity.class);
		startActivity(intent);
		finish();
	}

	static class MessageCursorAdapter extends CursorAdapter {
		private DataBaseHelper.MessageCursor messageCursor;
		private SimpleDateFormat sf;

		/**
		 * The cursor is also kept as a MessageCursor so bindView can read whole messages;
		 * CursorAdapter moves this same cursor to each row's position before calling bindView.
		 */
		private MessageCursorAdapter(Context context, DataBaseHelper.MessageCursor c) {
			super(context, c, 0);
			messageCursor = c;
			sf = new SimpleDateFormat("yyyy-MM-dd");
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(R.layout.list_item_message, viewGroup, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			final VelvirenMessage velvirenMessage = messageCursor.getMessage();
			final TextView textView = (TextView) view.findViewById(R.id.message_content);
			textView.setText(velvirenMessage.getTitle());
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent vmIntent = new Intent(v.getContext(), MessageViewActivity.class);
						vmIntent.putExtra("velvirenMessage", velvirenMessage);
						v.getContext().startActivity(vmIntent);
						// The cast relies on rows being inflated with the activity as their
						// context.
						MessageActivity activity = (MessageActivity) v.getContext();
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			TextView dateView = (TextView) view.findViewById(R.id.message_date);
			// Formats the creation date as a four-digit year, month and day joined by hyphens.
			dateView.setText(sf.format(velvirenMessage.getCreateDate()));
		}
	}
}
