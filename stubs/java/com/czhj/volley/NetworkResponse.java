// Stand-in for the Sigmob common library (com.czhj) that the WindMill ad SDK ships: an HTTP response.
package com.czhj.volley;

public class NetworkResponse {
    public int statusCode;
}
