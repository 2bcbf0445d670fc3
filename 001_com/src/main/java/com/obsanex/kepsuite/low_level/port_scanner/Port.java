/*
 * Value type for a port, keyed by name and type, so it can be used in both hash-based and sorted
 * collections.
 */
package com.obsanex.kepsuite.low_level.port_scanner;

import java.util.Comparator;
import java.util.Objects;

/**
 * A port's identity: its name and type. Equality, hash code and ordering all go by both.
 */
public class Port implements Comparable<Port> {
    /**
     * Sorts by name first and by type only when the names match; a null name or type throws a
     * NullPointerException during comparison.
     */
    private static final Comparator<Port> ORDER = Comparator.comparing(Port::getName).thenComparing(Port::getType);
    private String name;
    private PortType type;

    /**
     * Leaves both fields null. Because the setters change the fields that equals and hashCode use,
     * a port must not be changed while it is held in a set or map.
     */
    public Port() {
    }

    public Port(String name, PortType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PortType getType() {
        return type;
    }

    public void setType(PortType type) {
        this.type = type;
    }

    @Override
    public int compareTo(Port other) {
        return ORDER.compare(this, other);
    }

    @Override
    public boolean equals(Object o) {
        // Names are compared with Objects.equals, so two ports with null names can be equal; types
        // are compared by identity.
        return o instanceof Port && Objects.equals(name, ((Port) o).name) && type == ((Port) o).type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type);
    }
}
