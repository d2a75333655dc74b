/*
 * Holds a DWARF attribute's form together with its value in final fields set once by the
 * constructor and returned unchanged by the getters.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.dwarf.Form;
import com.torrazo.systemconsole.dwarf.IAttributeValue;

public class AttributeValue 
    implements IAttributeValue {

    private final Object value;
    private final Form form;
    /**
     * Neither argument is checked, so a null form or value is stored and later returned as is.
     */
    public AttributeValue(Form form, Object value) {
	this.form = form;
	this.value = value;
    } 
    
    @Override
    public Form getForm() {
	return form;
    }
    @Override
    public Object getValue() {
	return value;
    }
}
