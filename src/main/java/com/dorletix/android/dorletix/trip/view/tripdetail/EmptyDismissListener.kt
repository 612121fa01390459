/*
 * Singleton guide-dialog callback whose dismissal handler does nothing, for callers needing no
 * reaction.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import com.dorletix.android.dorletix.trip.controller.typeicon.GuideDialogHelper

internal object EmptyDismissListener : GuideDialogHelper.GuideDialog.GuideCallback {

    override fun onDismiss() {

    }
}
