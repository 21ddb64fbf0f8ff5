// Stand-in for the Facebook SDK (see AccessToken).
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
