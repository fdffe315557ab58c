/*
 * Shows a dialog for editing a name. The edit field is prefilled with the current name, with the
 * cursor at its end, and is limited to 20 UTF-8 bytes; confirming closes the dialog, writes the
 * new text into the optional TextView and passes it to the listener. The listener is read at click
 * time, so it may be registered after showDialog, which returns this for chaining.
 */
package com.alvavik.websocket.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavik.websocket.R;

public class EditNameControl {

    private Activity mContext;
    private String mEditName;
    private int mTitle;
    private TextView mTextView;
    public EditNameListener mEditNameListener;

    public EditNameControl(Activity context, @Nullable TextView textView, String editName, int title) {
        mContext = context;
        mTextView = textView;
        mEditName = editName;
        mTitle = title;
    }

    public EditNameControl showDialog() {

        // Inflating against a throwaway RelativeLayout without attaching to it lets the root's
        // layout parameters be resolved.
        final View dialog = mContext.getLayoutInflater().inflate(R.layout.dialog_edit_text, new RelativeLayout(mContext), false);
        final CustomEditText nameEt = (CustomEditText) dialog.findViewById(R.id.dialog_edit_text_name);
        nameEt.setText(mEditName);
        // mEditName must be non-null, since its length places the cursor.
        nameEt.setSelection(mEditName.length());
        // The limit counts UTF-8 bytes, not characters, so fewer than 20 characters fit when some
        // need several bytes each.
        nameEt.setLimitLength(20);
        com.alvavik.websocket.dialog.CustomDialog.Builder builder = new com.alvavik.websocket.dialog.CustomDialog.Builder(mContext);

        builder.setTitle(mTitle);
        builder.setContentView(dialog);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The text is read after dismissing, since the edit view still holds it; the name
                // is passed on even when empty or unchanged.
                String newName = nameEt.getText().toString();
                if (mTextView != null) {
                    mTextView.setText(newName);
                }
                if (mEditNameListener != null) {
                    mEditNameListener.editName(newName);
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

        return this;
    }

    public void onEditNameListener(EditNameListener editNameListener) {
        mEditNameListener = editNameListener;
    }

    public interface EditNameListener {
        void editName(String newName);
    }
}
