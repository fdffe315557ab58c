// Stand-in for the Tuya SDK's SceneTask bean (com.tuya.smart.sdk.bean.scene): one action of a
// scene, "send these dps to this device".
package com.tuya.smart.sdk.bean.scene;

import com.tuya.smart.sdk.TuyaHomeCloud;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One scene action: the device (entityId) and the dps to send to it (executorProperty).
 */
public class SceneTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityId;
    private HashMap<String, Object> executorProperty;
    private String devIcon;

    /**
     * An action that sends dps to devId; the icon is the device's icon in the home.
     */
    public static SceneTask createDpTask(String devId, HashMap<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.entityId = devId;
        task.executorProperty = new HashMap<>(dps);
        task.devIcon = TuyaHomeCloud.iconOf(devId);
        return task;
    }

    public String getEntityId() {
        return entityId;
    }

    public HashMap<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(HashMap<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public String getDevIcon() {
        return devIcon;
    }

    @Override
    public String toString() {
        return "SceneTask{entityId='" + entityId + "', executorProperty=" + executorProperty + '}';
    }
}
