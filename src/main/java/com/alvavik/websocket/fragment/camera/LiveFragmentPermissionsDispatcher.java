/*
 * Gates two LiveFragment actions, reading external storage and recording audio, behind runtime
 * permissions. A check method runs the action at once if the permission is held. Otherwise it
 * either gives the fragment a rationale callback holding a request object or asks the system
 * directly, under that permission's request code. The fragment must pass its permission results to
 * onRequestPermissionsResult, which uses the request code to choose between running the action,
 * the never-ask callback and the denied callback. The request objects call back into the fragment
 * when the user accepts or dismisses the rationale.
 */
package com.alvavik.websocket.fragment.camera;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LiveFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_SHOWEXTERNAL = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Request codes 4 and 5 are the only link between a request and its result, so each must match
   * the code the fragment forwards.
   */
  private static final int REQUEST_SHOWEXTERNAL = 4;

  private static final String[] PERMISSION_SHOWRECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

  private static final int REQUEST_SHOWRECORDAUDIO = 5;

  private LiveFragmentPermissionsDispatcher() {
  }

  static void showExternalWithCheck(LiveFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWEXTERNAL)) {
      target.showExternal();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
        // The request object lets the rationale UI decide later whether to ask the system
        // (proceed) or treat the request as denied (cancel).
        target.showRationaleForExternal(new ShowExternalPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
      }
    }
  }

  static void showRecordAudioWithCheck(LiveFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWRECORDAUDIO)) {
      target.showRecordAudio();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDAUDIO)) {
        target.showRationaleForRecordAudio(new ShowRecordAudioPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWRECORDAUDIO, REQUEST_SHOWRECORDAUDIO);
      }
    }
  }

  /**
   * Codes other than the two used here are ignored, so the fragment can forward every result
   * without filtering.
   */
  static void onRequestPermissionsResult(LiveFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWEXTERNAL:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showExternal();
        } else {
          // After a denial, a rationale the system no longer offers means further requests will
          // not be shown, so the never-ask callback is used instead of the plain denied one.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
            target.showNeverAskForExternal();
          } else {
            target.showDeniedForExternal();
          }
        }
        break;
      case REQUEST_SHOWRECORDAUDIO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showRecordAudio();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDAUDIO)) {
            target.showNeverAskRecordAudio();
          } else {
            target.showDeniedForRecordAudio();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class ShowExternalPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a rationale that is still pending does not keep a destroyed fragment alive;
     * proceed and cancel do nothing once it has been collected.
     */
    private final WeakReference<LiveFragment> weakTarget;

    private ShowExternalPermissionRequest(LiveFragment target) {
      this.weakTarget = new WeakReference<LiveFragment>(target);
    }

    @Override
    public void proceed() {
      LiveFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
    }

    @Override
    public void cancel() {
      LiveFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForExternal();
    }
  }

  /**
   * Same pattern as the external-storage request, but for audio recording with request code 5.
   */
  private static final class ShowRecordAudioPermissionRequest implements PermissionRequest {
    private final WeakReference<LiveFragment> weakTarget;

    private ShowRecordAudioPermissionRequest(LiveFragment target) {
      this.weakTarget = new WeakReference<LiveFragment>(target);
    }

    @Override
    public void proceed() {
      LiveFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWRECORDAUDIO, REQUEST_SHOWRECORDAUDIO);
    }

    @Override
    public void cancel() {
      LiveFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForRecordAudio();
    }
  }
}
