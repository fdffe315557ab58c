// Stand-in for the Tuya SDK's TuyaActivator (com.tuya.smart.sdk): device pairing against the
// in-process home cloud (TuyaHomeCloud). A session pairs the next device waiting in pairing mode
// a few seconds after start, or reports an error when the builder's timeout ends with none
// waiting. The system property "tuya.activator.timeout.ms" shortens the timeout (for tests).
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

/**
 * Pairing: a token first, then a session built with it.
 */
public class TuyaActivator {
    /** Time a device in pairing mode takes to join. */
    private static final long PAIR_DELAY_MS = 3000;
    private static final TuyaActivator INSTANCE = new TuyaActivator();

    public static TuyaActivator getInstance() {
        return INSTANCE;
    }

    /** Hands out a pairing token of the home. */
    public void getActivatorToken(final ITuyaActivatorGetToken callback) {
        // The token is a random hex string made and kept in this process, with no request to the
        // Tuya cloud, whereas the SDK asks the cloud for it.
        final String token = TuyaHomeCloud.newToken();
        TuyaHomeCloud.post(() -> callback.onSuccess(token));
    }

    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return new Session(builder);
    }

    /** One pairing session; its callbacks run on the main looper. */
    private static final class Session implements ITuyaActivator {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ActivatorBuilder builder;
        private ITuyaSmartActivatorListener listener;

        Session(ActivatorBuilder builder) {
            this.builder = builder;
            this.listener = builder.getListener();
        }

        @Override
        public void start() {
            handler.removeCallbacksAndMessages(null);
            if (!TuyaHomeCloud.isToken(builder.getToken())) {
                handler.post(() -> report("TOKEN_INVALID", "The pairing token is not one of this home"));
                return;
            }
            if (builder.getSsid() == null || builder.getSsid().isEmpty()) {
                handler.post(() -> report("SSID_EMPTY", "No Wi-Fi network was given"));
                return;
            }
            long timeout = builder.getTimeOut() * 1000L;
            String cap = System.getProperty("tuya.activator.timeout.ms");
            if (cap != null && !cap.isEmpty()) {
                timeout = Math.min(timeout, Long.parseLong(cap));
            }
            final long delay = Math.min(PAIR_DELAY_MS, timeout);
            final long rest = timeout - delay;
            final long seconds = timeout / 1000;
            // Only the token, SSID, timeout and listener are read; the Wi-Fi password is never
            // sent anywhere, unlike the SDK, which passes the network credentials to the device
            // being paired.
            handler.postDelayed(() -> {
                DeviceBean bean = TuyaHomeCloud.pairNext();
                if (bean == null) {
                    handler.postDelayed(() -> report("TIMEOUT", "No device in pairing mode answered within "
                            + seconds + " s"), rest);
                } else if (listener != null) {
                    listener.onStep("device_find", bean.getDevId());
                    listener.onStep("device_bind_success", bean);
                    listener.onActiveSuccess(bean);
                }
            }, delay);
        }

        private void report(String code, String message) {
            if (listener != null) {
                listener.onError(code, message);
            }
        }

        @Override
        public void stop() {
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onDestroy() {
            stop();
            listener = null;
        }
    }
}
