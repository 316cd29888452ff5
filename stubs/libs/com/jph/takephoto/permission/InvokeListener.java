/* Stand-in for the TakePhoto library's InvokeListener: asked for permission before each take or pick. */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
