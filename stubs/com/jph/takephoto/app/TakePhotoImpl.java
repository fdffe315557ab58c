// Stand-in for the TakePhoto library's TakePhotoImpl (com.jph.takephoto.app): starts the gallery
// (ACTION_PICK) or camera (ACTION_IMAGE_CAPTURE, output to outPutUri) for a result, then copies
// the picture that comes back to the outPutUri's file, crops it (centred) to the crop options'
// aspect, shrinks it to the compress config's largest side and hands that path back.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture picking for an activity or a support fragment.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int PICK_FROM_GALLERY = 1101;
    private static final int PICK_FROM_CAPTURE = 1102;
    private static final String KEY_OUTPUT = "takephoto.outPutUri";

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    /** Restores the pending output file after the process was recreated. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT, outPutUri);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(intent, PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        startForResult(intent, PICK_FROM_CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The showCompressDialog flag is ignored in this stub, unlike the TakePhoto library, which
        // shows a progress dialog while it compresses when the flag is true.
        this.compressConfig = config;
    }

    /**
     * Handles the gallery or camera result: the picture (the returned data Uri, else what the
     * camera wrote to outPutUri) ends up in outPutUri's file, whose path takeSuccess hands back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_GALLERY && requestCode != PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK || outPutUri == null) {
            listener.takeFail(new TResult(null), "No picture came back");
            return;
        }
        File out = new File(outPutUri.getPath());
        Uri source = data == null ? null : data.getData();
        try {
            if (source != null && !source.equals(outPutUri)) {
                copy(source, out);
            }
            if (out.length() > 0) {
                out = cropAndCompress(out);
            }
        } catch (IOException | SecurityException e) {
            listener.takeFail(new TResult(null), "The picture could not be read: " + e.getMessage());
            return;
        }
        if (out.length() == 0) {
            listener.takeFail(new TResult(null), "No picture came back");
        } else {
            listener.takeSuccess(new TResult(new TImage(out.getPath())));
        }
    }

    /**
     * Crops the picture, centred, to the crop options' aspect and shrinks its longer side to the
     * compress config's maxPixel; a changed picture is written as JPEG beside the raw one when the
     * raw one is kept, else over it.
     */
    private File cropAndCompress(File picture) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (cropOptions != null && cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            width = Math.min(bitmap.getWidth(), bitmap.getHeight() * cropOptions.getAspectX() / cropOptions.getAspectY());
            height = Math.min(bitmap.getHeight(), width * cropOptions.getAspectY() / cropOptions.getAspectX());
        }
        float scale = compressConfig == null ? 1 : Math.min(1, compressConfig.getMaxPixel() / (float) Math.max(width, height));
        if (width == bitmap.getWidth() && height == bitmap.getHeight() && scale == 1) {
            return picture;
        }
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
        File out = compressConfig != null && compressConfig.isEnableReserveRaw()
                ? new File(picture.getParent(), "compress_" + picture.getName()) : picture;
        try (OutputStream o = new FileOutputStream(out)) {
            // This stub always writes at JPEG quality 90 and looks only at the config's maxPixel,
            // unlike the TakePhoto library, which also lowers the quality step by step until the
            // file is no larger than the config's maximum size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return out;
    }

    private void copy(Uri source, File out) throws IOException {
        InputStream in = contextWrap.getActivity().getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot open " + source);
        }
        File dir = out.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (InputStream i = in; OutputStream o = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                o.write(buf, 0, n);
            }
        }
    }

    private void startForResult(Intent intent, int requestCode) {
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().startActivityForResult(intent, requestCode);
        } else {
            contextWrap.getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
