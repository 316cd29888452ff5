/* Part of the stand-in for the Intelligoo door-reader SDK (see LibDevModel): the result of an operation. */
package com.intelligoo.sdk;

import android.os.Bundle;

public interface LibInterface {
    interface ManagerCallback {
        /** code 0 is success. */
        void setResult(int code, Bundle bundle);
    }
}
