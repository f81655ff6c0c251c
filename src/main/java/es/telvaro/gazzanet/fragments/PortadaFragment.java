/*
 * Shows a front page of news items as a swipeable pager with a page-curl animation. On view
 * creation a background task downloads the JSON at the menu item's URL through the persistent
 * cache and parses it into a CMSList. Back on the main thread it stores the list and builds the
 * pager, whose adapter makes one item fragment per entry. A page-change listener records the
 * selected index, which onClick uses to pass the list and position to the host's listener. Until
 * the pager is populated the index stays at NO_DEF_POSITION and clicks are ignored; detaching
 * cancels the pending task.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.parser.GazzanetParse;
import es.telvaro.gazzanet.views.BaseTransformer;

public class PortadaFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_MENU_ITEM = "menuItem";
    /**
     * Sentinel for "no page selected yet"; onClick does nothing while mPositionSelected holds it.
     */
    public static final int NO_DEF_POSITION = -1;

    protected MenuItem mMenuItem;
    protected UECMSListFragment.OnUECMSIndexInteractionListener mListener;
    private PortadaPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private CMSList mCMSList;
    /**
     * Reset to 0 by populate, updated by onPageSelected, and read by onClick.
     */
    private int mPositionSelected = NO_DEF_POSITION;

    private GetCMSListTask mGetCMSListTask;

    /**
     * Stores the menu item in the arguments so that onCreate can read it back after recreation.
     */
    public static PortadaFragment newInstance(MenuItem mi) {
        PortadaFragment fragment = new PortadaFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MENU_ITEM, mi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mMenuItem stays null without arguments, but onCreateView calls getUrlJSON on it, so
            // the fragment must be built through newInstance.
            mMenuItem = getArguments().getParcelable(ARG_MENU_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutToLoad(), container, false);

        mViewPager = view.findViewById(R.id.noticias_view_pager);

        // A new task starts each time the view is created. The thread pool executor lets it run
        // alongside other AsyncTasks instead of queuing behind them.
        mGetCMSListTask = new GetCMSListTask(getContext());
        mGetCMSListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMenuItem.getUrlJSON());

        return view;
    }

    private void populate() {
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment.
        mPagerAdapter = new PortadaPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPositionSelected = 0;
        mViewPager.setCurrentItem(mPositionSelected);
        // Keeps two pages alive on each side, so neighbouring pages are ready during a curl
        // without being recreated.
        mViewPager.setOffscreenPageLimit(2);
        // The pager does not save or restore its own state, so after recreation it starts again
        // from the page set here.
        mViewPager.setSaveEnabled(false);
        // Reverse drawing order puts lower positions on top, so the page curling away covers the
        // one underneath.
        mViewPager.setPageTransformer(true, new PageCurlTransformer(PageCurlTransformer.TYPE_CURL_TOP));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Nothing
            }

            @Override
            public void onPageSelected(int position) {
                mPositionSelected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Nothing
            }
        });
    }

    /**
     * Runs on the background thread from doInBackground. Being protected, it can be overridden to
     * parse the response differently.
     */
    protected CMSList parseItem(String response) {
        return new GazzanetParse().parseList(getContext(), response, false);
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_noticias_pager;
    }

    @Override
    public void onAttach(Context context) {
        // The host activity becomes the listener only when it implements the interface; otherwise
        // mListener stays null.
        if (context instanceof UECMSListFragment.OnUECMSIndexInteractionListener) {
            mListener = (UECMSListFragment.OnUECMSIndexInteractionListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        mListener = null;
        if (mGetCMSListTask != null) {
            // cancel(true) interrupts the download, and AsyncTask then skips onPostExecute, so
            // populate does not run after detaching.
            mGetCMSListTask.cancel(true);
        }
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (mPositionSelected != PortadaFragment.NO_DEF_POSITION) {
            mListener.onCMSIndexClicked(getCMSList(), mPositionSelected, mViewPager);
        }
    }

    private CMSList getCMSList() {
        return mCMSList;
    }

    class PortadaPagerAdapter extends FragmentStatePagerAdapter {

        public PortadaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            if (getCMSList() != null) {
                // Each page gets the total count and a 1-based page number as strings. For
                // example, with 10 items, pos 2 gets "10" and "3". This fragment is passed along
                // as a View.OnClickListener.
                return ItemPortadaFragment.newInstance(getCMSList().get(pos),
                        String.valueOf(getCount()),
                        String.valueOf(pos + 1),
                        PortadaFragment.this);
            } else {
                // Only reached if a page is requested while the list is null, since getCount is 0
                // then.
                return new BlankFragment();
            }
        }

        @Override
        public int getCount() {
            // Reports zero pages until the list has loaded.
            return (getCMSList() != null) ? getCMSList().size() : 0;
        }
    }

    private class GetCMSListTask extends AsyncTask<String, Void, CMSList> {
        /**
         * This is the context captured when the view was created; onPostExecute checks it for null
         * before populating.
         */
        private Context context;

        public GetCMSListTask(Context context) {
            this.context = context;
        }

        @Override
        protected CMSList doInBackground(String... params) {
            // params[0] is the menu item's URL. The response is fetched through the persistent
            // cache, checked by modification time.
            String response = Connections.getJSONFromURLConnection(context, params[0], CacheManager.CacheType.PERSISTENT, Connections.CachePolicy.MODIFICATION_TIME_CHECK, false);
            return parseItem(response);
        }

        @Override
        protected void onPostExecute(CMSList cmsItems) {
            // The list is stored even when it is null, but the pager is built only when both the
            // list and the context exist.
            mCMSList = cmsItems;
            if (mCMSList != null && context != null) {
                populate();
            }
        }
    }

    /**
     * Animates pages like a turning page: the page leaving to the left shrinks toward its left
     * edge and rotates around a Y pivot chosen by the curl type, while the incoming page is held
     * in place beneath it.
     */
    public class PageCurlTransformer extends BaseTransformer {
        public static final String TYPE_CURL_TOP = "TOP";
        public static final String TYPE_CURL_BOTTOM = "BOTTOM";
        public static final String TYPE_CURL_CENTERED = "CENTERD";

        /**
         * Multiplied by the view height to give the Y pivot. 0.5 puts it at the middle, 1.5 half a
         * height below the bottom, and -0.5 half a height above the top.
         */
        private float mRotationCurlType = 0.5f;
        private boolean mRotation = true;

        public PageCurlTransformer(String type) {
            // Any other type string keeps the default of 0.5; a null type throws here.
            if (type.equals(TYPE_CURL_CENTERED))
                mRotationCurlType = 0.5f;
            else if (type.equals(TYPE_CURL_TOP))
                mRotationCurlType = 1.5f;
            else if (type.equals(TYPE_CURL_BOTTOM))
                mRotationCurlType = -0.5f;
        }

        /**
         * Sets a centred pivot and lets the caller turn the rotation on or off.
         */
        public PageCurlTransformer(boolean rotation) {
            mRotation = rotation;
            mRotationCurlType = 0.5f;
        }

        @SuppressWarnings("SuspiciousNameCombination")
        @Override
        protected void onTransform(View view, float position) {
            // Example: at position -0.4 the pivot is at the left edge, scaleX is 0.6, rotation is
            // 12 and rotationY is -12. At exactly 0 the pivot is at the right edge, with scale 1
            // and no rotation.
            if (position <= 0) {
                view.setPivotX(position < 0 ? 0f : view.getWidth());
                view.setScaleX(position < 0 ? 1f + position : 1f - position);

                if (mRotation) {
                    final float rotation = (position < 0 ? 30f : -30f) * Math.abs(position);

                    view.setTranslationX(getOffsetXForRotation(rotation, view.getWidth(), view.getHeight()));
                    view.setElevation(5f);
                    view.setPivotY(view.getHeight() * mRotationCurlType);
                    view.setRotationY(-rotation);
                }

            } else if (position <= 1) {
                // For 0 < position <= 1, translating by -width*position cancels the pager's own
                // slide, so the next page stays still under the curling one.
                view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
            }
        }

        /**
         * Calculate the offset for a given rotation and width. This allows us to center the view.
         *
         * @param rotation Rotation value of the page.
         * @param width    The width of the {@link View}
         * @param height   The height of the {@link View}
         * @return the offset used to translate the X value of the page.
         */
        protected final float getOffsetXForRotation(float rotation, int width, int height) {
            // Reuses shared scratch objects, so each call first resets the matrix and restores the
            // camera after taking its matrix.
            OFFSET_MATRIX.reset();
            OFFSET_CAMERA.save();
            OFFSET_CAMERA.rotateY(Math.abs(rotation));
            OFFSET_CAMERA.getMatrix(OFFSET_MATRIX);
            OFFSET_CAMERA.restore();

            // The pre- and post-translation move the rotation's origin to 10% of the width and
            // height.
            OFFSET_MATRIX.preTranslate(-width * 0.1f, -height * 0.1f);
            OFFSET_MATRIX.postTranslate(width * 0.1f, height * 0.1f);

            OFFSET_TEMP_FLOAT[0] = width;
            OFFSET_TEMP_FLOAT[1] = height;
            OFFSET_MATRIX.mapPoints(OFFSET_TEMP_FLOAT);
            // Returns how far the corner (width, height) moved in X, signed by the rotation's
            // direction, so the rotated page can be shifted back toward centre.
            return (width - OFFSET_TEMP_FLOAT[0]) * (rotation > 0.0f ? 1.0f : -1.0f);
        }

        /**
         * Scratch objects allocated once per transformer and reused on every frame.
         */
        private final Matrix OFFSET_MATRIX = new Matrix();
        private final Camera OFFSET_CAMERA = new Camera();
        private final float[] OFFSET_TEMP_FLOAT = new float[2];
    }
}
