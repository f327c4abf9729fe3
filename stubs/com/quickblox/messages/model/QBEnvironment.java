// Stand-in for QuickBlox's QBEnvironment: push environment of an event.
package com.quickblox.messages.model;

public enum QBEnvironment {
    DEVELOPMENT, PRODUCTION
}
