/*
 * Parses a DFP configuration off the main thread by passing the first string argument to
 * UEDFPStructureParser.getUEDFPStructure, then reports on the main thread to an
 * OnDFPLoadedListener. A non-null structure goes to onDFPLoadCompleted, and a null one goes to
 * onDFPLoadError with the code read from the parser's static getError. After reporting, the task
 * releases its listener and context.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.UEDFPStructureParser;

public class UEGetDFPAsyncTask extends AsyncTask<String, Void, UEDFPStructure>
{

    private boolean mIsRunning = false;

    public interface OnDFPLoadedListener{

		/**
		 *  Nos da el juego de parametros configurados para la version de la app completa
		 * @param context
		 * @param UEDFPStructure
		 */
        public void onDFPLoadCompleted(Context context, UEDFPStructure UEDFPStructure);

		/***
		 * Error cuando nos bajamos el json de configuracion
		 * @param context
		 * @param error
		 */
		public void onDFPLoadError(Context context, int error);
	}

	private Context c;
	private OnDFPLoadedListener mListener;

    public UEGetDFPAsyncTask(Context c, OnDFPLoadedListener _listener){
		this.c = c;
		this.mListener = _listener;
	}


    @Override
    protected UEDFPStructure doInBackground(String... params) {

        // The flag is set on the worker thread, so isRunning can still read false just after
        // execute returns.
        mIsRunning = true;
		// Only params[0] is used, so executing with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		UEDFPStructure dfp = UEDFPStructureParser.getUEDFPStructure(params[0]);

        return dfp;

    }


    @Override
    protected void onPostExecute(UEDFPStructure dfp) {
       super.onPostExecute(dfp);

		if(dfp != null){
			mListener.onDFPLoadCompleted(this.c, dfp);
		}else{
			int error = UEDFPStructureParser.getError();
			mListener.onDFPLoadError(this.c, error);
		}

		// These are cleared after reporting so that a finished task holds no Context or listener.
		mListener = null;
        mIsRunning = false;
        c = null;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public void setIsRunning(boolean mIsRunning) {
        this.mIsRunning = mIsRunning;
    }

}
