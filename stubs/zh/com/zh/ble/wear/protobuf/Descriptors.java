// Stand-in for the descriptors of the zh watch SDK's generated protobuf classes (no registry serves it): names only.
package com.zh.ble.wear.protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Descriptors {
    public static final class Descriptor {
        private final String name;

        Descriptor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final class FileDescriptor {
        private final List<Descriptor> messageTypes = new ArrayList<>();

        FileDescriptor(String... names) {
            for (String n : names) messageTypes.add(new Descriptor(n));
        }

        public List<Descriptor> getMessageTypes() {
            return Collections.unmodifiableList(messageTypes);
        }
    }
}
