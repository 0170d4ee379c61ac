package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so instances hold nothing from either constructor.
 */
public class ValueList {

    public ValueList() {
        // the list is created but not kept
        new ArrayList<Object>();
    }

    public ValueList(List<Object> parent) {
    }

}
