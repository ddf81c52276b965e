/*
 * Downloads one image off the main thread and sets it on an image view back on the main thread.
 * The view is held through a weak reference, so a pending download does not keep a closed screen
 * alive.
 */
package ma.petrom.mmahfoud.petrom.actualite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the picture at the URL it is given and shows it in its ImageView; on failure the view
 * keeps what it had.
 */
public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewReference;

    public ImageDownloaderTask(ImageView imageView) {
        imageViewReference = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            // Only params[0] is read; any further URLs passed to execute are ignored.
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            InputStream input = connection.getInputStream();
            // decodeStream yields null for data that is not an image, and onPostExecute treats
            // that like a failed download.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // This is null when the view has been collected since the task started.
        ImageView imageView = imageViewReference.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
