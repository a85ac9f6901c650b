// Part of the stand-in for the file picker com.droidninja:filepicker (not served here).
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    name
}
