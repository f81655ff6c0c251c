/*
 * Shows an article's comment thread and lets a signed-in user post comments or replies. Binding
 * fetches the thread as a JSON array and inflates one row per comment. Replies are indented and
 * moved under their root comment before the rows go into the list container. The comment button
 * decides at click time whether to open the compose box or a login prompt. The compose box and
 * each row's reply box both post through sendComment, which reports the outcome with an alert and,
 * on success, an analytics event. Callers receive the comment count and login requests through
 * OnCommentListener.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsViewHolder extends UEViewHolder {

    private EditText mCommentaEditText;
    /**
     * Compose area, its trigger button and separator, plus the prompt shown instead when no user
     * is logged in; init fills all of these from the row layout.
     */
    private View mCommentaSendButton, mCommentButton, mSeparator, mCommentareLayout, mAccediPerCommentare;
    /**
     * Container that receives the inflated comment rows; it is cleared before each fetch and on
     * recycle.
     */
    private ViewGroup mLayoutListComments;
    private TextView mNumComments;

    public CommentsViewHolder(View itemView) {
        super(itemView);
        init(itemView);
    }

    /**
     * Looks each view up once; onBind and recycleHolder expect these IDs to exist in the inflated
     * layout.
     */
    protected void init(View itemView) {
        mSeparator = itemView.findViewById(R.id.separator_view);
        mCommentareLayout = itemView.findViewById(R.id.commentare_layout);
        mCommentButton = itemView.findViewById(R.id.commenta_btn);
        mAccediPerCommentare = itemView.findViewById(R.id.accedi_per_commentare);
        mCommentaEditText = itemView.findViewById(R.id.commenta_et);
        mCommentaSendButton = itemView.findViewById(R.id.comment_send_btn);
        mLayoutListComments = itemView.findViewById(R.id.commenti_layout);
        mNumComments = itemView.findViewById(R.id.num_comments);
    }

    /**
     * Inflates the comment block without attaching it, leaving attachment to the RecyclerView.
     */
    public static CommentsViewHolder onCreate(ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.noticia_detail_commenti, parent, false);
        return new CommentsViewHolder(rootView);

    }

    /**
     * Collapses the compose UI, wires the comment button, then loads the thread when a comments
     * URL can be built for the article.
     */
    public void onBind(NoticiaItem noticiaItem, MenuItem itemMenu, OnCommentListener listener) {
        mSeparator.setVisibility(View.GONE);
        mCommentareLayout.setVisibility(View.GONE);
        mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Init the analytics
                UEOmnitureTracker analyticsTracker = UETrackingManager.getInstance().getOmnitureTracker();
                // The event is sent only when the framework's tracker is the app's own subclass; a
                // missing menu item sends an empty analytics id.
                if (analyticsTracker != null && analyticsTracker instanceof GazzanetOmnitureTracker) {

                    String idAnalitica = itemMenu != null ? itemMenu.getIdAnalitica() : "";
                    ((GazzanetOmnitureTracker) analyticsTracker).trackCommenti(getContext(), idAnalitica, noticiaItem);
                }
                // Login is checked at click time, so signing in after binding takes effect on the
                // next tap. Both branches hide the button and show the separator; only the panel
                // revealed differs.
                if (SessionData.isLoged(getContext())) {
                    mCommentButton.setVisibility(View.GONE);
                    mSeparator.setVisibility(View.VISIBLE);
                    mCommentareLayout.setVisibility(View.VISIBLE);
                    // The send listener is attached only once the box opens; the null parent id
                    // marks this as a root comment.
                    mCommentaSendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(noticiaItem, itemMenu, mCommentaEditText, null, null);
                        }
                    });
                } else {
                    mCommentButton.setVisibility(View.GONE);
                    mSeparator.setVisibility(View.VISIBLE);
                    mAccediPerCommentare.setVisibility(View.VISIBLE);
                    // Login navigation is delegated to the listener; with no listener the prompt
                    // does nothing.
                    mAccediPerCommentare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.goToLogin();
                            }
                        }
                    });
                }
            }
        });

        String urlCom = Utils.generateJsonCommenti(noticiaItem.getId(), noticiaItem.getSectionId());
        // Skips the request when no URL comes back or the holder has no context. Old rows are
        // removed first so a rebind starts from an empty list.
        if (!TextUtils.isEmpty(urlCom) && mLayoutListComments != null && getContext() != null) {
            mLayoutListComments.removeAllViews();
            //Request comments to the server
            Connections.getJsonAsyncFromURLConnection(getContext(), urlCom, "UTF-8",
                    CacheManager.CacheType.PERSISTENT, Connections.CachePolicy.MODIFICATION_TIME_CHECK, false, new ConnectionResult() {
                        @Override
                        public void onConnectionSuccess(String result) {

                            try {
                                // The response must be a top-level JSON array; anything else lands
                                // in the JSONException handler and the list stays empty.
                                JSONArray arrayListComments = new JSONArray(result);

                                // An empty array leaves the count label and the listener
                                // untouched.
                                if (arrayListComments.length() > 0) {
                                    mNumComments.setText(getContext().getString(R.string.commenti_num, String.valueOf(arrayListComments.length())));
                                    if (listener != null) {
                                        listener.updateNumComments(arrayListComments.length());
                                    }
                                    // Root comments go to views/ids in server order. Replies go to
                                    // three parallel lists (viewsAux, idsAux, parentIds) that
                                    // share one index and are used later to place them.
                                    List<View> views = new ArrayList<>();
                                    List<String> ids = new ArrayList<>();
                                    List<View> viewsAux = new ArrayList<>();
                                    List<String> idsAux = new ArrayList<>();
                                    List<String> parentIds = new ArrayList<>();
                                    for (int i = 0; i < arrayListComments.length(); i++) {
                                        final JSONObject comment = arrayListComments.optJSONObject(i);
                                        final String idComment = comment.optString("comment_ID", "");
                                        String name = comment.optString("comment_author", "");
                                        String data = comment.optString("comment_date", "");
                                        String idParent = comment.optString("comment_parent", "");
                                        View commentView = View.inflate(getContext(), R.layout.noticia_detail_commenti_cell_item, null);
                                        String commentDate;

                                        // Same-year comments show day, month and time. Comments
                                        // from other years, and dates that fail to parse, also
                                        // show the year. addYear is true for the same-year case,
                                        // which selects the shorter pattern.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALIAN);
                                        Date dateB = null;
                                        boolean addYear = false;
                                        try {
                                            dateB = sdf.parse(data);
                                            Calendar cal = Calendar.getInstance();
                                            int year = cal.get(Calendar.YEAR);
                                            cal.setTime(dateB);
                                            int yearParsedDate = cal.get(Calendar.YEAR);
                                            if (yearParsedDate == year) {
                                                addYear = true;
                                            } else {
                                                addYear = false;
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            addYear = false;
                                        }
                                        if (addYear) {
                                            commentDate = Utils.getDateString(data, "yyyy-MM-dd HH:mm:ss",
                                                    "dd MMMM, HH:mm", Locale.ITALIAN);
                                        } else {
                                            commentDate = Utils.getDateString(data, "yyyy-MM-dd HH:mm:ss",
                                                    "dd MMMM yyyy, HH:mm", Locale.ITALIAN);
                                        }
                                        // The dash joins the date to the author name; an empty
                                        // result leaves the date view hidden by setText.
                                        if (!TextUtils.isEmpty(commentDate)) {
                                            commentDate = " - " + commentDate;
                                        }

                                        setText(name, commentView.findViewById(R.id.commenti_title));
                                        setText(commentDate, commentView.findViewById(R.id.commenti_date));

                                        TextView textComment = commentView.findViewById(R.id.commenti_texto);
                                        // Comment bodies are rendered as HTML markup rather than
                                        // plain text.
                                        textComment.setText(Html.fromHtml(comment.optString("comment_content", "")));

                                        final View rispondiView = commentView.findViewById(R.id.respondi_layout);
                                        rispondiView.setVisibility(View.GONE);

                                        View rispondiBtn = commentView.findViewById(R.id.commenti_respondi_btn);
                                        // Only root comments (parent id "0") get a reply button,
                                        // and it toggles the row's reply box. A reply row's box
                                        // stays hidden because its button is hidden.
                                        if (!TextUtils.equals("0", idParent)) {
                                            rispondiBtn.setVisibility(View.GONE);
                                        } else {
                                            rispondiBtn.setVisibility(View.VISIBLE);
                                            rispondiBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (rispondiView.getVisibility() == View.VISIBLE) {
                                                        rispondiView.setVisibility(View.GONE);
                                                    } else {
                                                        rispondiView.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            });
                                        }
                                        EditText rispindiEditText = commentView.findViewById(R.id.respondi_et);
                                        final View rispondiSendButton = commentView.findViewById(R.id.respondi_send_btn);

                                        // Passes this comment's id as the parent, and the button
                                        // itself so the reply box can be found and hidden after a
                                        // successful post.
                                        rispondiSendButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                sendComment(noticiaItem, itemMenu, rispindiEditText, rispondiSendButton, idComment);

                                            }
                                        });

                                        // Replies are indented with left padding and held aside
                                        // until every root comment is known.
                                        if (!TextUtils.equals("0", idParent)) { //this is a reply
                                            int padding = 30;
                                            commentView.setPadding(padding, 0, 0, 0);
                                            viewsAux.add(commentView);
                                            idsAux.add(idComment);
                                            parentIds.add(idParent);
                                        } else {
                                            ids.add(idComment);
                                            views.add(commentView);
                                        }

                                    }

                                    // place each reply right after its parent comment
                                    int count = 0;
                                    // Each reply is inserted right after its parent's position.
                                    // Example: with roots [A, B] and replies r1 then r2 both to A,
                                    // r1 gives [A, r1, B], then r2 gives [A, r2, r1, B], so later
                                    // replies sit above earlier ones. Inserted ids join ids, so a
                                    // reply to a reply is placed only if its parent was placed
                                    // earlier; a reply whose parent is not found is not shown.
                                    // count advances on every pass to stay aligned with the
                                    // parallel lists.
                                    for (String parent : parentIds) {
                                        int index = ids.indexOf(parent);
                                        if (index != -1) {
                                            // When the parent is last, inserting at index + 1 and
                                            // appending put the reply in the same place.
                                            if (index + 1 < ids.size()) {
                                                views.add(index + 1, viewsAux.get(count));
                                                ids.add(index + 1, idsAux.get(count));
                                            } else {
                                                views.add(viewsAux.get(count));
                                                ids.add(idsAux.get(count));
                                            }
                                        }
                                        count += 1;
                                    }
                                    for (View addView : views) {
                                        mLayoutListComments.addView(addView);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onConnectionError(int error) {

                        }
                    });
        }
    }

    @Override
    public void recycleHolder() {
        mCommentaEditText.setText("");
        mLayoutListComments.removeAllViews();
    }

    /**
     * Hides the view for null or empty text instead of leaving a blank line.
     */
    private void setText(String text, TextView facebookText) {
        if (TextUtils.isEmpty(text)) {
            facebookText.setVisibility(View.GONE);
        } else {
            facebookText.setVisibility(View.VISIBLE);
            facebookText.setText(text);
        }
    }

    /**
     * Posts the text of editText as a comment on the article. A non-empty idComment makes it a
     * reply to that comment; otherwise the parent sent is "0", the same marker the parser treats
     * as a root. rispondiSendButton is null for root posts and is used only to find and hide the
     * reply box.
     */
    public void sendComment(final NoticiaItem noticiaItem, final MenuItem itemMenu, final EditText editText, final View rispondiSendButton, String idComment) {
        String comment = editText.getText().toString();
        // Fewer than 3 characters, spaces included, shows the not-sent alert and sends no request.
        if (comment.length() < 3) { //if comment have less than 3 letters, show error to user
            Utils.createAlert(getContext(), R.string.commenti_not_sent).show();
        } else {
            Call<ResponseBody> mService;
            if (!TextUtils.isEmpty(idComment)) { //this comment should be answer to others
                mService = ApiUtils.getGazzanetActionService().gazzanetAction(true, "sendcomment", noticiaItem.getId(), noticiaItem.getSectionId(), SessionData.getUserId(getContext()), comment, SessionData.getUserEmail(getContext()), idComment);
            } else {//this is a root comment
                mService = ApiUtils.getGazzanetActionService().gazzanetAction(true, "sendcomment", noticiaItem.getId(), noticiaItem.getSectionId(), SessionData.getUserId(getContext()), comment, SessionData.getUserEmail(getContext()), "0");
            }

            // The callback runs asynchronously; editText and the reply box are changed only on a
            // successful HTTP status.
            mService.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        editText.setText("");
                        if (rispondiSendButton != null) {
                            ViewParent parent = rispondiSendButton.getParent();
                            // Walks up the view tree to the enclosing respondi_layout. If none is
                            // found, the walk ends at the first parent that is not a View and
                            // nothing is hidden.
                            while (parent instanceof View && ((View) parent).getId() != R.id.respondi_layout) {
                                parent = parent.getParent();
                            }
                            if (parent instanceof View) {
                                ((View) parent).setVisibility(View.GONE);
                            }
                        }
                        Utils.createAlert(getContext(), R.string.commenti_sent).show();

                        //Init the analytics
                        UEOmnitureTracker analyticsTracker = UETrackingManager.getInstance().getOmnitureTracker();
                        // A successful send is tracked with the same tracker checks as the comment
                        // button.
                        if (analyticsTracker != null && analyticsTracker instanceof GazzanetOmnitureTracker) {

                            String idAnalitica = itemMenu != null ? itemMenu.getIdAnalitica() : "";
                            ((GazzanetOmnitureTracker) analyticsTracker).trackSendCommenti(getContext(), idAnalitica, noticiaItem);
                        }
                    } else {
                        //show error to user
                        Utils.createAlert(getContext(), R.string.commenti_not_sent).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    //show error to user
                    Utils.createAlert(getContext(), R.string.commenti_not_sent).show();
                }
            });

        }
    }

    /**
     * Host callbacks: the loaded comment count after a non-empty fetch, and login navigation from
     * the prompt.
     */
    public interface OnCommentListener {
        void updateNumComments(int numcomments);

        void goToLogin();
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
