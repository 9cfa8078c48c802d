// Stand-in for Banner's ImageLoader: the app loads each page's image (a URL String or an Integer resource id) into its ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
