/*
 * Computes the app's signing-key hash for callers such as native code. init stores the activity,
 * and keyHash reads the package signatures, takes a SHA digest of each and encodes it as lowercase
 * Base64. An empty string is returned when there is no activity or when the lookup or digest
 * fails.
 */
package com.telrilio.game.jni;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class SignatureUtils {
    private static Activity sContext = null;

    public static void init(Activity context) {
        sContext = context;
    }

    public static String keyHash() {
        if (sContext == null) {
            System.out.println("设置Context");
        }

        String keyHash = "";

        if (sContext != null) {
            try {
                PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), PackageManager.GET_SIGNATURES);
                // keyHash is overwritten on each pass, so with several signatures only the last
                // one's hash is returned.
                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    // Base64.DEFAULT turns the 20-byte SHA-1 digest into 28 characters plus a
                    // trailing newline, and the lowercasing changes the encoded letters
                    // themselves.
                    keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT).toLowerCase(Locale.ROOT);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // No-op
            } catch (NoSuchAlgorithmException e) {
                // No-op
            }
        }

        // After a caught exception, this is whatever was last assigned, or empty.
        return keyHash;
    }
}
