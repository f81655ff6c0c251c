/*
 * Carries a response code and a map from header name to its list of values. The one-argument
 * constructor leaves headers null, so readers must handle a missing map.
 */
package com.ue.projects.framework.ueconnectivity.datatype;

import java.util.List;
import java.util.Map;

public class ConnectionResponse {

    private Integer code;
    private Map<String, List<String>> headers;

    public Integer getCode(){
        return code;
    }

    public Map<String, List<String>> getHeaders(){
        return headers;
    }

    public void setCode(Integer code){
        this.code = code;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public ConnectionResponse(Integer code){
        this.code = code;
    }

    public ConnectionResponse(Integer code, Map<String, List<String>> headers) {
        this.code = code;
        this.headers = headers;
    }
}
