package com.yunos.tv.edu.business.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.phenix.request.SchemeInfo;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the host's image view: a wrapped resource id shows at once, any other url is loaded
 * off the main thread.
 */
public class KImageView extends ImageView {
    private static Handler loader;
    private String url;

    public KImageView(Context context) {
        super(context);
    }

    public KImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static synchronized Handler loader() {
        if (loader == null || !loader.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("image");
            thread.start();
            loader = new Handler(thread.getLooper());
        }
        return loader;
    }

    public void setImageUrl(final String imageUrl) {
        url = imageUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            setImageDrawable(null);
        } else if (imageUrl.startsWith(SchemeInfo.RES_PREFIX)) {
            setImageResource(Integer.parseInt(imageUrl.substring(SchemeInfo.RES_PREFIX.length())));
        } else {
            loader().post(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(imageUrl).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the latest url is shown: a load that finishes after
                                // setImageUrl was called again, even with an empty url, is
                                // dropped.
                                if (imageUrl.equals(url)) {
                                    setImageBitmap(bitmap);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.w("KImageView", "load " + imageUrl + ": " + e);
                    }
                }
            });
        }
    }
}
