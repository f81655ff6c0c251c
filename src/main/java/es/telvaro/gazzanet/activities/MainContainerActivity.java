/*
 * Hosts the navigation drawer and keeps one content fragment, tagged TAG_CONTENT, in sync with the
 * menu item the user picks. When a master configuration is missing or its edition's country code
 * differs from the current language, getMenuInformation initialises it, downloads the menu JSON
 * (falling back to a cached copy), parses it off the main thread and hands the result to
 * MenuFragment. onMenuItemSelected either launches an intent or activity for the item, or asks
 * getFragmentFromMenuItem for a fragment, reusing the current one when it already matches. The
 * code shares the selected item and tab, the action-bar title, and the INIT_CONFIGURATION
 * preferences that hold the home tab and the squadra and affiliati ids turned into extra tabs.
 */
package es.telvaro.gazzanet.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.Taboola;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UEMenuObserver;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UETaboolaConfig;
import com.ue.projects.framework.uecoreeditorial.fragments.UEAppsFragment;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.fragments.TabsFragment;
import com.ue.projects.framework.uemenu.fragments.WebFragment;
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;
import com.ue.projects.framework.ueversioncontrol.fragments.VersionControlFragmentDialog;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.configuration.MainApplication;
import es.telvaro.gazzanet.data.Affiliati;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.Squadra;
import es.telvaro.gazzanet.data.register.LogoutRequest;
import es.telvaro.gazzanet.data.register.LogoutResponse;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.fragments.AffiliatiSelectionFragment;
import es.telvaro.gazzanet.fragments.BlankFragment;
import es.telvaro.gazzanet.fragments.EMTabsFragment;
import es.telvaro.gazzanet.fragments.FavoritosFragment;
import es.telvaro.gazzanet.fragments.InitialTabItemFragment;
import es.telvaro.gazzanet.fragments.MatchCenterWebViewFragment;
import es.telvaro.gazzanet.fragments.MenuBaseFragment;
import es.telvaro.gazzanet.fragments.MenuFragment;
import es.telvaro.gazzanet.fragments.NotificationFragment;
import es.telvaro.gazzanet.fragments.PortadaFragment;
import es.telvaro.gazzanet.fragments.PortadillaListFragment;
import es.telvaro.gazzanet.fragments.SquadraSelectionFragment;
import es.telvaro.gazzanet.fragments.web.EmbeddedWebView;
import es.telvaro.gazzanet.listeners.NotificationListener;
import es.telvaro.gazzanet.parser.ParseMenuTask;
import es.telvaro.gazzanet.utils.DeleteAccountUtils;
import es.telvaro.gazzanet.utils.DidomiUtils;
import es.telvaro.gazzanet.utils.EmailUtils;
import es.telvaro.gazzanet.utils.UEImageLoader;
import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Actividad contenedora del fragmento de Navegación "drawer"
 */
