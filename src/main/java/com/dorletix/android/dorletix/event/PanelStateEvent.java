/*
 * Carries one SlidingUpPanelLayout.PanelState, set at construction and readable or replaceable
 * later.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.dorletixBase.widget.slidinguppanel.SlidingUpPanelLayout;

@SuppressWarnings("unused")
public class PanelStateEvent {

    // 面板的收起或者显示状态
    SlidingUpPanelLayout.PanelState panelState;

    public PanelStateEvent(SlidingUpPanelLayout.PanelState panelState) {
        this.panelState = panelState;
    }

    /**
     * The field is package-private, so classes in this package can also read it without this
     * getter.
     */
    public SlidingUpPanelLayout.PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
        this.panelState = panelState;
    }
}
