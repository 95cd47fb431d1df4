// Stand-in for com.zh.ble.wear.protobuf.FitnessProtos of the zh watch SDK (no registry serves it).
package com.zh.ble.wear.protobuf;

public final class FitnessProtos {
    private static final Descriptors.FileDescriptor DESCRIPTOR = new Descriptors.FileDescriptor("SEFitnessTypeId");

    public static Descriptors.FileDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    /** Which kind of fitness record (type) and which one of them (id); unset fields are left out of a merge. */
    public static final class SEFitnessTypeId {
        private final Integer type, id;

        private SEFitnessTypeId(Integer type, Integer id) {
            this.type = type;
            this.id = id;
        }

        public int getType() { return type == null ? 0 : type; }
        public int getId() { return id == null ? 0 : id; }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(SEFitnessTypeId prototype) {
            return new Builder().mergeFrom(prototype);
        }

        public static final class Builder {
            private Integer type, id;

            public Builder setType(int v) { type = v; return this; }
            public Builder setId(int v) { id = v; return this; }

            public Builder mergeFrom(SEFitnessTypeId other) {
                if (other.type != null) type = other.type;
                if (other.id != null) id = other.id;
                return this;
            }

            public SEFitnessTypeId buildPartial() {
                return new SEFitnessTypeId(type, id);
            }
        }

        @Override
        public String toString() {
            return "SEFitnessTypeId{type=" + type + ", id=" + id + "}";
        }
    }
}
