/*
 * Process-wide singleton that keeps a value in SharedPreferences, encrypted by RsaCrypter and
 * Base64-encoded. getInstance stores the application context in secondary. getString2 and
 * putString open the preferences into primary through getPrefs, require an available keystore key,
 * then decrypt or encrypt.
 */
package app.athena;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.ads.BannerAdKt;

public final class SecureStore {
    public static SecureStore instance;
    public Object primary;
    public Object secondary;

    public SecureStore() {}

    public static synchronized SecureStore getInstance(Context context) {

        if (instance == null) {
            SecureStore store = new SecureStore();
            store.secondary = context.getApplicationContext();
            instance = store;
        }
        return instance;
    }

    public String getString2(String key) throws Exception {
        Context context = (Context) this.secondary;
        if (context == null) {
            throw new Exception("context is null");
        }
        if (this.primary == null) {
            this.primary = getPrefs(context);
        }
        if (this.primary == null) {
            throw new Exception("sp is null");
        }
        String enc = null;
        if (!app.keystore.KeystoreManager.getInstance().isKeyAvailable()) {
            throw new Exception("keystore decrypt error");
        }
        enc = ((SharedPreferences) this.primary).getString(key, "");
        // An empty stored value, or one containing an underscore, yields an empty string without
        // any decryption attempt.
        if (TextUtils.isEmpty(enc) || enc.contains("_")) {
            return "";
        }
        String content = new String(new app.crypto.RsaCrypter().decrypt(Base64.decode(enc, Base64.NO_WRAP)));
        if (TextUtils.isEmpty(content)) {
            throw new Exception("rsaCrypter decrypt error");
        }

        return content;

    }

    /**
     * The argument is the value itself: it is encrypted and stored under the fixed key vaid, and
     * any exception is logged and rethrown.
     */
    public void putString(String key) throws Exception {
        Context context = (Context) this.secondary;
        if (context == null) {
            throw new Exception("context is null");
        }

        if (this.primary == null) {
            this.primary = getPrefs(context);
        }
        if (this.primary == null) {
            throw new Exception("sp is null");
        }

        try {

            if (!app.keystore.KeystoreManager.getInstance().isKeyAvailable()) {
                throw new Exception("keystore encrypt error");
            }

            byte[] encryptData = new app.crypto.RsaCrypter().encrypt(key);

            String enc = new String(Base64.encode(encryptData, Base64.NO_WRAP));

            if (TextUtils.isEmpty(enc)) {
                throw new Exception("rsaCrypter encrypt error");
            }

            //执行写入数据操作
            SharedPreferences.Editor editor = ((SharedPreferences) this.primary).edit();                    //获取编辑器
            editor.putString("vaid", enc);  // Value to store
            // apply writes asynchronously, so a failed disk write is not reported here.
            editor.apply();//提交修改

        } catch (Exception e) {
            Logger2.log(Log.getStackTraceString(e));
            throw e;
        }
    }

    public SharedPreferences getPrefs(Context context) {

        try {
            // The file name is the BannerAdKt prefix plus _tcrypto. On any exception this returns
            // null, which callers turn into "sp is null".
            primary = context.getSharedPreferences(BannerAdKt.getPrefsPrefix(context)+"_tcrypto", Context.MODE_PRIVATE);
            return (SharedPreferences) primary;
        } catch (Exception e) {
            Logger2.log(Log.getStackTraceString(e));
        }
        return null;
    }

    public SecureStore(Object bEnqueue, Object bDone) {
        this.primary = bEnqueue;
        this.secondary = bDone;
    }
}
