package com.dorletix.android.dorletix.minihelper.model;

/**
 * A SelectionHolder under the name the mini-helper screens and dialogs use; ChoicePersonActivity
 * hands it to the picker dialog, so it is a MiniHelperColumn.
 */
public class DateColumn extends MiniHelperColumn {
}
