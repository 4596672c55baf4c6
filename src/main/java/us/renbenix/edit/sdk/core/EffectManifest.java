/*
 * Decrypts a DES-encrypted manifest, parses the JSON inside it and accepts it only when its
 * bundleId equals the running app's package name. Each public getter runs this whole decrypt,
 * parse and compare path on the string it is given. When any step fails, the getter returns a
 * fallback: "" for the effect key, 0 for the pixel value, or null for the function keys.
 */
package us.renbenix.edit.sdk.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.utils.DESEncrypt;

final class EffectManifest {
    private static final String DES_KEY = "YOUR_DES_KEY";
    private String effectKey;
    private String bundleId;
    private String pixel;
    private String version;
    private String validity;
    /**
     * Every successful parse adds to this list and nothing clears it, so calling the getters again
     * on one instance adds each key again.
     */
    private List<String> functionKeys = new ArrayList();
    private List<String> extraKeys;

    EffectManifest() {
        new ArrayList();
    }

    /**
     * getString and getJSONArray throw JSONException for a missing key, so a manifest without any
     * of these fields returns false. version and validity are read only so that their absence
     * fails the parse. Fields assigned before the failing key keep their new values.
     */
    private boolean parse(String json) {
        boolean isOk = false;
        try {
            JSONObject object = new JSONObject(json);
            this.effectKey = object.getString("effectKey");
            this.bundleId = object.getString("bundleId");
            this.pixel = object.getString("pixel");
            object.getString("version");
            object.getString("validity");
            JSONArray functionArrayObj = object.getJSONArray("function");
            for (int i = 0; i < functionArrayObj.length(); i++) {
                JSONObject functionObj = functionArrayObj.optJSONObject(i);
                String functionKey = functionObj.getString("key");
                this.functionKeys.add(functionKey);
            }

            isOk = true;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return isOk;
    }

    /**
     * Any exception during decryption ends with false before parsing. The package-name comparison
     * is exact and case-sensitive.
     */
    private boolean verify(String secretKey, Context context) {
        boolean isOk = false;
        String decrypted;
        try {
            decrypted = DESEncrypt.decrypt(secretKey, DES_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return isOk;
        }
        if (!parse(decrypted)) {
            return isOk;
        }
        isOk = context.getPackageName().equals(this.bundleId);

        return isOk;
    }

    private boolean isValid(String secretKey, Context context) {
        return verify(secretKey, context);
    }

    public final String getEffectKey(String manifest, Context context) {
        return !verify(manifest, context) ? "" : this.effectKey;
    }

    /**
     * Only the integer part is kept, and it is written back to the field, e.g. "1280.0" becomes
     * "1280" and then 1280. A non-numeric value throws NumberFormatException to the caller.
     */
    public final int getPixelValue(String manifest, Context context) {
        int pixel = 0;
        if (verify(manifest, context)) {
            if (this.pixel.contains(".")) {
                this.pixel = this.pixel.substring(0, this.pixel.indexOf("."));
            }
            pixel = Integer.parseInt(this.pixel);
        }
        return pixel;
    }

    public final List<String> getFunctionKeys(String manifest, Context context) {
        // Returns the instance's own list, not a copy.
        return !verify(manifest, context) ? null : this.functionKeys;
    }
}
