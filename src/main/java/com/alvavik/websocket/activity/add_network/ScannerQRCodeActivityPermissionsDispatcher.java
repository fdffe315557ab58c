/*
 * Routes the camera permission request for ScannerQRCodeActivity. showCameraWithCheck calls
 * showCamera when the permission is already granted; otherwise it shows the rationale or asks the
 * system directly. onRequestPermissionsResult maps the system's answer for request code 0 to the
 * activity's grant, denied or never-ask method.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ScannerQRCodeActivityPermissionsDispatcher {
  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_SHOWCAMERA = 0;

  private ScannerQRCodeActivityPermissionsDispatcher() {
  }

  static void showCameraWithCheck(ScannerQRCodeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      // The rationale path hands the activity a request object, whose proceed asks the system with
      // the same request code.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
        target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(ScannerQRCodeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      } else {
        // After a refusal, the absence of a rationale means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
          target.showNeverAskForCamera();
        } else {
          target.showDeniedForCamera();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class ShowCameraPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale does not keep a closed activity alive; proceed and
     * cancel do nothing once the activity is gone.
     */
    private final WeakReference<ScannerQRCodeActivity> weakTarget;

    private ShowCameraPermissionRequest(ScannerQRCodeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      ScannerQRCodeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      ScannerQRCodeActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
