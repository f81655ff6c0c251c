/*
 * Reports success of an operation, or its failure with a message.
 */
package es.telvaro.gazzanet.listeners;

public interface NotificationListener {
    void onSuccess();

    void onFailure(String messageError);
}
