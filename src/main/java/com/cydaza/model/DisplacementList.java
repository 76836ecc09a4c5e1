/*
 * Generic wrapper around one value of type T. Despite the field name, T need not be a list.
 */
package com.cydaza.model;

import java.io.Serializable;

public class DisplacementList<T> implements Serializable {
    private T displacementList;

    public T getDisplacementList() {
        return displacementList;
    }

    public void setDisplacementList(T displacementList) {
        this.displacementList = displacementList;
    }


}
