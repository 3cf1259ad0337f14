package com.u8.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Replacement for U8SDK's share image (outside code, not served here): reads an image file and
 * makes its data as a JPEG within maxBytes, halving a thumbnail until it fits. A missing or
 * unreadable file, or one that does not fit, is not qualified.
 */
public class ShareImage {
    private byte[] data;
    private int width;
    private int height;

    public static ShareImage createShareImage(Context context, String path, boolean thumbnail, long maxBytes) {
        ShareImage image = new ShareImage();
        Bitmap bitmap = path != null && new File(path).canRead() ? BitmapFactory.decodeFile(path) : null;
        if (bitmap != null) {
            int largest = thumbnail ? Math.max(bitmap.getWidth(), bitmap.getHeight()) : 1;
            for (int scale = 1; image.data == null && scale <= largest; scale *= 2) {
                image.width = Math.max(1, bitmap.getWidth() / scale);
                image.height = Math.max(1, bitmap.getHeight() / scale);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Bitmap.createScaledBitmap(bitmap, image.width, image.height, true)
                        .compress(Bitmap.CompressFormat.JPEG, 80, out);
                if (out.size() <= maxBytes) {
                    image.data = out.toByteArray();
                }
            }
        }
        return image;
    }

    public boolean qualified() {
        return data != null;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
