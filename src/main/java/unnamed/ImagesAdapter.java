package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity.FolderItem;
import com.videogo.filesmgt.Image;
import com.videogo.util.BitmapUtils;
import com.videogo.util.Utils;
import com.videogo.widget.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved pictures and recordings, one row per day folder: the day, then the thumbnails three
 * to a line. Each row's view id is its position. A thumbnail's tag is its thumbnail path and a
 * click on it goes to {@link #onImageClickListener}. A file still being downloaded shows its
 * download over the thumbnail, in a cell tagged with the file path that holds the progress ring
 * ({@code pbRound1}), the state text ({@code tvDownloadInfo1}) and the retry button
 * ({@code imgRetry1}); a click on the download asks {@link #downloadActionListener} to delete it,
 * the retry button to start it again.
 */
public final class ImagesAdapter extends BaseAdapter {
    private static final int COLUMNS = 3;

    /** What the download views of a row offer. */
    public interface DownloadActionListener {
        /** The user tapped a download: offer to delete it (and its image from the folder). */
        void onClick(DownloadTask task, Image image, FolderItem folderItem);

        /** The user asked to run a failed download again. */
        void onRetry(DownloadTask task);
    }

    public View.OnClickListener onImageClickListener;
    public DownloadActionListener downloadActionListener;
    public List<FolderItem> folders = new ArrayList<FolderItem>();

    private final Context context;

    public ImagesAdapter(Context context) {
        this.context = context;
    }

    /** Forgets the folders (a new list, so a list handed in earlier stays as it is). */
    public void clear() {
        folders = new ArrayList<FolderItem>();
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are rebuilt each time: a folder holds any number of images.
        FolderItem folder = folders.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setId(position);
        int padding = Utils.dip2px(context, 4);
        row.setPadding(padding, padding, padding, padding);

        TextView dayView = new TextView(context);
        String day = folder.images.isEmpty() || folder.images.get(0).date == null
                ? folder.folderName : folder.images.get(0).date;
        dayView.setText(day);
        dayView.setPadding(padding, padding, padding, padding);
        row.addView(dayView);

        int cellHeight = Utils.dip2px(context, 90);
        LinearLayout line = null;
        for (int i = 0; i < folder.images.size(); i++) {
            if (i % COLUMNS == 0) {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                line.setWeightSum(COLUMNS);
                row.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(padding, padding, padding, padding);
            line.addView(createCell(folder, folder.images.get(i), cellHeight), params);
        }
        return row;
    }

    private View createCell(final FolderItem folder, final Image image, int size) {
        FrameLayout cell = new FrameLayout(context);
        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setTag(image.thumbPath);
        if (image.thumbPath != null) {
            Bitmap bitmap = BitmapUtils.decodeScaled(new File(image.thumbPath), size, size);
            if (bitmap != null) {
                thumbnail.setImageBitmap(bitmap);
            }
        }
        thumbnail.setOnClickListener(onImageClickListener);
        cell.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (image.notDownloaded) {
            // The cell carries the file path, so the screen finds these views of a task.
            cell.setTag(image.filePath);
            addDownloadViews(cell, folder, image);
        }
        return cell;
    }

    private void addDownloadViews(FrameLayout cell, final FolderItem folder, final Image image) {
        DownloadTask found = ImageDownloadManager.getInstance().getTask(image.filePath);
        if (found == null) {
            // Left over from an earlier run: nothing to fetch it from, so it shows as failed.
            found = new DownloadTask(null, 0, image.filePath, image.thumbPath);
            found.state = DownloadTask.STATE_FAILED;
        }
        final DownloadTask task = found;

        LinearLayout overlay = new LinearLayout(context);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(0x80000000);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadActionListener != null) {
                    downloadActionListener.onClick(task, image, folder);
                }
            }
        });

        int ring = Utils.dip2px(context, 32);
        RoundProgressBar progressBar = new RoundProgressBar(context);
        progressBar.setId(R.id.pbRound1);
        overlay.addView(progressBar, new LinearLayout.LayoutParams(ring, ring));

        ImageView retry = new ImageView(context);
        retry.setId(R.id.imgRetry1);
        retry.setImageResource(android.R.drawable.ic_menu_rotate);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadActionListener != null) {
                    downloadActionListener.onRetry(task);
                }
            }
        });
        overlay.addView(retry, new LinearLayout.LayoutParams(ring, ring));

        TextView info = new TextView(context);
        info.setId(R.id.tvDownloadInfo1);
        info.setGravity(Gravity.CENTER);
        overlay.addView(info);

        int white = context.getResources().getColor(R.color.white);
        int gray = context.getResources().getColor(R.color.upgrade_gray);
        switch (task.state) {
            case DownloadTask.STATE_DOWNLOADING:
                long size = task.fileInfo.getFileSize();
                progressBar.setProgress(size == 0 ? 0 : (int) (task.downloadedSize * 100 / size));
                progressBar.setCricleColor(white);
                retry.setVisibility(View.GONE);
                info.setText(R.string.dowloading);
                info.setTextColor(white);
                break;
            case DownloadTask.STATE_FAILED:
                progressBar.setVisibility(View.GONE);
                info.setText(R.string.dowload_failed);
                info.setTextColor(white);
                break;
            default:
                progressBar.setCricleColor(gray);
                retry.setVisibility(View.GONE);
                info.setText(R.string.wait_to_download);
                info.setTextColor(gray);
                break;
        }
        cell.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
