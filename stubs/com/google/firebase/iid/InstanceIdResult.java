/*
 * Stand-in for Firebase's InstanceIdResult, written from the app's callers: the real service
 * needs Google's servers and Play services, which this machine lacks. It carries the token that
 * FirebaseInstanceId made on this machine.
 */
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
