// Stand-in for the Facebook SDK's access token: it holds the token that a sign-in result carried.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
