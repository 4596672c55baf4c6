// Stands in for the Aviary photo editor host (not served): it makes no edit, saves the photo of
// the data Uri unchanged to the "output" Uri and returns that as the edited photo.
package com.aviary.android.feather;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FeatherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri output = getIntent().getParcelableExtra("output");
		if (output != null && copy(getIntent().getData(), output)) {
			Intent result = new Intent();
			result.setData(output);
			result.putExtra("bitmap-changed", false);
			result.putStringArrayListExtra("stickerList", new ArrayList<String>());
			result.putStringArrayListExtra("stickerIdList", new ArrayList<String>());
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** False when the photo cannot be read or the output cannot be written. */
	private boolean copy(Uri from, Uri to) {
		try {
			InputStream in = getContentResolver().openInputStream(from);
			try {
				OutputStream out = getContentResolver().openOutputStream(to);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			Log.e("FeatherActivity", "cannot save " + from + " to " + to, e);
			return false;
		}
	}
}
