package es.telvaro.gazzanet.utils;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashSet;

/**
 * Clase desarrollada para simplificar la utilización de la selección multiples cuando utilizemos
 *  el componente {@link ActionMode} combinado con un {@link ListView}.
 * <p/>
 * <p/>
 * Para utilizarlo deberemos seguir los siguientes pasos:
 * <ul>
 * <li> a) Llamaremos al metodo estático {@link MultiSelectionUtil#attachMultiSelectionController(ListView,AppCompatActivity,MultiSelectionUtil.MultiChoiceModeListener)},
 * generando así una instancia del controlados {@link MultiSelectionUtil.Controller}.
 * <li> b) recuperamos y guardamos el {@link ActionMode.Callback}, necesario para inicializar el {@link ActionMode}</li>;
 * <li> c) Especificamos cual es el listener que gestionará las acciones sobre la selección</li>;
 * (esta clase añde automáticamente a nuestro listener los siguientes efectos:
 * <ul>
 * <li>Activa la selección múltiples en nuestro {@link ListView} </li>
 * <li>Si el ActionMode no está activo, dada una pulsación prolongada sobre un elemento, se activa y el elemento se marca automáticamente.</li>
 * <li>Si el ActionMode está activo, dada una pulsación sobre un elemento, se marca/desmarca automáticamente.</li>
 * <li>Si el ActionMode está activo y el último elemento se desmarca, se cancela el ActionMode.</li>
 * </ul>
 * </li>
 * <li> d) Sobreescribiremos el método {@link AppCompatActivity#onSaveInstanceState(Bundle)}
 * llamando en él al método {@link MultiSelectionUtil.Controller#saveInstanceState(Bundle)}.</li>
 * <p/>
 * <div><pre class="prettyprint">
 * protected void onSaveInstanceState(Bundle outState) {
 * super.onSaveInstanceState(outState);
 * if (mMultiSelectController != null) {
 * mMultiSelectController.saveInstanceState(outState);
 * }
 * }
 * </pre></div>
 * <li> e) Sobreescribiremos el método {@link AppCompatActivity#onRestoreInstanceState(Bundle)}
 * llamando en él al método {@link MultiSelectionUtil.Controller#restoreInstanceState(Bundle)}.</li>
 * <p/>
 * <div><pre class="prettyprint">
 * protected void onRestoreInstanceState(Bundle savedInstanceState) {
 * super.onRestoreInstanceState(savedInstanceState);
 * if (mMultiSelectController != null) {
 * mMultiSelectController.restoreInstanceState(savedInstanceState);
 * }
 * }
 * </pre></div>
 * </ul>
 * <p/>
 * <b>Nota:</b><br/>
 * <i>MultiSelectionUtil solo estará disponible cuando obtengo una instancia de esta clase mediante el método
 * estático {@link MultiSelectionUtil#attachMultiSelectionController(ListView,AppCompatActivity,MultiSelectionUtil.MultiChoiceModeListener)},
 * recuperando con posterior instancia con el método {@link MultiSelectionUtil#getContoller()}.</i>
 */
public class MultiSelectionUtil {

    /**
     * Instancia única del controlador de esta clase.
     */
    static Controller controller;

