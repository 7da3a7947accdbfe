/*
 * Supplies three after-sale record tabs to a view pager. Position n maps to a fragment built with
 * index n (0, 1 or 2) and to the title at the same index. The fragments are created once, with the
 * adapter, and are exposed so the activity can reach them.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.record

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.ui.fragment.aftersale.AfterSaleRecordFragment

class AdterSaleRecordAdapter(constext: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val context = constext
    /**
     * The order must match fragments, so position 1 gets the second title and the fragment built
     * with 1.
     */
    private val titleResIds = arrayOf(
        R.string.after_sale_undistribute,
        R.string.after_sale_distributed,
        R.string.after_sale_success
    )

    /**
     * Public so the record activity can refresh the first fragment after a record is added.
     */
    val fragments = arrayOf(
        AfterSaleRecordFragment.newInstance(0),
        AfterSaleRecordFragment.newInstance(1),
        AfterSaleRecordFragment.newInstance(2)
    )

    override fun getItem(position: Int): Fragment {
       return  fragments!![position]
    }

    override fun getCount(): Int {
        return fragments!!.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return context.resources.getString(titleResIds[position])
    }
}
