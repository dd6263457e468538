package com.solrenor.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A home square from the club configuration, keyed by its order.
 */
public class Square extends RealmObject {

    @PrimaryKey
    private int orden;
    private String imagen;
    private int tipo;
    private String params;

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
