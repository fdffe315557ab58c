// Stand-in for the TakePhoto library's InvokeListener (com.jph.takephoto.permission): asked
// before each call on the TakePhoto proxy.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/**
 * Decides whether a TakePhoto call may run now (WAIT: not until permissions are granted).
 */
public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
