package com.hikvision.hikconnect.filesmgt.preview;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-size view of the saved pictures and recordings, opened from the file list (which hands
 * over the list and the chosen index in the file "bundle" of the files folder). Deleting a file
 * removes it, its thumbnail and its store row; the paths go back to the list as "deletData".
 */
public class ImageDetailActivity extends RootActivity implements View.OnClickListener {
    private List<Image> images = new ArrayList<>();
    private int index;
    private final ArrayList<String> deleted = new ArrayList<>();
    private ImageView imageView;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_page);
        imageView = (ImageView) findViewById(R.id.image_detail_iv);
        nameView = (TextView) findViewById(R.id.image_detail_name_tv);
        findViewById(R.id.image_detail_back_btn).setOnClickListener(this);
        findViewById(R.id.image_detail_delete_btn).setOnClickListener(this);
        readBundle(new File(getFilesDir(), "bundle"));
        show();
    }

    /** The bundle holds the selected index, then the image list (as the file list wrote it). */
    private void readBundle(File file) {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
        } catch (IOException e) {
            LogUtil.errorLog("ImageDetailActivity", "bundle unreadable", e);
            return;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        parcel.setDataPosition(0);
        index = parcel.readInt();
        images = parcel.readArrayList(Image.class.getClassLoader());
        parcel.recycle();
    }

    private void show() {
        if (images.isEmpty()) {
            finish();
            return;
        }
        index = Math.min(index, images.size() - 1);
        Image image = images.get(index);
        // A recording shows its thumbnail, a picture itself.
        imageView.setImageBitmap(BitmapFactory.decodeFile(image.type == 1 ? image.thumbPath : image.filePath));
        nameView.setText(image.name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_detail_back_btn:
                finish();
                break;
            case R.id.image_detail_delete_btn:
                Image image = images.remove(index);
                new File(image.filePath).delete();
                new File(image.thumbPath).delete();
                DatabaseUtil.deleteImageRow(this, image.filePath);
                deleted.add(image.filePath);
                setResult(RESULT_OK, new Intent().putExtra("deletData", deleted));
                show();
                break;
            default:
                break;
        }
    }
}
