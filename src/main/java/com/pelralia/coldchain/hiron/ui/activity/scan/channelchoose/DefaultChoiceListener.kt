/*
 * Ignores row choices, for callers that only need FirstAdapter's SelectionListener.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.channelchoose

import com.pelralia.coldchain.hiron.data.bean.PickerViewBean

class DefaultChoiceListener : FirstAdapter.ChoiceListener {
    override fun onChoice(data: PickerViewBean, position: Int) {
        // Do nothing
    }
}
