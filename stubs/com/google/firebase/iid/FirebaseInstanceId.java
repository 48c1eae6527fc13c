// Stand-in for Firebase's instance-id service. There is no push server: the token is made on this
// device, once per process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<Result> getInstanceId() {
        return Tasks.forResult(new Result(token));
    }

    public static class Result {
        private final String token;

        Result(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
