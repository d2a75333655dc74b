// Stand-in for the compiler engine's EDG parse tree (not in the repo): a parsed class or struct with its members, bases, template and tags.
package com.torrazo.etc.cusp.edg;

import com.torrazo.etc.cusp.common.Location;

import java.util.ArrayList;
import java.util.List;

public class ClassStructType extends Type {

    private final String name;
    private final Location location;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<ClassStructType> baseClasses = new ArrayList<ClassStructType>();
    private final List<ParsedMethod> methods = new ArrayList<ParsedMethod>();
    private TemplateArg[] templateArgs = new TemplateArg[0];
    private ClassTemplate template;
    private String fuTags;
    private boolean scInterface;

    public ClassStructType(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public List<Field> getFields() {
        return fields;
    }

    public List<ClassStructType> getBaseClasses() {
        return baseClasses;
    }

    public List<ParsedMethod> getMethods() {
        return methods;
    }

    public TemplateArg[] getTemplateArgs() {
        return templateArgs;
    }

    public ClassTemplate getTemplate() {
        return template;
    }

    /** The "tag:value;..." text of the class's FU pragma, or null. */
    public String getFuTags() {
        return fuTags;
    }

    /** Whether the class is a SystemC interface (derived from sc_interface). */
    public boolean isScInterface() {
        return scInterface;
    }

    @Override
    public String toString() {
        return name;
    }
}
