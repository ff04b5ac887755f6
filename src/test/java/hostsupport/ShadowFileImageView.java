package hostsupport;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's legacy graphics cannot open a file through ImageDecoder (setImageURI fails there);
 * a device shows the picture. This host shadow decodes a file picture with BitmapFactory instead.
 */
@Implements(ImageView.class)
public class ShadowFileImageView extends ShadowView {
    @RealObject
    private ImageView realImageView;

    @Implementation
    protected void setImageURI(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            realImageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else {
            reflector(ImageViewReflector.class, realImageView).setImageURI(uri);
        }
    }

    @ForType(ImageView.class)
    interface ImageViewReflector {
        @Direct
        void setImageURI(Uri uri);
    }
}
