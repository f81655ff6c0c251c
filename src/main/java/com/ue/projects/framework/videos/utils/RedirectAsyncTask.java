/*
 * Resolves a URL to its final target on an AsyncTask background thread. It sends requests itself
 * and follows 301/302 Location headers for at most five hops. A URL containing "format/url" is
 * first rewritten to request an HLS manifest. The result reaches the listener on the main thread
 * unless the task was cancelled.
 */
package com.ue.projects.framework.videos.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RedirectAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * Maximum number of redirects followed. countIter counts hops for this task instance.
     */
    private static final int ITERACIONES_RECURSIVAS_REDIRECCIONES = 5;
    private int countIter = 0;

    public interface RedirectAsyncTaskListener {
        void onRedirectAsynTaskFinish(String urlResult);
    }

    private RedirectAsyncTaskListener mAsyncListener;

    public RedirectAsyncTask(RedirectAsyncTaskListener listener) {
        mAsyncListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {

        // A null argument array yields null, and the listener then receives null.
        if (params == null) {
            return null;
        }

        String redirectedUrl = null;
        try {
            int iteracionFormarUrlKaltura = params[0].indexOf("format/url");
            if (iteracionFormarUrlKaltura > -1) {
                String newUrl = params[0].substring(0, iteracionFormarUrlKaltura);
                newUrl = newUrl.concat("format/applehttp/protocol/http/t/android/video.m3u8");

                redirectedUrl = getUrlFromLocationHeader(newUrl);
            } else {
                redirectedUrl = getUrlFromLocationHeader(params[0]);
            }
        } catch (MalformedURLException e) {
            // On a network or URL error redirectedUrl stays null, so the listener receives null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return redirectedUrl;
    }

    /*
   * Metodo recursivo para poder capturar la ultima redireccion, hasta llegar al m3u8 final.
   *
   * Caso de uso : Urls de kaltura, ya que para un mismo VideoId el manifiesto final puede variar
   *               con el tiempo apareciendo en alguna URL intermedia y no en la final.
   *
   * */
    private String getUrlFromLocationHeader(String url) throws IOException {
        // Once five redirects have been followed, the latest URL is returned without another
        // request.
        if (countIter < ITERACIONES_RECURSIVAS_REDIRECCIONES) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Automatic redirect following is turned off so that the Location header of each hop
            // stays readable.
            connection.setInstanceFollowRedirects(false);

            String redirectUrl = connection.getHeaderField("Location");
            // Each 301 or 302 increments the counter and recurses on the Location value. The
            // innermost result propagates back up the chain.
            if (connection.getResponseCode() == 302 || connection.getResponseCode() == 301) {
                countIter++;
                url = getUrlFromLocationHeader(redirectUrl);
            } else {
                // For a non-redirect response, the Location header is still preferred if present;
                // otherwise the URL just requested is the answer.
                return redirectUrl != null ? redirectUrl : url;
            }
        }
        return url;
    }

    @Override
    protected void onPostExecute(String urlResult) {
        // A cancelled task does not notify the listener.
        if (isCancelled())
            return;

        if (mAsyncListener != null)
            mAsyncListener.onRedirectAsynTaskFinish(urlResult);
    }
}
