// Stand-in for the Tuya SDK's SceneBean (com.tuya.smart.sdk.bean.scene): a scene of the home.
package com.tuya.smart.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;

/**
 * A scene: id (given by the home cloud when created; null for one not yet saved), name and actions.
 */
public class SceneBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private List<SceneTask> actions;

    public SceneBean() {
    }

    public SceneBean(String id, String name, List<SceneTask> actions) {
        this.id = id;
        this.name = name;
        this.actions = actions;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The list itself, not a copy. */
    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    @Override
    public String toString() {
        return "SceneBean{id='" + id + "', name='" + name + "', actions=" + actions + '}';
    }
}
