/*
 * Decides whether MelodyLightMainActivity may load songs now or must first ask for
 * READ_EXTERNAL_STORAGE, and routes the answer back to the activity's callbacks.
 * showExternalWithCheck runs the loader at once when the permission is held. Otherwise it shows
 * the rationale or requests the permission with REQUEST_SHOWEXTERNAL. onRequestPermissionsResult
 * acts only on that code and picks the granted, denied or never-ask path.
 */
package com.alvavik.websocket.activity.melodylight;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MelodyLightMainActivityPermissionsDispatcher {

  private static final int REQUEST_SHOWEXTERNAL = 3;

  private static final String[] PERMISSION_SHOWEXTERNAL = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private MelodyLightMainActivityPermissionsDispatcher() {
  }

  static void showExternalWithCheck(MelodyLightMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWEXTERNAL)) {
      target.showExternal();
    } else {
      // The rationale path requests nothing itself; it hands the activity a request object whose
      // proceed or cancel finishes the flow.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
        target.showRationaleForExternal(new ShowExternalPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
      }
    }
  }

  static void onRequestPermissionsResult(MelodyLightMainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWEXTERNAL:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showExternal();
      } else {
        // After a denial, if the system would not show a rationale, the never-ask callback is used
        // instead of the plain denied one.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
          target.showNeverAskForExternal();
        } else {
          target.showDeniedForExternal();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the activity weakly, so a pending request does not keep a destroyed activity alive.
   * proceed and cancel do nothing once it has been collected.
   */
  private static final class ShowExternalPermissionRequest implements PermissionRequest {
    private final WeakReference<MelodyLightMainActivity> weakTarget;

    private ShowExternalPermissionRequest(MelodyLightMainActivity target) {
      this.weakTarget = new WeakReference<MelodyLightMainActivity>(target);
    }

    @Override
    public void proceed() {
      MelodyLightMainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
    }

    @Override
    public void cancel() {
      MelodyLightMainActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForExternal();
    }
  }
}
