package com.yunos.tv.edu.business.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.phenix.request.SchemeInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host's image view: a wrapped resource id shows at once, any other url is loaded
 * off the main thread.
 */
public class KImageView extends ImageView {
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    private String url;

    public KImageView(Context context) {
        super(context);
    }

    public KImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String imageUrl) {
        url = imageUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            setImageDrawable(null);
        } else if (imageUrl.startsWith(SchemeInfo.RES_PREFIX)) {
            setImageResource(Integer.parseInt(imageUrl.substring(SchemeInfo.RES_PREFIX.length())));
        } else {
            LOADER.execute(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(imageUrl).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        post(new Runnable() {
                            @Override
                            public void run() {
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
