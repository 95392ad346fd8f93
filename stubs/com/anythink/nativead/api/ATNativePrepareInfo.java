/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the views a native ad binds clicks to. */
package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    private List<View> clickViewList = new ArrayList<>();

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList == null ? new ArrayList<>() : clickViewList;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
