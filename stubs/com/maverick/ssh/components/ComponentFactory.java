// Stand-in for the SSH library's ComponentFactory: the algorithm names registered on a context, in order. The
// connector hands the names on to Apache SSHD; the classes are only markers.
package com.maverick.ssh.components;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentFactory {

    private final Map<String, Class<?>> components = new LinkedHashMap<String, Class<?>>();

    public void add(String name, Class<?> implementation) {
        components.put(name, implementation);
    }

    public List<String> names() {
        return new ArrayList<String>(components.keySet());
    }
}
