package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.security.MessageDigest;

/**
 * Names the image loader's cache files: the hex MD5 of the image URI, so any URI maps to a safe,
 * fixed-length file name.
 */
public final class CacheFileListener implements FileNameGenerator {

    /** The naming needs nothing from the app manager; it is taken as the application passes it. */
    public CacheFileListener(AppManager appManager) {
    }

    @Override
    public String generate(String imageUri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(imageUri.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                name.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return name.toString();
        } catch (Exception e) {
            return String.valueOf(imageUri.hashCode());
        }
    }
}
