package com.dorletix.android.dorletix.minihelper.model;

/**
 * A SelectionHolder under the name the mini-helper picker dialog (utils.MiniHelperPickerDialog) takes.
 */
public class MiniHelperColumn extends SelectionHolder {
}
