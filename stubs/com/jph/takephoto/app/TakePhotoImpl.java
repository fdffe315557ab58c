// Stand-in for the TakePhoto library's TakePhotoImpl (com.jph.takephoto.app): starts the gallery
// (ACTION_PICK) or camera (ACTION_IMAGE_CAPTURE, output to outPutUri) for a result, then copies
// the picture that comes back to the outPutUri's file and hands that path back. This stand-in
// neither crops nor compresses: the crop and compress settings are taken but not applied.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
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
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(intent, PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        startForResult(intent, PICK_FROM_CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // Not applied: the picture is handed back as it came.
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
