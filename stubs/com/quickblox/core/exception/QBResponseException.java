// Stand-in for QuickBlox's QBResponseException: a failed request with its status code and error texts.
package com.quickblox.core.exception;

import java.util.List;

public class QBResponseException extends Exception {
    private final int httpStatusCode;
    private final List<String> errors;

    public QBResponseException(int httpStatusCode, List<String> errors) {
        super(String.join(", ", errors));
        this.httpStatusCode = httpStatusCode;
        this.errors = errors;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public List<String> getErrors() {
        return errors;
    }
}
