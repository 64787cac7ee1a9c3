/* Stand-in for PictureSelector (no fitting version is served): opens the system picker and turns its returned Uris
   into LocalMedia; a content Uri is copied to a file in the app's cache dir, a file:// Uri or plain path is kept. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** Kept from create() for the static obtainMultipleResult, which gets no context. */
    private static Context sAppContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sAppContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            if (uri.getScheme() == null) {
                result.add(new LocalMedia(uri.toString()));
            } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                result.add(new LocalMedia(uri.getPath()));
            } else {
                result.add(new LocalMedia(copyToCache(uri, i)));
            }
        }
        return result;
    }

    /**
     * Copies on the caller's thread and throws RuntimeException when the content cannot be read,
     * unlike PictureSelector, which returns paths it already holds; create() must have run first
     * to set sAppContext.
     */
    private static String copyToCache(Uri uri, int index) {
        File file = new File(sAppContext.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = sAppContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException("cannot copy " + uri, e);
        }
        return file.getAbsolutePath();
    }
}
