/* Part of the stand-in for the bigkoo Android-PickerView library (see OptionsPickerView). */
package com.bigkoo.pickerview.model;

/** An option that gives its own text; other options show their toString(). */
public interface IPickerViewData {
    String getPickerViewText();
}
