/*
 * Callback pair reporting whether an image load succeeded or failed.
 */
package es.telvaro.gazzanet.interfaces;

public interface ImageListener {
    void onSuccess();
    void onError();
}
