package com.fenmelix;

import javax.lang.model.type.TypeMirror;

/**
 * One field annotated with BindView: its name, declared type and the id from the annotation.
 */
public class BindAnnotion {

    private final String name;
    private final TypeMirror type;
    /**
     * The id from BindView, such as 12 for title in Foo.
     */
    private final int value;

    private BindAnnotion(String name, TypeMirror type, int value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    /**
     * This is the only constructor path, and the fields are final, so values never change.
     */
    public static BindAnnotion createViewBind(String name, TypeMirror type, int id) {
        return new BindAnnotion(name, type, id);
    }

    public String getName() {
        return name;
    }

    public TypeMirror getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
