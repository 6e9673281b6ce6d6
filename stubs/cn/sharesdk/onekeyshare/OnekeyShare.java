/*
 * Replacement for ShareSDK's one-key share, which can't be had here: it shares through Android's
 * own share intent (ACTION_SEND, in a chooser) and reports to its PlatformActionListener: complete
 * once the share is handed to Android, an error where nothing can take it, a cancel before
 * MobSDK.init.
 */
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;

public class OnekeyShare {

    private static final Platform SYSTEM = new Platform("Android");

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String imagePath;
    private PlatformActionListener callback;

    /**
     * This does nothing here, while in ShareSDK it makes authorization go through a web page
     * instead of the platform's own app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * The comment is dropped here, and so are the site and site URL below, while ShareSDK's
     * OnekeyShare keeps them for the platforms that show them.
     */
    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (!MobSDK.isInitialised()) {
            callback.onCancel(SYSTEM, Platform.ACTION_SHARE);
            return;
        }
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        for (String link : new String[] {titleUrl, imageUrl}) {
            if (link != null && !link.isEmpty()) {
                body.append('\n').append(link);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, body.toString());
        if (imagePath != null && new File(imagePath).exists()) {
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            send.setType("text/plain");
        }
        try {
            context.startActivity(Intent.createChooser(send, title));
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("text", body.toString());
            callback.onComplete(SYSTEM, Platform.ACTION_SHARE, result);
        } catch (ActivityNotFoundException e) {
            callback.onError(SYSTEM, Platform.ACTION_SHARE, e);
        }
    }
}
