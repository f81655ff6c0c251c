/*
 * Feeds a ViewPager2 with one detail fragment per entry of a CMS list. Each page receives its news
 * item plus the titles of its neighbours for previous/next labels. Entries that are not news items
 * get a detail fragment created with no arguments.
 */
package es.telvaro.gazzanet.fragments

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem

class CMSPagerAdapter(val context: Activity, fragment: Fragment, val mCMSList: CMSList?, val idSection: String): FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // A null list gives a pager with no pages.
        return mCMSList?.size() ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        mCMSList?.let {
            val  current : CMSItem? = it[position]

            // The neighbour titles are null at the ends. For example, with 3 items at position 2,
            // previo is item 1's title and next is null.
            val previo : String? = if (position > 0) it[position - 1]?.titulo else null
            val next: String? = if (position < it.size() - 1) it[position + 1]?.titulo else null

            if (current is NoticiaItem) {
                // The argument order is next first, then previo.
                return NoticiaDetailFragment.newInstance(current, next, previo, false, idSection, null)
            }
        }

        return NoticiaDetailFragment()
    }

}
