package nl.caltador.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Decodes an image file off the UI thread and shows it in the ImageView, as Base64WorkerTask does
 * for Base64 text.
 */
public class FileWorkerTask extends Base64WorkerTask {

	public FileWorkerTask(ImageView imageView) {
		super(imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// params[0] is the file path; a missing or unreadable file gives null, which leaves the
		// view unchanged.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = 2;
		return BitmapFactory.decodeFile(params[0], o);
	}
}
