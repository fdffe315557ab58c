/*
 * Routes this screen's two runtime permission checks to the activity's annotated handlers:
 * READ_EXTERNAL_STORAGE for recording and RECORD_AUDIO for push-to-talk. Each WithCheck method
 * runs the action at once if access is granted. Otherwise it shows a rationale holding a
 * PermissionRequest when the system says one is due, or asks the system directly. The activity
 * must forward onRequestPermissionsResult here, where the request code picks which permission's
 * grant, denial or never-ask handler runs.
 */
package com.alvavik.websocket.activity.camera;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LandLiveActivityPermissionsDispatcher {
    /**
     * Request codes 1 and 2 tell the two permission results apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_SHOWEXTERNAL = 1;

    private static final String[] PERMISSION_SHOWEXTERNAL = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_SHOWRECORDAUDIO = 2;

    private static final String[] PERMISSION_SHOWRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    private LandLiveActivityPermissionsDispatcher() {
    }

    static void showExternalWithCheck(LandLiveActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWEXTERNAL)) {
            target.showExternal();
        } else {
            // The rationale handler decides whether to call proceed(), which sends the same
            // request as the branch below.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
                target.showRationaleForExternal(new LandLiveActivityPermissionsDispatcher.ShowExternalPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
            }
        }
    }

    static void showRecordAudioWithCheck(LandLiveActivity target) {
        // Runs on every push-to-talk press, so the check repeats each time.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDAUDIO)) {
            target.showRecordAudio();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDAUDIO)) {
                target.showRationaleForRecordAudio(new LandLiveActivityPermissionsDispatcher.ShowRecordAudioPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDAUDIO, REQUEST_SHOWRECORDAUDIO);
            }
        }
    }

    static void onRequestPermissionsResult(LandLiveActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWEXTERNAL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showExternal();
                } else {
                    // A denial with no rationale due is treated as never ask again; a denial with
                    // a rationale due is treated as a plain denial.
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
            // Unknown request codes are ignored, so results meant for other requests fall through
            // here.
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep it alive. If the activity is
     * gone, proceed and cancel do nothing.
     */
    private static final class ShowExternalPermissionRequest implements PermissionRequest {
        private final WeakReference<LandLiveActivity> weakTarget;

        private ShowExternalPermissionRequest(LandLiveActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LandLiveActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
        }

        @Override
        public void cancel() {
            LandLiveActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForExternal();
        }
    }

    /**
     * Same as ShowExternalPermissionRequest, for RECORD_AUDIO with request code 2.
     */
    private static final class ShowRecordAudioPermissionRequest implements PermissionRequest {
        private final WeakReference<LandLiveActivity> weakTarget;

        private ShowRecordAudioPermissionRequest(LandLiveActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LandLiveActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDAUDIO, REQUEST_SHOWRECORDAUDIO);
        }

        @Override
        public void cancel() {
            LandLiveActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForRecordAudio();
        }
    }
}