public class MainContainerActivity extends BaseActivity implements MenuBaseFragment.MenuCallbacks,
        ParseMenuTask.OnGetMenuTaskListener, VersionControlFragmentDialog.VersionControlDialogListener,
        PortadillaListFragment.OnFavoritosClickListener, TabsFragment.OnTabsFragmentListener,
        WebFragment.OnWebFragmentListener, InitialTabItemFragment.OnListFragmentInteractionListener,
        PortadillaListFragment.OnPortadaDataLoadedListener, NotificationFragment.OnSubscribeListener,
        SquadraSelectionFragment.OnSquadraCoreListener,AffiliatiSelectionFragment.OnAffiliatiListener,
        UECMSListFragment.OnUECMSIndexInteractionListener {

    /**
     * Tag for the single content fragment; every later lookup of the current content (refresh,
     * drawer open and close, menu selection) goes through this tag.
     */
    private static final String TAG_CONTENT = "tag_content";
    private static final String TAG_GET_MENU_TASK = "tag_get_menu_task";
    /**
     * Key shared by the saved-state bundle, the extras sent to web and login activities, and the
     * login result read in onActivityResult.
     */
    public static final String ARG_CURRENT_SELECTED_ITEM = "current_selected_item";
    /**
     * Key in the INIT_CONFIGURATION preferences holding the id of the tab chosen as home; when it
     * is absent, updateInitialTab falls back to "portada".
     */
    public static final String INITIAL_TAB = "INITIAL_TAB";
    public static final int DETAIL_ACTIVITY = 3741;
    /**
     * Request code for LoginActivity; onActivityResult re-dispatches the pending item only for
     * this code.
     */
    public static final int LOGIN_ACTIVITY = 517;

    /**
     * Key in the "Gazzanet" preferences; it reads false until the first launch has opened the
     * guide, and true from then on.
     */
    public static final String FIRST_TIME_LAUNCH = "FirstTimeLaunch";
    private MenuFragment mMenuFragment;
    private CharSequence mTitle;
    /**
     * Item currently shown in the content container; saved across recreation and used for the
     * title, the logo and back navigation.
     */
    private MenuItem currentSelectedItem = null;
    /**
     * Last item passed to getFragmentFromMenuItem or onTabSelected; onStart replays it to bring
     * the action bar back in line.
     */
    private MenuItem currentSelectedTab = null;
    /**
     * Set together with mLastRule when the version-control dialog cannot be shown yet; onResume
     * retries until a dialog callback clears both.
     */
    private boolean hasToShowVCDialog = false;
    private UEAccessRule mLastRule = null;
    /**
     * Set to true only when getMenuInformation starts a master init; while it is still false,
     * onResume itself checks the master and the ad structure.
     */
    private boolean loadingFirstTime;
    public static final String SWIPES_TO_INTERSTITIAL = "SWIPES_TO_INTERSTITIAL";

    /******************************* [CICLO DE VIDA DE LA ACTIVIDAD] *****************************/

    /**
     * Método llamado en la creacion de la actividad (antes del onStart)
     *
     * @param savedInstanceState Bundle que contiene el ultimo estado guardado
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first, so the menu fragment and toolbar lookups below can rely on
        // whatever layout it sets up from getMainLayout.
        super.onCreate(savedInstanceState);

        //Inicializamos el AdHelper.
        AdHelper.getInstance();

        //Si guardamos el ultimo estado, lo recogemos
        if (savedInstanceState != null) {
            // Brings back the item that was selected before recreation, as written by
            // onSaveInstanceState.
            currentSelectedItem = savedInstanceState.getParcelable(ARG_CURRENT_SELECTED_ITEM);
        }

        //Buscamos el fragmento del menú en el layout
        mMenuFragment = (MenuFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // Starts with the activity label as the title; onSectionAttached and restoreActionBar
        // replace it once an item is shown.
        mTitle = getTitle();

        //Si hemos obtenido el fragmento del menú en el layout realizamos su configuración
        if (mMenuFragment != null) {
            // Set up the drawer.
            mMenuFragment.setUp(
                    R.id.navigation_drawer_container,
                    (DrawerLayout) findViewById(R.id.drawer_layout));
        }
        // getBoolean returns false when the key is missing, so a fresh install opens GuideActivity
        // once.
        SharedPreferences prefs = getSharedPreferences("Gazzanet", MODE_PRIVATE);
        boolean firstTime = prefs.getBoolean(FIRST_TIME_LAUNCH, false);

        if(!firstTime){
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(FIRST_TIME_LAUNCH, true);
            // The flag is written before the guide starts, and apply updates the in-memory value
            // at once, so a recreated activity in the same process does not open the guide again.
            edit.apply();

            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Método llamado en la creación del menu de la action bar
     *
     * @param menu Menu
     * @return True visualizará el menú, false no
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflated each time the options menu is rebuilt, for example after invalidateOptionsMenu
        // in onCMSIndexAttached.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        //Si el menú existe y el Drawer esta cerrado restauramos la información.
        if (mMenuFragment != null && !mMenuFragment.isDrawerOpen()) {
            // The title or logo is only restored while the drawer is closed; with the drawer open
            // the bar is left as it is.
            restoreActionBar();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Método que se llama en caso de que el usuario pulse alguna de las opciones del menu de la
     * action bar.
     *
     * @param item Recibe el item pulsado.
     * @return True el evento se consume. False esta función continua el evento a la aplicación,
     * para que realice la acción pertinente.
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Handled actions return false without calling super; favourites needs a session,
        // otherwise LoginActivity opens without a request code, so no item is re-dispatched after
        // that login.
        switch (item.getItemId()) {
            case R.id.action_edit_search:

                Intent search_intent = new Intent(this, SearchActivity.class);
                startActivity(search_intent);
                return false;


            case R.id.action_edit_fav: {
                if (!SessionData.isLoged(this)) {
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(this, FavoritosActivity.class);
                    startActivity(intent);
                }
                return false;
            }

            case android.R.id.home:
                return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Método llamado justo antes de entrar en background.
     *
     * @param outState Bundle donde se guarda el item seleccionado.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreate; the MenuItem travels as a Parcelable in the same
        // bundle.
        outState.putParcelable(ARG_CURRENT_SELECTED_ITEM, currentSelectedItem);
        super.onSaveInstanceState(outState);
    }

    /**
     * Método llamado cuando del swipe to refresh lance el metodo refresh
     */
    @Override
    public void refreshData() {
        // If the menu was never loaded (no current configuration), a swipe refresh also retries
        // the whole master and menu load.
        if (mMenuFragment != null && mMenuFragment.getCurrentMenuConfiguration()==null) {
            getMenuInformation();
        }


        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_CONTENT);

        // A UEAppsFragment reloads its own data; any other content, or no content at all, is
        // refreshed through the base class's refreshDataChildren.
        if(fragment != null && fragment instanceof UEAppsFragment){
            ((UEAppsFragment)fragment).reloadData();
        }else {
            super.refreshDataChildren();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Replays the last tab with firstLoad true so the title or logo matches it after the
        // activity comes back into view.
        if (currentSelectedTab != null) {
            onTabSelected(currentSelectedTab, true);
        }
    }

    /**
     * Método llamado cuando vuelve a traerse a primer plano la actividad después de haber estado
     * en segundo plano.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //Si no estamos en la primera carga del MASTER.
        if (!loadingFirstTime) {
            // Until a master init has been started, each resume reloads the menu when the master
            // is missing, or re-checks the ad structure when only that is unavailable.
            if (!UEMaster.isInitialized()) {
                getMenuInformation();
            } else if(!AdHelper.isDFPStructureAvailable()){
                    AdHelper.checkAdsStructure(this);
            }
        }

        // A version-control rule that could not be shown earlier is shown now; the flag is cleared
        // only by the dialog callbacks, so it reappears on every resume until the dialog is
        // dismissed.
        if (hasToShowVCDialog) {
            showVersionControlDialog(mLastRule);
        }

        // Animates the screen being left by sliding it down, the counterpart of the slide-in-up
        // used when LoginActivity is opened from the menu.
        overridePendingTransition(R.anim.no_move, R.anim.slide_out_down);

        // When a login sets SessionData.pendingRefresh, the menu is rebuilt once and the flag
        // reset so later resumes do not repeat it.
        if(SessionData.isLoged(this) && SessionData.pendingRefresh){
            mMenuFragment.refreshData();
            SessionData.pendingRefresh = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Full-screen ads still pending are cancelled so they do not appear once this activity
        // leaves the foreground.
        AdHelper.getInstance().cancelPendingFullAds();
    }

    /**
     * Método llamado justo antes de destruir la actividad.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /** Método llamado cuando se adjunta un fragmento del menú.
     *  Necesario para configurar el título de la Action bar.
     * @param selectedItem Item del menu.
     */
    public void onSectionAttached(MenuItem selectedItem) {
        // First match wins: the "portada" id or titleNav "logo" gives an empty title because a
        // logo is shown; "conoce-apps" and "favoritos" use the name; any other item prefers
        // titleNav, then name. If both are empty the previous title stays. Example: titleNav ""
        // and name "Calcio" give "Calcio".
        if (selectedItem.getId().equals("portada") || (selectedItem.getTitleNav() != null && selectedItem.getTitleNav().equals("logo"))) {
            mTitle = "";
        } else if(selectedItem.getId().equals("conoce-apps")){
            mTitle = selectedItem.getName();
        } else if(selectedItem.getId().equals("favoritos")){
            mTitle = selectedItem.getName();
        } else if (!TextUtils.isEmpty(selectedItem.getTitleNav())) {
            mTitle = selectedItem.getTitleNav();
        } else if (!TextUtils.isEmpty(selectedItem.getName())) {
            mTitle = selectedItem.getName();
        }

        //Llamamos a restoreActionBar para usar el mTitle.
        //si no se llama no se actualiza
        restoreActionBar();
    }


    /**
     * Restauramos el título o el logo de la Barra de Navegación.
     */
    public void restoreActionBar() {
        // Chooses between a logo in a custom view and a plain text title, based on
        // currentSelectedItem rather than the item that was just attached.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Logo mode applies when the current item's id is "tabs-portada" or its titleNav is
            // "logo", which is how the synthetic squadra and affiliati tabs, whose titleNav is
            // "logo", show the logo.
            if (currentSelectedItem != null && (currentSelectedItem.getId().equals("tabs-portada") || (currentSelectedItem.getTitleNav() != null && currentSelectedItem.getTitleNav().equals("logo")))) {
                View logoActionBar = View.inflate(this, R.layout.action_bar_logo, null);
                ImageView logoCabecera = (ImageView) logoActionBar.findViewById(R.id.logo_cabecera);

                // An empty master logo name means loading the master's logo URL, and nothing is
                // loaded when that is empty too. Otherwise the name is looked up as a drawable,
                // then as a mipmap, and an identifier of 0 from both falls back to
                // R.drawable.ic_header_logo.
                String masterImage = UEMaster.getLogoName();

                if (TextUtils.isEmpty(masterImage)) {
                    String url = UEMaster.getLogoUrl(this);
                    if (!TextUtils.isEmpty(url)) {
                        UEImageLoader.loadImage(this, url, logoCabecera);
                    }
                } else {
                    int idImage = 0;

                    if (!TextUtils.isEmpty(masterImage)) {
                        idImage = getResources().getIdentifier(masterImage, "drawable", getPackageName());
                        if (idImage == 0) {
                            idImage = getResources().getIdentifier(masterImage, "mipmap", getPackageName());
                        }
                    }

                    logoCabecera.setImageResource(idImage == 0 ? R.drawable.ic_header_logo : idImage);
                }

                // The custom view replaces the title only while logo mode is on; the else branch
                // turns the custom view off again.
                getSupportActionBar().setCustomView(logoActionBar);

                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
            } else {
                // In title mode the title is recomputed from currentSelectedItem, titleNav first
                // and then name, which can override what onSectionAttached just set for a
                // different item.
                if (currentSelectedItem != null) {
                    if (!TextUtils.isEmpty(currentSelectedItem.getTitleNav())) {
                        mTitle = currentSelectedItem.getTitleNav();
                    } else if (!TextUtils.isEmpty(currentSelectedItem.getName())) {
                        mTitle = currentSelectedItem.getName();
                    }
                }
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayShowCustomEnabled(false);
            }

            // The title goes to both the support action bar and mToolbar, a field inherited from
            // the base class.
            actionBar.setTitle(mTitle);
            mToolbar.setTitle(mTitle);
        }
    }

    /**
     * Método llamado al clickar en el item de un menú.
     *
     * @param selectedItem MenuItem que ha sido seleccionado
     */
    @Override
    public void onMenuItemSelected(final MenuItem selectedItem) {

        // Without the menu fragment no selection is handled at all.
        if (mMenuFragment == null) {
            return;
        }

        //Si el item es el de valorar la app abrimos la store
        if (TextUtils.equals(selectedItem.getId(), "resena")) {
            // Fixed ids are checked before any action type, so "resena", "nielsen-opt-out" and
            // "privacidad" win whatever action type those items carry.
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                // Opens the store page through the market: scheme; without an app to handle it,
                // ActivityNotFoundException falls back to the web store page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (TextUtils.equals(selectedItem.getId(), "nielsen-opt-out")) {
            // The opt-out URL comes from the tracking manager; when it is null the selection does
            // nothing.
            UETrackingManager manager = UETrackingManager.getInstance();
            String optoutURL = manager.getNielsenTracker().getOptOutURL();
            if (optoutURL != null) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(optoutURL));
                startActivity(i);
            }
        } else if (TextUtils.equals(selectedItem.getId(), "privacidad")) {

            // Entry 0 tracks the selection and opens the policy page in GazzanetWebViewActivity
            // with the item; entry 1 shows the privacy preferences through DidomiUtils. The dialog
            // is not cancelable, so it closes only through an entry or the cancel button.
            new AlertDialog.Builder(MainContainerActivity.this)
                    .setTitle(R.string.privacy_dialog_title)
                    .setItems(new String[] {getString(R.string.privacy_dialog_policy_item), getString(R.string.privacy_dialog_privacy_settings_item)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch(which){
                                case 0:
                                    //Logica para mostrar la privacy policy.
                                    UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                                    if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                                        GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                                        gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
                                    }

                                    Intent intent = new Intent(MainContainerActivity.this, GazzanetWebViewActivity.class);
                                    intent.putExtra(ARG_CURRENT_SELECTED_ITEM, selectedItem);
                                    startActivity(intent);

                                    break;
                                case 1:
                                    //Logica para los settings de privacidad
                                    DidomiUtils.showPreferences(MainContainerActivity.this);
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(R.string.privacy_dialog_cancel_item,null)
                    .setCancelable(false)
                    .create().show();
        } else if (TextUtils.equals(selectedItem.getActionType(), "web")) {

            // Every "web" item is tracked and opened in GazzanetWebViewActivity here, so the "web"
            // case of getFragmentFromMenuItem is reached only for tab pages through
            // OnTabsFragmentPageLoad.
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
            }

            Intent intent = new Intent(this, GazzanetWebViewActivity.class);
            intent.putExtra(ARG_CURRENT_SELECTED_ITEM, selectedItem);
            startActivity(intent);

        } else if (TextUtils.equals(selectedItem.getActionType(), "guia")) {

            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
            }

            // The guide is opened as an activity here; the "guia" case of getFragmentFromMenuItem
            // likewise serves tab pages only.
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);

        }else if(!SessionData.isLoged(this) && (TextUtils.equals(selectedItem.getActionType(), "notificaciones") || TextUtils.equals(selectedItem.getActionType(), "seleccion-homepage")|| TextUtils.equals(selectedItem.getActionType(), "seleccion-squadra")|| TextUtils.equals(selectedItem.getActionType(), "seleccion-afiliado") || TextUtils.equals(selectedItem.getActionType(), "delete-account") )){

            // Login gate for notificaciones, seleccion-homepage, seleccion-squadra,
            // seleccion-afiliado and delete-account: the item rides along and onActivityResult
            // re-runs this method with it on RESULT_OK. Because this branch comes first, the
            // delete-account branch below runs only with a session.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(ARG_CURRENT_SELECTED_ITEM, selectedItem);
            startActivityForResult(intent, LOGIN_ACTIVITY);
            overridePendingTransition(R.anim.slide_in_up, R.anim.no_move);

        } else if (TextUtils.equals(selectedItem.getActionType(), "contacto")) {

            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
            }

            // The contact email intent comes from EmailUtils and is shown through a chooser titled
            // with the item's titleNav.
            Intent emailIntent = EmailUtils.INSTANCE.getContactEmailIntent(this, selectedItem);

            startActivity(Intent.createChooser(emailIntent, selectedItem.getTitleNav()));

        }else if(TextUtils.equals(selectedItem.getActionType(), "login")) {
            // The login item toggles: without a session it opens LoginActivity for a result, which
            // onActivityResult does not re-dispatch for "login"; with a session it asks for
            // confirmation and the positive button calls logout.
            if(!SessionData.isLoged(this)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra(ARG_CURRENT_SELECTED_ITEM, selectedItem);
                startActivityForResult(intent, LOGIN_ACTIVITY);
                overridePendingTransition(R.anim.slide_in_up, R.anim.no_move);
            }else{
                android.app.AlertDialog dialog = Utils.createSimpleAlert(this, R.string.logout_title, R.string.areusure)
                        .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .create();

                dialog.show();
            }
        }else if (TextUtils.equals(selectedItem.getActionType(), "delete-account")){
            // The item's own URL is overwritten with the account deletion URL before it is sent,
            // so the same MenuItem instance keeps that URL afterwards; when DeleteAccountUtils
            // rejects the stored data, LoginActivity opens instead.
            if(DeleteAccountUtils.Companion.areDataValidForDeletingAccount(this)){

                Intent intent = new Intent(this, GazzanetWebViewActivity.class);
                selectedItem.setUrl(DeleteAccountUtils.Companion.getDeleteAccountUrl(this));
                intent.putExtra(ARG_CURRENT_SELECTED_ITEM, selectedItem);
                startActivity(intent);

            }else{
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }

        else {

            //Recuperamos el fragmento actual
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Every other action type is shown as content inside this activity.
            Fragment oldFragment = fragmentManager.findFragmentByTag(TAG_CONTENT);

            // A reference comparison: any other instance, even with the same id, ends the action
            // mode of a FavoritosFragment being left.
            if (currentSelectedItem != selectedItem) {
                finishActionMode(oldFragment);
            }

            //Guardamos el item seleccionado.
            String selectedType = selectedItem.getActionType();

            // "link_app" and "mSuscribete" items never become the current selection, so title,
            // logo and back navigation keep the previous item; getActionType must not be null
            // here.
            if (!selectedType.equals("link_app") && !selectedType.equals("mSuscribete")) {
                currentSelectedItem = selectedItem;
            }

            //Creamos un fragmento segun el tipo de actionType
            Fragment fragment = getFragmentFromMenuItem(oldFragment, selectedItem);

            // A reused PortadaFragment gets the bar restored straight away, since it is not
            // re-attached through onSectionAttached.
            if (fragment instanceof PortadaFragment) {
                restoreActionBar();
            }

            // The fragment goes into the container under TAG_CONTENT; getFragmentFromMenuItem may
            // return the old instance when it already matches the item.
            if (fragment != null) {
                putInContentContainer(fragment);
                //Si se elige ROTF (conoce las app) se modifica el titulo
                if (selectedItem.getActionType().equals("conoce-apps")) {
                    // For "conoce-apps" the title is set here from the item.
                    onSectionAttached(selectedItem);
                }
            } else {
                //Eliminamos el fragmento anterior para liberar memoria
                if (oldFragment != null) {
                    // Reached only when no fragment came back for the item; the old content is
                    // removed rather than left on screen.
                    fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
                }
            }
        }

    }

    /**
     * Builds a LogoutRequest from the appId and providerId string resources and the stored session
     * id, then posts it asynchronously for the stored user id.
     */
    private void logout() {

        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setApplicationId(this.getString(R.string.appId));
        logoutRequest.setProviderId(this.getString(R.string.providerId));
        logoutRequest.setSessionId(SessionData.getSessionId(this));

        ApiUtils.getSslService().logoutPost(SessionData.getUserId(this), logoutRequest).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                // Only a successful HTTP response whose body carries status 0 clears the local
                // session and rebuilds the menu; any other status, an empty body or a network
                // failure leaves the user logged in locally.
                if (response.isSuccessful()) {
                    LogoutResponse logoutResponse = response.body();

                    if (logoutResponse != null) {
                        if (logoutResponse.getStatus().intValue() == 0) {

                            SessionData.logout(getApplicationContext());
                            mMenuFragment.refreshData();

                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                Log.d("MainContainer", "onFailure: ");
            }
        });
    }

    /**
     * Selecionamos el contenido del Menu Item que se ha pasado.
     *
     * @param oldFragment Fragment Anterior
     * @param selectedItem MenuItem Seleccionado
     * @return El contenido del menu
     */
    private Fragment getFragmentFromMenuItem(Fragment oldFragment, MenuItem selectedItem) {

        // Starting from the old fragment means an action type with no case, or a case that assigns
        // nothing such as "link_app", returns the current content unchanged, and null when there
        // is none.
        Fragment fragment = oldFragment;

        String mSelectedType = selectedItem.getActionType();
        //Actualizamos el actual elemento del tab seleccionado

        this.currentSelectedTab = selectedItem;

        //Para cada tipo de acción
        switch (mSelectedType) {

            // The old fragment is kept only if it is a PortadaFragment; otherwise a new
            // PortadillaListFragment is built with true as its second argument.
            case "portada":
                if (oldFragment == null || !(oldFragment instanceof PortadaFragment)) {
                    fragment = PortadillaListFragment.newInstance(selectedItem,true);
                } else {
                    fragment = oldFragment;
                }
                break;

            case "web": {
                // Tracks and opens the URL in a custom tab, then falls through so an embedded web
                // fragment is installed for the tab page as well.
                UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                    GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                    gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
                }

                Utils.openOnChromeCustomTab(this, selectedItem.getUrl());
            }
            //Sin break: continúa en el caso "embeddedWebview"
            case "embeddedWebview":
                // Builds an EmbeddedWebView, passing whether any content existed before; if the
                // old fragment already is one, control continues into the MatchCenterWebView case
                // below.
                if (oldFragment == null || !(oldFragment instanceof EmbeddedWebView)) {
                    fragment = EmbeddedWebView.newInstance(selectedItem,oldFragment != null);
                    break;
                }
            //Si ya había un EmbeddedWebView continúa en el caso "MatchCenterWebView"
            case "MatchCenterWebView":
                // Reuses the old fragment when it already is a MatchCenterWebViewFragment,
                // otherwise builds one with the same had-old-content flag.
                if (oldFragment == null || !(oldFragment instanceof MatchCenterWebViewFragment)) {
                    fragment = MatchCenterWebViewFragment.newInstance(selectedItem,oldFragment != null);
                } else {
                    fragment = oldFragment;
                }
                break;

            case "noticias":

                // Reuse needs both the same class and isTheSameItem, so switching between two news
                // sections always builds a new list fragment.
                if (oldFragment == null || !(oldFragment instanceof PortadillaListFragment)
                        || !((PortadillaListFragment) oldFragment).isTheSameItem(selectedItem)) {

                    fragment = PortadillaListFragment.newInstance(selectedItem,true);

                } else {
                    fragment = oldFragment;
                }
                break;
            // Opens or installs the external app; the returned fragment stays whatever was there
            // before.
            case "link_app":
                openApp(selectedItem);
                break;
            case "tabs":
            case "tabs_android":
                // A tabs fragment is rebuilt unless the old one is an EMTabsFragment for the same
                // item.
                if (oldFragment == null || !(oldFragment instanceof EMTabsFragment)
                        || !((EMTabsFragment) oldFragment).isTheSameItem(selectedItem)) {

                    // Extra tabs come from the ";"-separated squadra ids, then the affiliati ids.
                    // Example: SQUADRA_CUORE "12;34" and AFFILIATI_SELECTED "7" give three items
                    // in the order 12, 34, 7; an empty string adds none.
                    SharedPreferences sp = getSharedPreferences("INIT_CONFIGURATION", MODE_PRIVATE);
                    String squdraIds = sp.getString("SQUADRA_CUORE","");
                    List<MenuItem> items = new ArrayList<>();

                    if(!TextUtils.isEmpty(squdraIds)) {
                        List<String> arrays = Arrays.asList(squdraIds.split(";"));

                        for (String s : arrays) {
                            items.add(createMenuItemFromSquadra(s, selectedItem));
                        }
                    }

                    String affiliatiIds = sp.getString("AFFILIATI_SELECTED","");

                    if(!TextUtils.isEmpty(affiliatiIds)){

                        List<String> arrays = Arrays.asList(affiliatiIds.split(";"));
                        for(String s : arrays){
                            items.add(createMenuItemFromAffiliati(s, selectedItem));
                        }
                    }

                    // The synthetic squadra and affiliati items are handed to
                    // EMTabsFragment.newInstance along with the selected item.
                    fragment = EMTabsFragment.newInstance(selectedItem, items);
                } else {
                    fragment = oldFragment;
                }

                break;
            case "seleccion-homepage":
                // Tracking happens only when a new InitialTabItemFragment is built, so reselecting
                // the same screen is not tracked twice.
                if(oldFragment == null || !(oldFragment instanceof InitialTabItemFragment)) {
                    UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                        GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                        gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
                    }

                    fragment = InitialTabItemFragment.newInstance();
                }else{
                    fragment = oldFragment;
                }
                break;
            case "seleccion-squadra":
                // Same pattern as the home selection: reuse a SquadraSelectionFragment, otherwise
                // track and build a new one.
                if(oldFragment == null || !(oldFragment instanceof SquadraSelectionFragment)) {
                    UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                        GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                        gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
                    }

                    fragment = SquadraSelectionFragment.newInstance();
                }else{
                    fragment = oldFragment;
                }
                break;
            case "seleccion-afiliado":
                // Same pattern for the affiliati selection screen.
                if(oldFragment == null || !(oldFragment instanceof AffiliatiSelectionFragment)) {
                    UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                        GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                        gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
                    }

                    fragment = AffiliatiSelectionFragment.newInstance();
                }else{
                    fragment = oldFragment;
                }
                break;
            case "notificaciones":
                // Same pattern for the notifications screen.
                if(oldFragment == null || !(oldFragment instanceof NotificationFragment)) {
                    UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                        GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                        gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
                    }

                    fragment = NotificationFragment.newInstance();
                }else{
                    fragment = oldFragment;
                }
                break;
            case "guia":
                // Same pattern, building a BlankFragment from the item's name and titleNav.
                if(oldFragment == null || !(oldFragment instanceof BlankFragment)) {
                    UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                        GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                        gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
                    }

                    fragment = BlankFragment.newInstance(selectedItem.getName(), selectedItem.getTitleNav());
                }else{
                    fragment = oldFragment;
                }
                break;
        }
        return fragment;
    }

    /**
     * Builds a synthetic "noticias" tab for one affiliati id: the feed URL inserts the id into the
     * affiliati template, the parent is the tabs item and titleNav "logo" makes restoreActionBar
     * show the logo. Name, analytics id and icon are copied from the stored affiliati entry with a
     * matching blog id; a later match overwrites an earlier one, and with no match they stay
     * unset.
     */
    private MenuItem createMenuItemFromAffiliati(String s, MenuItem selectedItem) {

        MenuItem item = new MenuItem();
        item.setId(s);
        item.setActionType("noticias");
        item.setElementType(15);
        item.setAdModel("portadilla");

        String url = String.format("http://feeds.example/fragments/www.network.example/j/json/affiliati/affiliato%s.json", s);
        item.setUrlJSON(url);
        item.setParent(selectedItem);
        item.setTitleNav("logo");
        item.setLevel(1);

        List<Affiliati> favoriteList = PersistentData.getAffiliatiList(this);

        if(favoriteList != null) {
            for (Affiliati element : favoriteList) {
                if (element.getBlogId().equals(s)) {
                    item.setName(element.getBlogname());
                    item.setIdAnalitica(element.getBlogname());
                    item.setIcono(element.getLogo());
                }
            }
        }

        return item;
    }

    /**
     * Same as the affiliati builder, but the feed URL uses the squadra id directly, names come
     * from the stored squadra with a matching term id, and no icon is set.
     */
    private MenuItem createMenuItemFromSquadra(String squadraId, MenuItem parentMenuItem) {

        MenuItem item = new MenuItem();
        item.setId(squadraId);
        item.setActionType("noticias");
        item.setElementType(15);
        item.setAdModel("portadilla");

        String url = String.format("http://feeds.example/fragments/www.network.example/j/json/%s.json", squadraId);
        item.setUrlJSON(url);
        item.setParent(parentMenuItem);
        item.setTitleNav("logo");
        item.setLevel(1);

        List<Squadra> favoriteList = PersistentData.getSquadraList(this);

        if(favoriteList != null) {

            for (Squadra element : favoriteList) {
                if (element.getTermId().equals(squadraId)) {
                    item.setName(element.getName());
                    item.setIdAnalitica(element.getName());
                }
            }
        }

        return item;
    }

    /**
     * Only a FavoritosFragment has an action mode to end; null or any other type is ignored
     * because instanceof is false.
     */
    private void finishActionMode(Fragment oldFragment) {
        if (oldFragment instanceof FavoritosFragment) {
            ((FavoritosFragment) oldFragment).finishActionMode();
        }
    }

    /**
     * Sustituimos el fragment actual por el fragment que hemos pasado.
     *
     * @param newFragment Nuevo Fragmento.
     */
    private void putInContentContainer(Fragment newFragment) {

        // commitAllowingStateLoss lets the swap run even after state was saved, such as from a
        // login result or a network callback, without an IllegalStateException, at the cost that
        // the change may be lost on recreation.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, newFragment, TAG_CONTENT)
                .commitAllowingStateLoss();

    }

    @Override
    public void getMenuInformation() {

        // The language decides both whether the master must be reloaded and which edition it
        // loads.
        String lang = LanguageHelper.getLanguage(this);
        int version = Utils.getAppVersionCode(this);

        // Re-initialises when the master is missing or its edition's country code differs from the
        // current language, for example after a language change; otherwise the menu and parser
        // rules reload with the existing master and initTaboola is not called.
        if (!UEMaster.isInitialized() || !UEMaster.getMaster(this).getEdition().getCountryCode().equals(lang)) {

            loadingFirstTime = true;

            // The init is asynchronous: success loads the menu, parser rules and Taboola in that
            // order, while an error is only logged and no menu is loaded.
            UEMaster.init(this, "https://cdn.example/app/site/master-android.json", version, lang, new UEMaster.MasterInterface() {
                @Override
                public void onMasterInitialized() {
                    Log.d("MainContainer", "onMasterInitialized: ");
                    loadMenu();
                    setParserRules();
                    initTaboola();
                }

                @Override
                public void onMasterError(String error) {
                    Log.d("MainContainer", "onMasterError: " + error);
                }
            });

        } else {
            loadMenu();
            setParserRules();

        }
    }

    /**
     * Taboola is initialised only when the ad flag enables it and the master config holds a
     * Taboola section with a publisher.
     */
    private void initTaboola() {
        boolean taboolaEnabled = AdHelper.isTaboolaEnable(getApplicationContext());
        if(!taboolaEnabled){
            return;
        }

        UETaboolaConfig taboolaConfig = UEMaster.getMaster(getApplicationContext()).getmConfig().getTaboolaConfig();

        if (taboolaConfig != null) {
            TBLPublisherInfo publisherInfo = new TBLPublisherInfo(taboolaConfig.getPublisher());
            Taboola.init(publisherInfo);
        }
    }

    /**
     * Reads the "reglas-gazzanet.json" parsing rules through the parser library helper and
     * registers them with MainApplication.
     */
    private void setParserRules() {
        //Se establecen las reglas para el Parser
        String myJson = com.ue.projects.framework.uecmsparser.utils.Utils.getResourceFromTestAssets(this.getClass(), "reglas-gazzanet.json");
        MainApplication.setParseJsonRules(this, myJson);
    }

    /**
     * Método que obtiene la información del Menu por la red o en otro caso de memoria.
     */
    private void loadMenu() {

        // The ad structure is re-checked on every menu load, not just on the first.
        AdHelper.checkAdsStructure(this);

        String urlMenu;

        Log.d("LOADING_INIT_CONF", "LOADING MENU");
        urlMenu = UEMaster.getMaster(this).getEdition().getUrlMenu();

        // On success the raw JSON is cached under MENU_JSON before parsing, so a later failed
        // request still has a menu; on error the cached copy is parsed, and with no cache nothing
        // changes.
        VolleyConnection.Companion.getInstance(this).createGetRequest(urlMenu, true, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String response) {

                PersistentData.setString(MainContainerActivity.this, "MENU_JSON", response);
                parseJsonMenu(response);
                Log.d("LOADING_INIT_CONF", "LOADED MENU");
            }

            @Override
            public void onError(VolleyError error) {
                Log.d("LOADING_INIT_CONF", "Error loading MENU -" + error.getMessage());
                String jsonPersistent = PersistentData.getString(MainContainerActivity.this, "MENU_JSON");
                if (!TextUtils.isEmpty(jsonPersistent)) {
                    parseJsonMenu(jsonPersistent);
                }
            }
        });

    }

    private void parseJsonMenu(String mJson) {
        // Runs ParseMenuTask on the thread-pool executor so it does not queue behind other
        // AsyncTasks on the default serial executor; the activity then receives
        // onMenuTaskPreExecute and onMenuTaskPostExecute.
        ParseMenuTask getMenuTask = new ParseMenuTask(mJson, getWhiteList(), getNoSelectableList(), MainContainerActivity.this);
        getMenuTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, MainContainerActivity.this);
    }

    /**
     * Lista de ActionTypes que se podrán parsear.
     *
     * @return ArrayList of String
     */
    private ArrayList<String> getWhiteList() {
        // Action types handed to ParseMenuTask as the accepted set; it includes "info", the type
        // of the version item appended in onMenuTaskPostExecute.
        ArrayList<String> mList = new ArrayList<>();
        mList.add("portada");
        mList.add("noticias");
        mList.add("anidado");
        mList.add("link_app");
        mList.add("conoce-apps");
        mList.add("tabs");
        mList.add("tabs_android");
        mList.add("web");
        mList.add("info");
        mList.add("login");
        mList.add("delete-account");
        mList.add("seleccion-homepage");
        mList.add("seleccion-squadra");
        mList.add("seleccion-afiliado");
        mList.add("notificaciones");
        mList.add("guia");
        mList.add("contacto");
        mList.add("embeddedWebview");
        mList.add("MatchCenterWebView");


        return mList;
    }

    /**
     * Lista de elementos no seleccionables.
     *
     * @return ArrayList of String
     */
    private ArrayList<String> getNoSelectableList() {
        // The empty string and "link_app" are passed as not selectable, consistent with link_app
        // items opening another app instead of becoming the current selection.
        ArrayList<String> mList = new ArrayList<>();
        mList.add("");
        mList.add("link_app");

        return mList;
    }

    /**
     * Método llamado cuando el menu se ha abierto
     */
    @Override
    public void onMenuOpened() {
        // The content fragment hears about the drawer opening only after an item has been selected
        // and only if it implements UEMenuObserver.
        if (currentSelectedItem != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(TAG_CONTENT);

            if (fragment instanceof UEMenuObserver) {
                UEMenuObserver menuObserver = (UEMenuObserver) fragment;
                menuObserver.onMenuOpened();
            }
        }
    }

    /**
     * Método llamado cuando el menu se ha cerrado
     */
    @Override
    public void onMenuClosed() {
        // Mirror of onMenuOpened for the drawer closing.
        if (currentSelectedItem != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(TAG_CONTENT);

            if (fragment instanceof UEMenuObserver) {
                UEMenuObserver menuObserver = (UEMenuObserver) fragment;
                menuObserver.onMenuClosed();
            }
        }


    }

    /**
     * Left empty; the parsed menu reaches the drawer through onMenuTaskPostExecute instead.
     */
    @Override
    public void onMenuLoaded(MenuConfiguration newMenuConfig) {

    }

    /**
     * Método llamado al iniciarse la tarea que recibe la información del menú.
     */
    @Override
    public void onMenuTaskPreExecute() {
        // Shows progress in the drawer while the menu is parsed; onMenuTaskPostExecute switches
        // back to content.
        if (mMenuFragment != null) {
            mMenuFragment.showProgress();
        }
    }

    /**
     * Método llamado cuando ha finalizado la tarea que recibe la información del menú y una vez se
     * han parseado los datos.
     *
     * @param newMenuConfig Datos del menú.
     */
    @Override
    public void onMenuTaskPostExecute(MenuConfiguration newMenuConfig) {

        // The saved home tab is applied before the configuration reaches the menu fragment, so the
        // first display already uses it.
        updateInitialTab(newMenuConfig);
        //Creamos el MenuItem de INFO
        String appVersion = Utils.getAppVersionName(this) + " (" + Utils.getAppVersionCode(this) + ")";
        // Version entry labelled "name (code)", for example "2.4 (57)" from version name 2.4 and
        // code 57.
        final MenuItem infoItem = new MenuItem("info", 17, appVersion, -1, -1, -1, null, "appVersion", null
                , null, "", "", "", "", null, false);

        //Lo añadimos al final de la lista.
        if (newMenuConfig != null && newMenuConfig.getItems() != null && !newMenuConfig.getItems().isEmpty()
                && !TextUtils.equals(newMenuConfig.getItems().get(newMenuConfig.size() - 1).getId(), infoItem.getId())) {
            // Appended only to a non-empty list whose last id is not "info", so handing over the
            // same configuration again does not duplicate the version entry.
            newMenuConfig.getItems().add(infoItem);
        }

        // The configuration is set before showContent replaces the progress shown in
        // onMenuTaskPreExecute.
        mMenuFragment.setMenuConfiguration(newMenuConfig);
        mMenuFragment.showContent();
    }

    /**
     * Actualizamos los items-tabs del menu con la configuración del tab inicial
     * @param newMenuConfig Configuración del menú
     */
    private void updateInitialTab(MenuConfiguration newMenuConfig) {
        // A null configuration is ignored, which callers rely on before the menu has loaded.
        if(newMenuConfig == null){
            return;
        }

        ArrayList<MenuItem> items = newMenuConfig.getItems();

        // For every "tabs-portada" item the stored INITIAL_TAB wins, with "portada" by default;
        // the item's own initial tab survives only if reading the preferences throws a
        // NullPointerException. Example: a stored "12" opens the home tabs on tab 12.
        for (MenuItem item : items) {
            if(item.getId().equals("tabs-portada")){
                String initialTabId = item.getInitialTabSelected();
                try {
                    SharedPreferences sp = getSharedPreferences("INIT_CONFIGURATION", MODE_PRIVATE);
                    initialTabId = sp.getString(INITIAL_TAB, "portada");
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                item.setTabSelected(initialTabId);
            }
        }


        // Writes the same list back after the items were updated in place.
        newMenuConfig.setItems(items);
    }

    /****************************[VERSION CONTROL DIALOG LOGIC]*************************************/

    /**
     * Método llamado cuando se produce una coincidencia en el version control con la regla actual.
     * Muestra el dialogo de la regla, o lo deja pendiente si aún no se puede mostrar.
     * @param rule Regla actual
     */
    @Override
    public void onVersionControlMatch(UEAccessRule rule) {

        // Showing the dialog can throw IllegalStateException once the fragment manager has saved
        // its state; the rule is then kept and shown on the next onResume.
        try {
            showVersionControlDialog(rule);
        } catch (IllegalStateException e) {
            hasToShowVCDialog = true;
            mLastRule = rule;
        }


    }

    private void showVersionControlDialog(UEAccessRule rule) {
        if (rule != null) {
            VersionControlFragmentDialog newFragment = VersionControlFragmentDialog.getInstance(rule);
            // Shown as a DialogFragment; its callbacks come back as onVCDialogClosed or
            // onVCDialogURLClicked.
            newFragment.show(getSupportFragmentManager(), "versioncontroldiglogtag");
        }
    }

    /**
     * Método llamado cuando el dialogFragment de Version Control cierra el dialogo.
     * @param rule Regla del dialogo.
     */
    @Override
    public void onVCDialogClosed(UEAccessRule rule) {

        // Closing clears the pending rule; a blocked rule then finishes the activity.
        hasToShowVCDialog = false;
        mLastRule = null;

        if (rule.isBloqued()) {
            finish();
        }
    }

    /**
     * Método llamado cuando en el dialogo fragment de Version Control se pulsa la URL de la regla.
     * @param rule Regla
     */
    @Override
    public void onVCDialogURLClicked(UEAccessRule rule) {
        // The pending rule is cleared, the rule's URL opened if it has one, and a blocked rule
        // still finishes the activity afterwards.
        hasToShowVCDialog = false;
        mLastRule = null;
        if (!TextUtils.isEmpty(rule.getUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rule.getUrl()));
            startActivity(intent);
        }


        if (rule.isBloqued()) {
            finish();
        }
    }


    /****************************[FIN VERSION CONTROL LOGIC]*****************************************************/


    /**
     * Método llamado cuando se pulsa atrás. Si la navegación esta abierta, se cierra.
     * Si no, se vuelve a la portada si no se estaba en ella; en otro caso se sale.
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and does nothing else.
        if (mMenuFragment.isDrawerOpen()) {
            mMenuFragment.closeDrawer();
            return;
        }
        // Away from home, back selects the first "tabs-portada" item instead of leaving; with that
        // item selected, or nothing selected, the default back behaviour runs.
        if (currentSelectedItem != null && !currentSelectedItem.getId().equals("tabs-portada")) {
            mMenuFragment.selectFirstItemWithId("tabs-portada");
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTabSelected(MenuItem selectedItem, boolean firstLoad) {
        // Remembered so onStart can replay it; only selectable tabs update the action bar.
        this.currentSelectedTab = selectedItem;
        if (selectedItem.isSelectable()) {
            restoreActionBar();
        }
    }

    @Override
    protected int getMainLayout() {
        // Layout the base class inflates for this activity.
        return R.layout.activity_main;
    }

    /**
     * Método llamado cuando se adjunta un fragmento de pestañas
     * @param menuItem MenuItem asociado
     */
    @Override
    public void onTabsFragmentAttached(MenuItem menuItem) {
        // Attaching a tabs fragment sets the title from its item like any other section.
        onSectionAttached(menuItem);
    }


    /**
     * Método llamado al cargar una página del fragmento de pestañas
     *
     * @param selectedItem MenuItem
     * @return Fragment
     */
    @Override
    public Fragment OnTabsFragmentPageLoad(MenuItem selectedItem) {
        // A null old fragment makes every fragment-building case create a new instance for the
        // page; this also updates currentSelectedTab.
        Fragment fragment = getFragmentFromMenuItem(null, selectedItem);
        if (getSupportActionBar() != null) {
            // The action-bar elevation is set to 0 whenever a tab page is built.
            getSupportActionBar().setElevation(0);
        }

        return fragment;
    }


    /**
     * Método llamado cuando una actividad devuelve un resultado
     * @param requestCode int
     * @param resultCode int
     * @param data Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login the item that asked for it is opened again; a "login" item is
        // not repeated, and a result without data is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //Tras el login se abre el item que lo pedía (el propio item de login ya no se repite)
        MenuItem requestedItem = data != null ? (MenuItem) data.getParcelableExtra(ARG_CURRENT_SELECTED_ITEM) : null;
        if (requestCode == LOGIN_ACTIVITY && resultCode == RESULT_OK && requestedItem != null && !TextUtils.equals(requestedItem.getActionType(), "login")) {
            onMenuItemSelected(requestedItem);
        }
    }

    /**
     * Método llamado cuando un fragment de tipo web es attached
     * @param selectedItem Item del cual forma parta la web
     */
    @Override
    public void onWebFragmentAttached(MenuItem selectedItem) {

        // Web fragments of element type 21 leave the current title untouched; all others set it
        // from their item.
        if(selectedItem.getElementType() != 21){
            onSectionAttached(selectedItem);
        }
    }

    /**
     * Método que lanza la app si la tiene instalada o si no dirige a la store
     * @param selectedItem Item del menu
     */
    public void openApp(MenuItem selectedItem){

        // The item's androidScheme is used as a package name: the app is launched when installed,
        // otherwise its store page is opened; a null item or empty scheme does nothing.
        if(selectedItem != null && !TextUtils.isEmpty(selectedItem.getAndroidScheme())){
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                gazzanetOmnitureTracker.trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
            }

            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(selectedItem.getAndroidScheme());
            if (LaunchIntent != null) {
                startActivity(LaunchIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + selectedItem.getAndroidScheme()));
                startActivity(intent);
            }

        }
    }

    /**
     * Método que obtiene de la un itemMenu las posibles opciones para ser seleccionadas como
     * pestaña inicial de la app.
     * @return List de MenuItem.
     */
    @Override
    public List<MenuItem> getPossibleMenuItemInitialTabs() {

        // Needs the menu configuration already loaded; collects the children of every
        // "tabs-portada" item as the candidates for the home tab.
        ArrayList<MenuItem> menuItems = mMenuFragment.getCurrentMenuConfiguration().getItems();
        List<MenuItem> possibleMenuItemsTab = new ArrayList<>();

        for (MenuItem item : menuItems) {
            if(item.getId().equals("tabs-portada")){
                possibleMenuItemsTab.addAll(item.getChildren());
            }
        }

        return possibleMenuItemsTab;
    }

    /**
     * Método que recoge el evento de selección de la pestaña inicial de la app.
     * @param menuItem Pestaña seleccionada.
     */
    @Override
    public void onListFragmentInteraction(MenuItem menuItem) {
        // Tracks the choice, stores the tab id as INITIAL_TAB and re-applies it to the loaded
        // menu; a NullPointerException in any step is only printed, and steps already done stay
        // done.
        try {

            //Establecemos la información del Tracking
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                GazzanetOmnitureTracker gazzanetOmnitureTracker = (GazzanetOmnitureTracker) tracker;
                gazzanetOmnitureTracker.trackCustomizeAction(this,"home", menuItem.getIdAnalitica());
            }

            SharedPreferences sp = getSharedPreferences("INIT_CONFIGURATION", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(INITIAL_TAB, menuItem.getId());
            edit.apply();

            if(mMenuFragment!=null){
                updateInitialTab(mMenuFragment.getCurrentMenuConfiguration());
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Método llamado cuando se han cargado las noticias destacadas.
     * @param items Lista de Items
     */
    @Override
    public void onDestacadasLoaded(List<CMSItem> items) {

        // Keeps at most the first five news items: non-news entries are skipped and not counted,
        // and the loop stops once total passes 4 after an add. Example: seven news items store the
        // first five under "DestacadasList".
        if (items == null || items.isEmpty()) {
            return;
        }

        int total = 0;

        ArrayList<NoticiaItem> mList = new ArrayList<>();
        for (CMSItem item : items) {
            if (!(item instanceof NoticiaItem)) {
                continue;
            }

            mList.add((NoticiaItem) item);

            total++;
            if (total > 4) {
                break;
            }
        }

        PersistentData.saveLiteCMSList(this, mList, "DestacadasList");
    }

    /**
     * Método llamado cuando se han cargado las noticias de la portadilla
     * @param items Lista de Items
     */
    @Override
    public void onItemsLoaded(List<CMSItem> items) {
        // Same five-item rule as onDestacadasLoaded, stored under "PortadaNewsList".
        if (items == null || items.isEmpty()) {
            return;
        }

        int total = 0;

        ArrayList<NoticiaItem> mList = new ArrayList<>();
        for (CMSItem item : items) {
            if (!(item instanceof NoticiaItem)) {
                continue;
            }

            mList.add((NoticiaItem) item);

            total++;
            if (total > 4) {
                break;
            }
        }

        PersistentData.saveLiteCMSList(this, mList, "PortadaNewsList");
    }

    /**
     * Método llamado cuando se han cargado las noticias de videos
     * @param items Lista de Items
     */
    @Override
    public void onVideosLoaded(List<CMSItem> items) {
        // Only the first item is considered; when it is not a NoticiaItem an empty list is still
        // saved, replacing the previous "PortadaVideoList".
        if (items == null || items.isEmpty()) {
            return;
        }

        ArrayList<NoticiaItem> mList = new ArrayList<>();
        CMSItem item = items.get(0);
        if (item instanceof NoticiaItem) {
            mList.add((NoticiaItem) item);

        }

        PersistentData.saveLiteCMSList(this, mList, "PortadaVideoList");
    }


    /**
     * Método para gestionar una subscripción de notificaciones
     * @param noticeType Tipo de notificación
     * @param registerListener Listener
     */
    @Override
    public void notificationSubscribe(String noticeType, NotificationListener registerListener){
        // Subscribes to the topic named by noticeType; the outcome reaches the listener
        // asynchronously, and the failure message may be null.
        Log.d("OnSubscribeListener", "notificationSubscribe: " + noticeType);
        if(FirebaseMessaging.getInstance() != null){
            FirebaseMessaging.getInstance().subscribeToTopic(noticeType)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            registerListener.onSuccess();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    registerListener.onFailure(e.getMessage());
                }
            });
        }
    }

    /**
     * Método para gestionar la des-subscripción de notificaciones
     * @param noticeType Tipo de notificación
     * @param registerListener Listener
     */
    @Override
    public void notificationUnsubscribe(String noticeType, NotificationListener registerListener){
        // Mirror of notificationSubscribe that leaves the topic.
        Log.d("OnSubscribeListener", "notificationUnsubscribe: " + noticeType);
        if(FirebaseMessaging.getInstance() != null){

            FirebaseMessaging.getInstance().unsubscribeFromTopic(noticeType)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            registerListener.onSuccess();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            registerListener.onFailure(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Método llamado cuando hay un cambio en las squadras seleccionadas
     * @param squadraIds Ids de las squadras seleccionadas
     */
    @Override
    public void onSquadrasChangeListener(List<String> squadraIds) {

        //Si la squadra eliminada estaba como home, se quita y el home vuelve a la portada
        SharedPreferences sp = getSharedPreferences("INIT_CONFIGURATION", MODE_PRIVATE);

        // When the home tab was one of the old squadras and is no longer chosen, the stored home
        // is dropped and the tabs fall back to "portada".
        String initialId = sp.getString(INITIAL_TAB, "");

        // Example: old "12;34", home "34" and new ids [12] remove INITIAL_TAB. An empty stored
        // string splits to [""], so with no saved home the branch also runs, removing a key that
        // is not set.
        List<String> oldSquadraIds = Arrays.asList(sp.getString("SQUADRA_CUORE","").split(";"));

        if(oldSquadraIds.contains(initialId) && !squadraIds.contains(initialId)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.remove(INITIAL_TAB);
            edit.apply();

            //Actualizamos los tabs desde el menu
            if(mMenuFragment!=null){
                updateInitialTab(mMenuFragment.getCurrentMenuConfiguration());
            }
        }

        // The new selection is stored ";"-joined, for example [12, 34] as "12;34", or "" when
        // empty.
        String squadrasSep = squadraIds.isEmpty() ? "" : TextUtils.join(";", squadraIds);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("SQUADRA_CUORE", squadrasSep);
        edit.apply();

    }

    @Override
    public void onAffiliatiChangeListener(List<String> affiliatiIds) {
        // Same home-tab rule as onSquadrasChangeListener, applied to the affiliati ids stored
        // under AFFILIATI_SELECTED.
        SharedPreferences sp = getSharedPreferences( "INIT_CONFIGURATION", MODE_PRIVATE);
        String initialId = sp.getString(INITIAL_TAB, "");

        //Si estaba el afiliato tal como home, se queda por defecto el home como portada nada mas
        List<String> oldAffIds = Arrays.asList(sp.getString("AFFILIATI_SELECTED","").split(";"));


        if(oldAffIds.contains(initialId) && !affiliatiIds.contains(initialId)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.remove(INITIAL_TAB);
            edit.apply();

            //Actualizamos los tabs desde el menu
            if(mMenuFragment!=null){
                updateInitialTab(mMenuFragment.getCurrentMenuConfiguration());
            }
        }

        // Stored ";"-joined, or "" when empty, the format the tabs case splits again.
        String affiliatiSep = affiliatiIds.isEmpty() ? "" : TextUtils.join(";", affiliatiIds);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("AFFILIATI_SELECTED", affiliatiSep);
        edit.apply();

    }

    @Override
    public void onCMSIndexAttached(MenuItem menuItem) {
        // Sets the title from the attached item, then rebuilds the options menu through
        // onCreateOptionsMenu.
        onSectionAttached(menuItem);
        invalidateOptionsMenu();
    }

    @Override
    public void onCMSIndexClicked(CMSList list, int position, View view) {

        // The clicked view's tag can carry its own MenuItem; without one, the current selection is
        // passed to the detail screen.
        MenuItem menuItem = (MenuItem) view.getTag();
        if (menuItem == null) {
            menuItem = currentSelectedItem;
        }
        try {
            CMSItem cmsItem = list.get(position);

            //Si el item de portada tiene redirección debemos redirigir a la web.
            if (!TextUtils.isEmpty(cmsItem.getLinkRedireccion()) && !TextUtils.equals(cmsItem.getLinkRedireccion(), cmsItem.getLink())) {
                // A redirect link that is non-empty and differs from the item's own link opens
                // externally and ends the handling.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cmsItem.getLinkRedireccion()));
                startActivity(intent);
                //EXIT
                return;
            }

        }catch (Exception ex){
            // Any error reading the item is only printed, and the click continues to the detail
            // screen.
            ex.printStackTrace();
        }

        //En caso de que no exista dirigimos a la normativa ya establecida

        Intent i = new Intent(this, CMSDetailActivity.class);
        // The detail screen gets the whole list and the start position so it can page through the
        // neighbouring items.
        i.putExtra("arg_cms_list", list);
        i.putExtra("arg_initial_position", position);
        i.putExtra("arg_selection_selected", menuItem);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(
                view, 0, 0, view.getWidth(), view.getHeight());
        // The detail activity scales up from the clicked view's bounds.
        ActivityCompat.startActivity(this, i, options.toBundle());

    }

    /**
     * Favourite clicks are accepted and ignored.
     */
    @Override
    public void onFavoritoClick(View view, int position, CMSItem item) {

    }


}
