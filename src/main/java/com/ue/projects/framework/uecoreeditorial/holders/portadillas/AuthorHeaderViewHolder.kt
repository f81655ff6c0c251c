/*
 * Binds one author record into a list header row: photo card, name, position, location, intro, tag
 * links, description, languages, news-list title, and social and mail icons. The companion
 * inflates the layout, and construction looks up every view once. onBindViewHolderSection then
 * fills or hides each view from the author's fields, or hides the whole row when the author is
 * null. The expand view toggles the text container through expand and collapse, which animate its
 * height and swap the show-more label. Social and mail icons appear only when the holder's context
 * is an Activity, because their clicks start activities.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ue.projects.framework.uecmsparser.datatypes.UEAuthor
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.OnTextLinkClicked
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class AuthorHeaderViewHolder private constructor(itemView: View) : UEViewHolder(itemView) {

    companion object {
        @JvmStatic fun onCreateViewHolderSection(viewGroup: ViewGroup): AuthorHeaderViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.portadilla_author_header_item, viewGroup, false)
            return AuthorHeaderViewHolder(view)
        }
    }

    /**
     * All views are nullable because findViewById returns null when the layout lacks the id, so
     * every use below is null-guarded.
     */
    private val mImageView: ImageView? = itemView.findViewById(R.id.author_header_image)
    private val mCardView: CardView? = itemView.findViewById(R.id.author_card_view)
    private val mNameText: TextView? = itemView.findViewById(R.id.author_header_name)
    private val mPosText: TextView? = itemView.findViewById(R.id.author_header_pos)
    private val mIntroText: TextView? = itemView.findViewById(R.id.author_header_intro)
    private val mLocationText: TextView? = itemView.findViewById(R.id.author_header_location)
    private val mTagsText: TextView? = itemView.findViewById(R.id.author_header_tags)
    private val mLangText: TextView? = itemView.findViewById(R.id.author_header_lang)
    private val mNewsTitleText: TextView? = itemView.findViewById(R.id.author_news_list_title)
    private val mLangDivider: View? = itemView.findViewById(R.id.author_lang_divider)

    private val mTextContainer : View? = itemView.findViewById(R.id.ue_author_header_text_container)
    private val mExpandCollapse: View? = itemView.findViewById(R.id.author_header_expand_view)
    /**
     * Internal rather than private, so module code can reach it; expand and collapse switch its
     * label between read-less and read-more.
     */
    internal val mShowMoreText: TextView? = itemView.findViewById(R.id.author_header_show_more_text)
    private val mDescText: TextView? = itemView.findViewById(R.id.author_header_text)

    private val mTwitterIcon: View? = itemView.findViewById(R.id.ue_author_twitter)
    private val mInstaIcon: View? = itemView.findViewById(R.id.ue_author_insta)
    private val mLinkedInIcon: View? = itemView.findViewById(R.id.ue_author_linkedin)
    private val mMailIcon: View? = itemView.findViewById(R.id.ue_author_mail)

    fun onBindViewHolderSection(author: UEAuthor?) {
        if (author == null) {
            itemView.visibility = View.GONE
            return
        }

        val image = author.image
        // The card is shown before loading finishes. If the image exists but mImageView is null,
        // neither branch runs and the card keeps its previous visibility.
        if (mImageView != null && image != null) {
            mCardView?.visibility = View.VISIBLE
            UECoreManager.getInstance().imageLoaderInterface.loadImage(context, image, mImageView, object : AsyncLoadInterface {
                override fun onSuccess() {
                    mCardView?.visibility = View.VISIBLE
                }

                // A failed load sets a placeholder drawable and hides the whole card.
                override fun onError() {
                    mImageView.setImageResource(android.R.drawable.gallery_thumb)
                    mCardView?.visibility = View.GONE
                }
            })
        } else if (image == null) {
            mCardView?.visibility = View.GONE
        }

        setText(mNameText, author.name)
        setText(mPosText, author.position)
        setText(mLocationText, author.localization)
        setText(mIntroText, author.intro)

        // getTagsText returns null for a null or empty tag list, which hides the tag view.
        val tags = getTagsText(author.tags)
        if (tags != null) {
            mTagsText?.visibility = View.VISIBLE
            Utils.customSetText(context, tags, mTagsText, object : OnTextLinkClicked {
                override fun onClicked(url: String) {
                    // Maps the clicked link back to its Tag by comparing autocoverUrl. forEach
                    // does not stop early, so the last matching tag wins. If nothing matches, tag
                    // stays null and the URL is still forwarded.
                    var tag: Tag? = null
                    if (!author.tags.isNullOrEmpty()) {
                        author.tags!!.forEach {
                            if (it.autocoverUrl == url) {
                                tag = it
                            }
                        }
                    }

                    UECoreManager.getInstance().connectionsDataInterface.onUrlClicked(this@AuthorHeaderViewHolder.itemView, url, tag)
                }

            })
        } else {
            mTagsText?.visibility = View.GONE
        }
        setText(mDescText, author.text)

        // A null or empty lang hides both the divider and the language text. Otherwise lang is
        // formatted into the languages string.
        if (author.lang.isNullOrEmpty()) {
            mLangDivider?.visibility = View.GONE
            mLangText?.visibility = View.GONE
        } else {
            mLangDivider?.visibility = View.VISIBLE
            setText(mLangText, context.getString(R.string.ue_author_languages, author.lang))
        }

        // The branch is chosen by the container's current visibility. INVISIBLE matches neither
        // branch, so a click then does nothing.
        mExpandCollapse?.setOnClickListener {
            if (mTextContainer != null && mTextContainer.visibility == View.GONE) {
                expand(mTextContainer)
            } else if (mTextContainer != null && mTextContainer.visibility == View.VISIBLE) {
                collapse(mTextContainer)
            }
        }

        setText(mNewsTitleText, context.getString(R.string.ue_author_news_list_title, author.name))

        setSocialNetwork(author.twitter, mTwitterIcon)
        setSocialNetwork(author.linkedIn, mLinkedInIcon)
        setSocialNetwork(author.instagram, mInstaIcon)

        // The click builds an ACTION_SENDTO intent with a mailto URI from author.mail and wraps it
        // in a chooser titled "Mail".
        if (!author.mail.isNullOrEmpty() && context is Activity) {
            mMailIcon?.visibility = View.VISIBLE
            mMailIcon?.setOnClickListener {
                val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", author.mail,null))
                context?.startActivity(Intent.createChooser(emailIntent, "Mail"))
            }
        } else mMailIcon?.visibility = View.GONE
    }

    /**
     * Hides the icon when the URL is null or empty or the context is not an Activity. Otherwise a
     * click opens the URL through Utils.openExternally with that Activity.
     */
    private fun setSocialNetwork(url: String?, mView: View?) {
        if (url.isNullOrEmpty() || context !is Activity) {
            mView?.visibility = View.GONE
        } else {
            mView?.visibility = View.VISIBLE
            mView?.setOnClickListener { Utils.openExternally(context as Activity, url, null) }
        }
    }

    /**
     * Builds one HTML anchor per tag, with autocoverUrl as href and "#" plus nameTag as text, each
     * followed by a space. For example, tags A(u1) and B(u2) give "<a href='u1'>#A</a> <a
     * href='u2'>#B</a> " with a trailing space.
     */
    private fun getTagsText(tags: List<Tag>?): String? {
        if (tags.isNullOrEmpty()) return null

        var string = ""
        tags.forEach {
            string += "<a href='${it.autocoverUrl}'>#${it.nameTag}</a> "
        }

        return string
    }

    /**
     * Visibility follows emptiness, but the text is still passed to Utils.customSetText even when
     * it is null or empty.
     */
    private fun setText(tv: TextView?, text: String?) {
        if (text.isNullOrEmpty()) tv?.visibility = View.GONE
        else tv?.visibility = View.VISIBLE

        Utils.customSetText(context, text, tv)
    }

    /**
     * The holder keeps nothing that needs releasing on recycle.
     */
    override fun recycleHolder() {

    }

    /**
     * Always reports that preloading is wanted.
     */
    override fun hasToPreload(): Boolean {
        return true
    }

    fun expand(v: View) {
        // Measures the container to learn its full height before it is shown.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // targetHeight drives both the animated height and the duration. For example, 300 px at
        // density 2 gives 150 ms.
        val targetHeight = v.measuredHeight

        // Height is set to 1 before the view becomes VISIBLE, so the animation starts from almost
        // nothing instead of showing the full height for one frame.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE

        mShowMoreText?.setText(R.string.ue_author_read_less)

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Each frame sets height to the target times the elapsed fraction; 0.5 of 300 px
                // gives 150. The last frame switches to WRAP_CONTENT so later content changes can
                // still resize the view.
                v.layoutParams.height = if (interpolatedTime == 1f)
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                    (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            // Returning true tells the animation framework that these frames change the view's
            // bounds.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Expansion speed of 1dp/ms
        a.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(a)
    }

    fun collapse(v: View) {
        // Starts from the last measured height, which reflects the expanded state.
        val initialHeight = v.measuredHeight

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame only visibility and the label change. The height keeps its
                // last intermediate value, and expand resets it before the next showing.
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                    mShowMoreText?.setText(R.string.ue_author_read_more)
                } else {
                    // Height shrinks linearly. For example, 400 px at 0.25 gives 400 − 100 = 300.
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Uses the same 1 dp per ms rule as expand: 400 px at density 2 gives 200 ms.
        a.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(a)
    }
}
