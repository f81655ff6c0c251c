// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), written from its callers in this app: no recommendation is ever returned.
package com.outbrain.OBSDK;

public class OutbrainException extends RuntimeException {
    public OutbrainException(String message) {
        super(message);
    }
}
