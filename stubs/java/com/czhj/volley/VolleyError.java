// Stand-in for the Sigmob common library (com.czhj) that the WindMill ad SDK ships: an HTTP error.
package com.czhj.volley;

public class VolleyError extends Exception {
    public NetworkResponse networkResponse;
}
