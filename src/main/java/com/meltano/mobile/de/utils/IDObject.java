package com.meltano.mobile.de.utils;

import java.io.Serializable;

/**
 * A row with its id; two rows with the same id are equal, so lists can skip duplicates.
 */
public class IDObject<T> implements Serializable {
    private final T object;
    private final String id;

    public IDObject(T object) {
        this(object, null);
    }

    public IDObject(T object, String id) {
        this.object = object;
        this.id = id;
    }

    public T getObject() {
        return object;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IDObject) || id == null) {
            return false;
        }
        return id.equals(((IDObject<?>) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