    /**
     * Instancia el controlador de esta clase gestionando toda la lógica necesaria para permitir la selección
     * múltiples en componentes {@link ListView} combinados con el componente {@link ActionMode}.
     *
     * @param listView Componente {@link ListView}.
     * @param activity {@link AppCompatActivity} donde se encuentra el componente {@link ListView}.
     * @param listener Listener que se encargará de gestionar intracciones sobre la multiselección.
     * @return Instancia del controlador para este asistente.
     */
    public static Controller attachMultiSelectionController(ListView listView, AppCompatActivity activity, MultiChoiceModeListener listener) {
        // Only the most recent controller is kept statically, and attaching again replaces the
        // previous one.
        final Controller attached = controller = new Controller(listView, activity, listener);
        // Clears the static reference when the activity is destroyed, so the destroyed activity
        // and list are not retained. The identity check stops an older activity's destroy event
        // from clearing a newer controller.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY && controller == attached) {
                    controller = null;
                }
            }
        });
        return attached;
    }

    /**
     * @return Instancia del controlador correspondiente a esta clase.
     */
    public static Controller getContoller() {
        // Null before any attach, or after the owning activity has been destroyed.
        return controller;
    }

    /**
     * Interface que se usa para comunicar que ha habido un cambio del estado de un elemento.
     */
    public interface MultiChoiceModeListener extends ActionMode.Callback {
        /**
         * Método que indica que se ha cambiado el estado de un elemento de la lista.
         *
         * @param mode     {@link ActionMode} actual.
         * @param position Posición del elemento.
         * @param id       Id del elemento
         * @param checked  Nuevo estado del elemento (true: marcado).
         */
        void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
    }

    /**
     * Clase que gestiona toda la lógica necesaria para permitir la selección múltiples en componentes
     * {@link ListView} combinados con el componente {@link ActionMode}.
     */
    public static class Controller {

        final private ListView mListView;
        final private MultiChoiceModeListener mListener;
        final private AppCompatActivity mActivity;

        //Callbacks utilizado para gestionar las acciones sobre la multiselección.
        private Controller.Callbacks mCallbacks = null;
        //Objeto que gestiona el estado de la multiselección.
        private ActionMode mActionMode = null;
        //Listener de pulsación previo, que se restaura al cerrar el ActionMode.
        private AdapterView.OnItemClickListener mOldItemClickListener;
        // Variables usadas para almacenar información ante un ciclo de vida del sistema de Android.
        private HashSet<Pair<Integer, Long>> mItemsToCheck;
        // Runnable que desactiva el modo de selección de la lista.
        private final Runnable mSetChoiceModeNoneRunnable = new Runnable() {
            @Override
            public void run() {
                mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            }
        };

        /**
         * Método que instancia el controlador de esta clase gestionando toda la lógica necesaria para permitir la selección
         * múltiples en componentes {@link ListView} combinados con el componente {@link ActionMode}.
         *
         * @param listView Componente {@link ListView}.
         * @param activity {@link AppCompatActivity} donde se encuentra el componente {@link ListView}.
         * @param listener Listener que se encargará de gestionar intracciones sobre la multiselección.
         */
        private Controller(ListView listView, AppCompatActivity activity, MultiChoiceModeListener listener) {
            this.mListView = listView;
            this.mActivity = activity;
            this.mListener = listener;
            // Only the long-click listener is installed here. The item-click listener is swapped
            // in when the action mode is created.
            this.mCallbacks = this.new Callbacks();
            this.mListView.setOnItemLongClickListener(this.mCallbacks);
        }

        /**
         * Devuelve los callbacks utilizados para gestionar las acciones sobre la multiselección.
         *
         * @return Callbacks utilizados para gestionar las acciones sobre la multiselección.
         */
        public ActionMode.Callback getCallback() {
            return this.mCallbacks;
        }

        /**
         * Elimina la referencia de la lista de items marcados anteriormente.
         */
        public void clearItemsChecked() {
            // Without this, items from an earlier long click or restore are checked again every
            // time the action mode is recreated.
            this.mItemsToCheck = null;
        }

        /**
         * Cierra el ActionMode en caso de encontrarse activo.
         */
        public void finish() {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }

        /**
         * Restaura el estado de la instancia enviada.
         *
         * @param inState Instancia del estado anterior que se quiere restaurar.
         */
        public void restoreInstanceState(Bundle inState) {
            if (inState == null) {
                return;
            }
            // Only ids are saved, never positions, so positions are recomputed against the current
            // adapter contents.
            long[] checkedItemIds = inState.getLongArray(getStateKey());
            // When the array is absent or empty, the action mode stays closed.
            if (checkedItemIds != null && checkedItemIds.length > 0) {
                HashSet<Long> ids = new HashSet<Long>();
                for (long id : checkedItemIds) {
                    ids.add(id);
                }

                tryRestoreInstanceState(ids);
            }
        }

        /**
         * Guarda el estado actual de la instancia enviada.
         *
         * @param outState Almacén del estado.
         */
        public void saveInstanceState(Bundle outState) {
            // Nothing is saved without an active action mode or without stable ids, because
            // checked item ids can only be read back with stable ids.
            if (this.mActionMode == null || !this.mListView.getAdapter().hasStableIds()) {
                return;
            }
            outState.putLongArray(getStateKey(), this.mListView.getCheckedItemIds());
        }

        /**
         * Devuelve la identificación utilizada para almacenar el estado de MultiSelectionUtil.
         *
         * @return Identificación utilizada para almacenar el estado de MultiSelectionUtil.
         */
        private String getStateKey() {
            // The list's view id keeps separate state for several lists in one activity. Lists
            // without an id all share "MultiSelectionUtil_-1".
            return "MultiSelectionUtil_" + this.mListView.getId();
        }

        /**
         * Trata de restaurar el estado de una multiselección.
         *
         * @param checkedItemIds Lista de Ids de los items marcados.
         */
        private void tryRestoreInstanceState(HashSet<Long> checkedItemIds) {
            // Without an adapter the saved ids cannot be matched, so they are dropped.
            if (checkedItemIds == null || this.mListView.getAdapter() == null) {
                return;
            }
            boolean restored = false;
            Adapter adapter = this.mListView.getAdapter();
            // Only position and id pairs are collected here. The items are actually checked in
            // onCreateActionMode.
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                if (checkedItemIds.contains(adapter.getItemId(i))) {
                    restored = true;
                    if (this.mItemsToCheck == null) {
                        this.mItemsToCheck = new HashSet<Pair<Integer, Long>>();
                    }
                    this.mItemsToCheck.add(new Pair<Integer, Long>(i, adapter.getItemId(i)));
                }
            }
            if (restored) {
                // Starting the mode triggers onCreateActionMode, which checks the collected items.
                this.mActionMode = this.mActivity.startSupportActionMode(this.mCallbacks);
            }
        }

        /**
         * Clase que se encarga de gestionar toda la lógica necesaria para controlar la multiselección
         * de elementos en componentes {@link ListView} combinados con el componente {@link ActionMode}.
         * Para ello implementa los listener {@link ActionMode.Callback},
         * {@link android.widget.AdapterView.OnItemClickListener} y
         * {@link android.widget.AdapterView.OnItemLongClickListener}.
         */
        public final class Callbacks implements ActionMode.Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

            /**
             * Llamado cuando se crea por primera vez el ActionMode.
             *
             * @param mode ActionMode actual.
             * @param menu Menú con las acciones de la multiselección.
             * @return True si se debe generar el {@link ActionMode}, de lo contrario false.
             */
            @Override
            public final boolean onCreateActionMode(ActionMode mode, Menu menu) {

                // The listener can veto the mode. In that case the list keeps its current choice
                // mode and nothing is checked.
                if (mListener.onCreateActionMode(mode, menu)) {
                    mActionMode = mode;
                    // Kept so that onDestroyActionMode can restore the previous click behaviour.
                    mOldItemClickListener = mListView.getOnItemClickListener();
                    mListView.setOnItemClickListener(this);
                    mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // Cancels a pending switch to CHOICE_MODE_NONE from a mode that was just
                    // destroyed. Otherwise that switch would undo the multiple mode set above.
                    mListView.removeCallbacks(mSetChoiceModeNoneRunnable);
                    // The listener is notified for each pre-checked item so that its state matches
                    // the list. mItemsToCheck is not cleared here, so it applies again on every
                    // new mode until clearItemsChecked is called or another long click happens.
                    if (mItemsToCheck != null) {
                        for (Pair<Integer, Long> item : mItemsToCheck) {
                            mListView.setItemChecked(item.first, true);
                            mListener.onItemCheckedStateChanged(mActionMode, item.first, item.second, true);
                        }
                    }
                    return true;
                }
                return false;
            }

            /**
             * Método llamado cuando el ActionMode se prepara.
             *
             * @param mode ActionMode actual.
             * @param menu Menú con las acciones de la selección múltiple.
             * @return True si el menú ha sido actualizado, de lo contrario false.
             */
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return mListener.onPrepareActionMode(mode, menu);
            }

            /**
             * Llamado cuando el usuario ha hecho click sobre un item del {@link ActionMode}.
             *
             * @param mode ActionMode actual.
             * @param item Item marcado.
             * @return True si este evento ha sido gestionado, de lo contrario false.
             */
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return mListener.onActionItemClicked(mode, item);
            }

            /**
             * Llamado cuando el action mode esta a punto de ser destruido. Se limpia la lista y se propaga la
             * llamada al listener de la clase.
             *
             * @param mode ActionMode actual.
             */
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // The listener is told first, while the items are still checked.
                mListener.onDestroyActionMode(mode);
                SparseBooleanArray items = mListView.getCheckedItemPositions();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        // Unchecks every position the array tracks, including entries that are
                        // already false.
                        mListView.setItemChecked(items.keyAt(i), false);
                    }
                }
                mListView.setOnItemClickListener(mOldItemClickListener);
                mActionMode = null;
                // Posted rather than run directly, so an action mode created before it runs can
                // cancel it.
                mListView.post(mSetChoiceModeNoneRunnable);
            }

            /**
             * Llamado cuando un elemento de la multiselección es pulsado.
             *
             * @param parent   ListView padre.
             * @param v        View pulsada.
             * @param position Posición del elemento sobre el que se ha pulsado.
             * @param id       Identificador del elemento sobre el que se ha pulsado.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The ListView has already toggled the item in multiple-choice mode before this is
                // called, so this reads its new state.
                boolean anyChecked = mListView.isItemChecked(position);
                mListener.onItemCheckedStateChanged(mActionMode, position, id, anyChecked);
                if (!anyChecked) {
                    SparseBooleanArray checked = mListView.getCheckedItemPositions();
                    if (checked != null) {
                        // The array can hold false entries for unchecked positions, so the scan
                        // stops at the first true value.
                        for (int i = 0; !anyChecked && i < checked.size(); i++) {
                            anyChecked = checked.valueAt(i);
                        }
                    }
                }
                if (!anyChecked) {
                    // Unchecking the last checked item closes the action mode.
                    mActionMode.finish();
                }
            }

            /**
             * Llamado cuando un item es pulsado durante un periodo de tiempo prolongado.
             *
             * @param parent   ListView al que pertenece el item.
             * @param v        View pulsada.
             * @param position Posición del elemento sobre el que se ha pulsado.
             * @param id       Identificador del elemento sobre el que se ha pulsado.
             * @return True si este evento ha sido gestionado, de lo contrario false.
             */
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                if (mActionMode != null) {
                    // While a mode is active, the long click is left unconsumed and no second mode
                    // is started.
                    return false;
                }

                // Replaces any restored set, so only the long-pressed item is checked when the
                // mode is created.
                mItemsToCheck = new HashSet<Pair<Integer, Long>>();
                mItemsToCheck.add(new Pair<Integer, Long>(position, id));
                mActionMode = mActivity.startSupportActionMode(this);
                return true;
            }
        }
    }
}
