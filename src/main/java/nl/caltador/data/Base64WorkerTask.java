/*
 * Decodes a Base64 image string off the UI thread and shows the resulting bitmap in an ImageView.
 * The view is held only weakly, so a view released in the meantime is skipped rather than kept
 * alive.
 */
package nl.caltador.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class Base64WorkerTask extends AsyncTask<String, Void, Bitmap> {

	private final WeakReference<ImageView> imageViewReference;

    public Base64WorkerTask(ImageView imageView) {
        // Use a WeakReference to ensure the ImageView can be garbage collected
        imageViewReference = new WeakReference<ImageView>(imageView);
    }
	
	@Override
	protected Bitmap doInBackground(String... params) {

	    // Only the first parameter is used.
	    byte[] byteArray = Base64.decode(params[0], Base64.DEFAULT);
	    
		BitmapFactory.Options o = new BitmapFactory.Options();
		// A value of 2 halves width and height: a 1000x800 image decodes to 500x400, a quarter of
		// the pixels.
		o.inSampleSize = 2;
		// Gives null for bytes that are not an image, and onPostExecute then leaves the view
		// unchanged.
		Bitmap bitmaptoset = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, o);
		return bitmaptoset;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// once the image is processed, associates it to the imageView
	    System.out.println("post executed");
		if (imageViewReference != null && result != null) {
			final ImageView imageView = imageViewReference.get();
			if (imageView != null) {
				imageView.setImageBitmap(result);
			}
		}
	}
}
