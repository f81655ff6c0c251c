/*
 * Builds a menu configuration off the main thread from a JSON string, first running a synchronous
 * version-control check whose rule is kept in a field. doInBackground reads the app version and
 * calls checkControlVersion. It then passes the JSON, the white list, the non-selectable list and
 * the menu_item_custom_extras string array to MenuParser. Back on the main thread, onPostExecute
 * reports any rule to the listener. It stores and reports the parsed configuration only when the
 * listener, the configuration singleton and a non-blocking rule allow it.
 */
package es.telvaro.gazzanet.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.parser.MenuParser;
import com.ue.projects.framework.ueversioncontrol.UEVersionControlManager;
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.configuration.Configuration;
import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;

public class ParseMenuTask extends AsyncTask<Context, Void, MenuConfiguration> {

    private String mJsonMenu;
    private ArrayList<String> mWhiteList;
    private ArrayList<String> mNoSelectableList;
    private OnGetMenuTaskListener mListener;
    /**
     * Written by checkControlVersion in doInBackground and read in onPostExecute; stays null when
     * the check throws.
     */
    private UEAccessRule mRule;

    public ParseMenuTask(String jsonMenu,
                         ArrayList<String> whiteList,
                         ArrayList<String> noSelectableList,
                         OnGetMenuTaskListener listener) {
        this.mJsonMenu = jsonMenu;
        this.mWhiteList = whiteList;
        this.mNoSelectableList = noSelectableList;
        this.mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (this.mListener != null)
            this.mListener.onMenuTaskPreExecute();
    }

    @Override
    protected MenuConfiguration doInBackground(Context... params) {

        MenuConfiguration config = null;

        try {
            // Only the first Context given to execute is used; with none, the access throws, is
            // caught, and null is returned.
            Context context = params[0];

            int versionCode = Utils.getAppVersionCode(context);
            this.checkControlVersion(context, versionCode);

            config = MenuParser.getMenuFromJSON(mJsonMenu, mWhiteList, mNoSelectableList, context.getResources().getStringArray(R.array.menu_item_custom_extras));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    @Override
    protected void onPostExecute(MenuConfiguration menuConfig) {

        if (this.mListener != null) {

            // Reported even when parsing failed, so the listener learns of a rule while the menu
            // is null.
            if (this.mRule != null)
                this.mListener.onVersionControlMatch(this.mRule);

            if (menuConfig != null && Configuration.getInstance() != null) {

                // A blocked rule stops here: the configuration is neither stored nor passed to
                // onMenuTaskPostExecute.
                if (this.mRule != null && this.mRule.isBloqued())
                    return ;

                Configuration.getInstance().setParams(menuConfig);
                this.mListener.onMenuTaskPostExecute(menuConfig);
            }
        }
    }

    /**
     * Comprueba de forma síncrona la versión de la App contra las reglas del control de versiones
     * y guarda la regla obtenida.
     */
    private void checkControlVersion(Context context, int appVersion) {
        try {
            String model = Build.MANUFACTURER;
            int platform = Build.VERSION.SDK_INT;

            UEVersionControlManager manager = UEVersionControlManager.getInstance();
            this.mRule = manager.performSyncCheck(appVersion, platform, model, "https://apps.example/version-control/android/app/version.json", false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface OnGetMenuTaskListener {
        void onMenuTaskPreExecute();
        void onMenuTaskPostExecute(MenuConfiguration config);
        void onVersionControlMatch(UEAccessRule rule);
    }
}
