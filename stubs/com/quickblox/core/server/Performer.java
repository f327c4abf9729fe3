// Stand-in for QuickBlox's Performer (request object): runs its request against QBLocalServer, results on the main looper.
package com.quickblox.core.server;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class Performer<T> {
    public interface Request<T> {
        T run(Bundle params) throws QBResponseException;
    }

    private final Request<T> request;
    private volatile boolean canceled;

    public Performer(Request<T> request) {
        this.request = request;
    }

    public void performAsync(QBEntityCallback<T> callback) {
        // The request itself runs on the main looper in this stub, unlike QuickBlox, which sends
        // it over the network off the main thread.
        QBLocalServer.post(() -> {
            if (canceled) return;
            Bundle params = new Bundle();
            T result;
            try {
                result = request.run(params);
            } catch (QBResponseException e) {
                if (callback != null) callback.onError(e);
                return;
            }
            if (callback != null) callback.onSuccess(result, params);
        });
    }

    public T perform() throws QBResponseException {
        return request.run(new Bundle());
    }

    public void cancel() {
        canceled = true;
    }
}
