// Stand-in for android-gif-drawable's GifImageView, whose native decoder can't load on the JVM:
// a plain ImageView that shows the resource, first frame only.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows no animation, unlike the library's view.
 */
public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
