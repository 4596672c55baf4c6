/*
 * Robolectric tests of the camera's remote controls: a BLE remote chosen in BluetoothListV4 and
 * remembered in SettingsPerf, the classic Bluetooth menu of MainActivity, and the key and remote
 * codes NewMainActivity handles. setUp turns the shadow adapter on and binds a real
 * BluetoothLeService. Each test drives scans, GATT connection changes and characteristic
 * notifications through Robolectric shadows. It then idles the main looper so the queued callbacks
 * run before the assertions. Noted subclasses the camera to record which action each input asks
 * for, instead of carrying it out.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velviren.showfunny.service.BluetoothLeService;
import cn.velviren.showfunny.util.SettingsPerf;

/** The camera's remotes: the BLE remote chosen in BluetoothListV4, the classic one of MyBluetoothMenu, keys. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothRemoteTest {

	/**
	 * Address of the remote under test; other devices in the tests use different addresses.
	 */
	private static final String REMOTE = "00:11:22:33:44:55";

	private Application app;
	private BluetoothAdapter adapter;

	/** Bluetooth is on; binding BluetoothLeService reaches one service, as the system would. */
	@Before
	public void setUp() {
		Screens.startServer();
		app = RuntimeEnvironment.getApplication();
		// Cleared because this static field would otherwise keep the service from an earlier test.
		BluetoothActivity.mBluetoothLeService = null;
		adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		// Any bind to BluetoothLeService receives this instance's binder, so activities talk to a
		// real service.
		BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
				service.onBind(new Intent()));
	}

	/**
	 * Returns the shadow adapter's device for the address, with the given display name.
	 */
	private BluetoothDevice device(String address, String name) {
		BluetoothDevice d = adapter.getRemoteDevice(address);
		shadowOf(d).setName(name);
		return d;
	}

	private static void idle() {
		// Runs everything already queued on the main looper without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row the list shows at position. */
	private static View row(ListView list, int position) {
		idle();
		// Checks that every adapter row is laid out, so getChildAt(position) is the row for that
		// adapter position.
		assertEquals(list.getAdapter().getCount(), list.getChildCount());
		return list.getChildAt(position);
	}

	private int broadcasts(String action) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Counts the broadcasts sent so far whose action matches.
			n += action.equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	/** The remote sends its text, as a notification of its characteristic. */
	private static void send(BluetoothGatt gatt, BluetoothGattCharacteristic c, String text) {
		// Sets the bytes as the characteristic value, tells the GATT callback it changed, then
		// lets 500 ms of main-looper time pass so delayed handlers also run.
		c.setValue(text.getBytes());
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void theRemoteChosenInTheListIsRememberedAndDrivesTheCamera() {
		BluetoothListV4 list = Robolectric.buildActivity(BluetoothListV4.class).setup().get();
		idle();
		BluetoothDevice remote = device(REMOTE, "ShowFunny RC");
		// The list's own LE scan callback reports the remote as found, at -40 dBm.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(remote, -40, new byte[0]);
		idle();
		ListView rows = (ListView) list.findViewById(R.id.bluetooth_list);
		View row = row(rows, 0);
		assertEquals("ShowFunny RC", ((TextView) row.findViewById(R.id.drive_name_tv)).getText().toString());
		// Ticking the row remembers the address and starts connecting; the hud shows while it
		// connects.
		row.findViewById(R.id.isBuderCheck).performClick();
		assertEquals(REMOTE, SettingsPerf.getBuderDriver(app));
		assertNotNull(Screens.hud());
		// The connection opened by the tick; reporting it connected clears the hud and shows the
		// success toast.
		BluetoothGatt gatt = shadowOf(remote).getBluetoothGatts().get(0);
		shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		idle();
		assertNull(Screens.hud());
		assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.bluetooth_back).performClick();

		// the remote's key characteristic, found once the camera connects
		BluetoothGattService keys = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(),
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);
		keys.addCharacteristic(c);
		// The key characteristic is offered for discovery, and the remote then drops, so the
		// camera started next must connect to it itself.
		shadowOf(gatt).addDiscoverableService(keys);
		shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);

		NewMainActivity camera = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		idle();
		// Starting the camera reconnects the remembered remote.
		assertTrue(shadowOf(gatt).isConnected());
		// The camera starts on id 1; remote code 3 switches it to id 0.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		send(gatt, c, "<ROCKER>3;");
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// The camera object the activity opened, read from its field so the next check can see a
		// picture was asked for.
		Camera back = ReflectionHelpers.getField(camera, "mCamera");
		send(gatt, c, "<ROCKER>5;");
		// Code 5 takes a picture, which leaves a JPEG callback on the camera.
		assertNotNull(ReflectionHelpers.getField(back, "mJpegCallback"));
		// Key 4 switches back to camera id 1.
		camera.onKeyDown(KeyEvent.KEYCODE_4, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4));
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	/** A remembered remote the scan finds again is connected once, not again on each redraw of the list. */
	@Test
	public void theListConnectsTheRememberedRemoteOnce() {
		// Remembered before the list starts, so finding this address in the scan connects it
		// without a tap.
		SettingsPerf.setBuderDriver(app, REMOTE);
		BluetoothListV4 list = Robolectric.buildActivity(BluetoothListV4.class).setup().get();
		idle();
		BluetoothDevice remote = device(REMOTE, "ShowFunny RC");
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(remote, -40, new byte[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Exactly one GATT connection, and no connected broadcast yet, since the connection change
		// has not been reported.
		assertEquals(1, shadowOf(remote).getBluetoothGatts().size());
		assertEquals(0, broadcasts(BluetoothLeService.ACTION_GATT_CONNECTED));
		assertNotNull(Screens.hud());
		shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(Screens.hud());
		ListView rows = (ListView) list.findViewById(R.id.bluetooth_list);
		// The remembered row shows its bound label once connected.
		assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.buder_tv).getVisibility());

		// A second device makes the list redraw with two rows.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device("00:11:22:33:44:88", "Phone"), -70, new byte[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, rows.getAdapter().getCount());
		// Still one connected broadcast after the redraw, so the remembered remote was not
		// connected again.
		assertEquals(1, broadcasts(BluetoothLeService.ACTION_GATT_CONNECTED));
	}

	/** With Bluetooth off, a tapped remote asks for Bluetooth and is not shown connected. */
	@Test
	public void aRemoteTappedWithBluetoothOffIsNotShownConnected() {
		BluetoothListV4 list = Robolectric.buildActivity(BluetoothListV4.class).setup().get();
		idle();
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device(REMOTE, "ShowFunny RC"), -40, new byte[0]);
		ListView rows = (ListView) list.findViewById(R.id.bluetooth_list);
		// Bluetooth is turned off after the scan, so the tap finds the adapter disabled.
		shadowOf(adapter).setEnabled(false);
		row(rows, 0).findViewById(R.id.isBuderCheck).performClick();
		// The check's background stays the unconnected drawable.
		assertEquals(R.drawable.icon_setting_unconnetcted,
				shadowOf(row(rows, 0).findViewById(R.id.isBuderCheck).getBackground()).getCreatedFromResId());
	}

	/** MainActivity's classic menu: the remembered remote is ticked; a remote picked from a search is ticked at once, in its place, and stays picked as it goes on. */
	@Test
	public void theClassicMenuListsAndBindsARemote() {
		SettingsPerf.setBuderDriver(app, REMOTE);
		// The remembered remote is also a bonded device, so the menu lists it at row 0, ticked.
		shadowOf(adapter).setBondedDevices(Collections.singleton(device(REMOTE, "Old RC")));
		MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		camera.findViewById(R.id.main_bluetooth).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ListView rows = (ListView) menu.getContentView().findViewById(R.id.mlist);
		assertEquals("Old RC", ((TextView) row(rows, 0).findViewById(R.id.drive_name_tv)).getText().toString());
		assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.isBuderCheck)).isChecked());

		menu.getContentView().findViewById(R.id.search).performClick();
		// Search starts discovery; each found device arrives as an ACTION_FOUND broadcast.
		assertTrue(adapter.isDiscovering());
		String picked = "00:11:22:33:44:66";
		found(device(picked, "New RC"));
		// The new remote is found at row 1, after the bonded one, and is picked there.
		row(rows, 1).findViewById(R.id.isBuderCheck).performClick();
		assertFalse(((CheckBox) row(rows, 0).findViewById(R.id.isBuderCheck)).isChecked()); // the old remote unticked at once
		assertTrue(((CheckBox) row(rows, 1).findViewById(R.id.isBuderCheck)).isChecked());
		assertEquals(picked, SettingsPerf.getBuderDriver(app));
		// Picking opens one GATT connection to the new remote.
		assertEquals(1, shadowOf(adapter.getRemoteDevice(picked)).getBluetoothGatts().size());
		// A third device found after the pick must leave the pick and both ticks unchanged.
		found(device("00:11:22:33:44:77", "Headset"));
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals(picked, SettingsPerf.getBuderDriver(app));
		assertFalse(((CheckBox) row(rows, 0).findViewById(R.id.isBuderCheck)).isChecked());
		assertTrue(((CheckBox) row(rows, 1).findViewById(R.id.isBuderCheck)).isChecked());
	}

	/**
	 * Sends a discovery result the way the system does, then runs its receiver.
	 */
	private void found(BluetoothDevice d) {
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
		idle();
	}

	/** The beauty camera, its actions only noted: what each key and remote code asks for. */
	public static class Noted extends NewMainActivity {
		/**
		 * The actions in the order they were asked for.
		 */
		final List<String> asked = new ArrayList<String>();

		@Override
		protected void takePictureNow() {
			asked.add("photo");
		}

		@Override
		protected void switchCamera() {
			asked.add("switch");
		}

		@Override
		protected void switchCameraWhenLongClick() {
			// The long-click switch records the same word as switchCamera.
			asked.add("switch");
		}

		@Override
		protected void zoomIn() {
			asked.add("zoom in");
		}

		@Override
		protected void zoomOut() {
			asked.add("zoom out");
		}

		@Override
		protected void shift() {
			asked.add("shift");
		}

		@Override
		protected void tenShoot() {
			asked.add("ten");
		}
	}

	@Test
	public void keysAndRemoteCodesTakeAPhotoOrSwitchTheCamera() {
		Noted camera = Robolectric.buildActivity(Noted.class).setup().get();
		idle();
		// Nine keys: the first seven are expected to take a photo, and keys 4 and 7 to switch the
		// camera.
		int[] keys = { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
				KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_NEXT,
				KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_7 };
		for (int key : keys) {
			// onKeyDown returns true for each key, so the activity consumes all of them.
			assertTrue(camera.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		}
		assertEquals(Arrays.asList("photo", "photo", "photo", "photo", "photo", "photo", "photo", "switch", "switch"),
				camera.asked);

		camera.asked.clear();
		// Codes 0 to 6 give seven broadcasts but only six actions are expected, so one of the
		// codes asks for nothing.
		for (int code = 0; code <= 6; code++) {
			// Sent directly as the service's data broadcast, without going through GATT.
			app.sendBroadcast(new Intent(BluetoothLeService.ACTION_DATA_AVAILABLE)
					.putExtra(BluetoothLeService.EXTRA_DATA, "<ROCKER>" + code + ";"));
			idle();
		}
		assertEquals(Arrays.asList("shift", "zoom in", "switch", "zoom out", "photo", "ten"), camera.asked);
	}
}
