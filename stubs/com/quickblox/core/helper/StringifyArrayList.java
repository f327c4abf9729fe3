// Stand-in for QuickBlox's StringifyArrayList: a list sent as comma-separated text.
package com.quickblox.core.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

public class StringifyArrayList<T> extends ArrayList<T> {
    public StringifyArrayList(Collection<? extends T> items) {
        super(items);
    }

    @Override
    public String toString() {
        return stream().map(String::valueOf).collect(Collectors.joining(","));
    }
}
