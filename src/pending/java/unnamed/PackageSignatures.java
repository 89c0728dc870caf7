/*
 * Computes the SHA-1 digest of a package's signing certificate. It returns null when the package
 * has no signatures, has more than one, or no digest object can be had. getMessageDigest supplies
 * that digest object.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageSignatures {

    public static byte[] getSignature(Context context, String packageName) throws PackageManager.NameNotFoundException {
        byte[] result = null;
        // An unknown package name throws NameNotFoundException out to the caller instead of
        // returning null.
        PackageInfo packageInfo = PackageInfoSource.from(context).getPackageInfo(packageName, 64);
        // Exactly one signature is required. With zero or several certificates the method returns
        // null rather than choosing one.
        if(packageInfo.signatures != null && packageInfo.signatures.length == 1) {
            MessageDigest messageDigest = getMessageDigest("SHA1");
            if(messageDigest != null) {
                messageDigest.update(packageInfo.signatures[0].toByteArray());
                return messageDigest.digest();
            }
        }

        return result;
    }

    public static MessageDigest getMessageDigest(String algorithm) {
        int counter;
        // Tries getInstance up to two times and swallows NoSuchAlgorithmException. If both
        // attempts fail it returns null, which getSignature turns into a null result.
        for(counter = 0; counter < 2; ++counter) {
            try {
                MessageDigest e = MessageDigest.getInstance(algorithm);
                if(e != null) {
                    return e;
                }
            } catch (NoSuchAlgorithmException e) {
                ;
            }
        }

        return null;
    }
}
