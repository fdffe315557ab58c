// Stand-in for the Tuya SDK's TuyaScene (com.tuya.smart.sdk): the scenes of the home, kept by the
// in-process home cloud (TuyaHomeCloud). Running a scene sends each action's dps to its device
// the way TuyaDevice.publishDps does, so the device's listeners get onDpUpdate.
package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.scene.IDeleteSceneCallback;
import com.tuya.smart.sdk.api.scene.IExecuteSceneCallback;
import com.tuya.smart.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * Scene access: the list of scenes, and one scene by id. Every answer arrives on the main looper.
 */
public class TuyaScene {

    public static SceneManager getTuyaSceneManager() {
        return new SceneManager();
    }

    public static SmartScene getTuyaSmartScene(String sceneId) {
        return new SmartScene(sceneId);
    }

    /** The home's scenes. */
    public static final class SceneManager {

        /** Copies of the scenes, in the order they were made (the list may be changed by the caller). */
        public void getSceneList(final ITuyaDataCallback<List<SceneBean>> callback) {
            final List<SceneBean> list = TuyaHomeCloud.scenes();
            TuyaHomeCloud.post(() -> callback.onSuccess(list));
        }

        /**
         * Makes a scene of the actions; every action must name a device of the home and dps it
         * has. The cover picture (background) is not kept.
         */
        public void createScene(String name, String background, List<SceneTask> actions,
                                final ITuyaDataCallback<SceneBean> callback) {
            try {
                final SceneBean scene = TuyaHomeCloud.createScene(name, actions);
                TuyaHomeCloud.post(() -> callback.onSuccess(scene));
            } catch (final TuyaHomeCloud.Failure f) {
                TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
            }
        }
    }

    /** One scene of the home. */
    public static final class SmartScene {
        private final String sceneId;

        SmartScene(String sceneId) {
            this.sceneId = sceneId;
        }

        /** Replaces the scene's name and actions with those of the given bean. */
        public void modifyScene(SceneBean sceneBean, final ITuyaDataCallback<SceneBean> callback) {
            try {
                final SceneBean scene = TuyaHomeCloud.modifyScene(sceneId, sceneBean);
                TuyaHomeCloud.post(() -> callback.onSuccess(scene));
            } catch (final TuyaHomeCloud.Failure f) {
                TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
            }
        }

        /** Sends every action; onError names the devices not reached (the others did get their dps). */
        public void executeScene(final IExecuteSceneCallback callback) {
            try {
                final String missed = TuyaHomeCloud.executeScene(sceneId);
                if (missed.isEmpty()) {
                    TuyaHomeCloud.post(callback::onSuccess);
                } else {
                    TuyaHomeCloud.post(() -> callback.onError("DEVICES_NOT_REACHED", missed));
                }
            } catch (final TuyaHomeCloud.Failure f) {
                TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
            }
        }

        public void deleteScene(final IDeleteSceneCallback callback) {
            try {
                TuyaHomeCloud.deleteScene(sceneId);
                TuyaHomeCloud.post(callback::onSuccess);
            } catch (final TuyaHomeCloud.Failure f) {
                TuyaHomeCloud.post(() -> callback.onError(f.code, f.getMessage()));
            }
        }
    }
}
