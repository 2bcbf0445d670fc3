package com.obsanex.kepsuite.app_ui.common.resource_property_utils;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Properties that are stored with their keys sorted ({@link Properties#store} walks {@link #entrySet()}).
 */
public class SortedProperties extends Properties {

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        return super.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(Object::toString)))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
