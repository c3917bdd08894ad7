/*
 * Shows an update offer for one already loaded UpdateEntity in an AlertDialog. checkUpdate joins
 * InfoList into the message, titles the dialog with Version, and sets up two buttons: the positive
 * one opens DownloadUrl with an ACTION_VIEW intent, and the negative one stores UPDATE_LATER_KEY
 * as true through PreferenceHelper. The context must be one that can show a dialog.
 */
package com.pelleto.huanlegou.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.pelleto.huanlegou.model.UpdateEntity;

/**
 * Update dialog: the new version and its InfoList lines. "Update" hands DownloadUrl to the
 * system; "later" stores UPDATE_LATER_KEY so the start-up check stops asking.
 */
public class AppUpdater {
    private Context context;
    private UpdateEntity updateEntity;

    public AppUpdater(Context context, UpdateEntity updateEntity) {
        this.context = context;
        this.updateEntity = updateEntity;
    }

    public void checkUpdate() {
        StringBuilder message = new StringBuilder();
        // A null InfoList gives an empty message. For the lines "a" and "b", the message is
        // "a\nb", with no trailing newline.
        if (updateEntity.InfoList != null) {
            for (int i = 0; i < updateEntity.InfoList.size(); i++) {
                if (i > 0) {
                    message.append("\n");
                }
                message.append(updateEntity.InfoList.get(i));
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(updateEntity.Version)
                .setMessage(message.toString())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uri.parse does not validate the address, and if no activity handles the
                        // intent, startActivity throws ActivityNotFoundException.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateEntity.DownloadUrl)));
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The write commits synchronously on the click thread. Dialog buttons
                        // dismiss the dialog by themselves, so neither listener calls dismiss.
                        PreferenceHelper.putBoolean(PreferenceHelper.UPDATE_LATER_KEY, true);
                    }
                })
                .show();
    }
}
