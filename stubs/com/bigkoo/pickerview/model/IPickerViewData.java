// Stand-in for Android-PickerView 3.2 (not served by any registry), written from the app's calls.
package com.bigkoo.pickerview.model;

/** An item of OptionsPickerView that names itself; other items show their toString(). */
public interface IPickerViewData {

    String getPickerViewText();
}
