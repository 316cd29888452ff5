/* Part of the stand-in for the bigkoo Android-PickerView library (see OptionsPickerView). */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
