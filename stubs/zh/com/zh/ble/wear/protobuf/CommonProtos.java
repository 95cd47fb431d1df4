// Stand-in for com.zh.ble.wear.protobuf.CommonProtos of the zh watch SDK (no registry serves it).
package com.zh.ble.wear.protobuf;

public final class CommonProtos {
    private static final Descriptors.FileDescriptor DESCRIPTOR = new Descriptors.FileDescriptor("SESettingTime");

    public static Descriptors.FileDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    /** A time of day; unset fields are left out of a merge. */
    public static final class SESettingTime {
        private final Integer hour, minute;

        private SESettingTime(Integer hour, Integer minute) {
            this.hour = hour;
            this.minute = minute;
        }

        public int getHour() { return hour == null ? 0 : hour; }
        public int getMinute() { return minute == null ? 0 : minute; }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(SESettingTime prototype) {
            return new Builder().mergeFrom(prototype);
        }

        public static final class Builder {
            private Integer hour, minute;

            public Builder setHour(int v) { hour = v; return this; }
            public Builder setMinute(int v) { minute = v; return this; }

            public Builder mergeFrom(SESettingTime other) {
                if (other.hour != null) hour = other.hour;
                if (other.minute != null) minute = other.minute;
                return this;
            }

            public SESettingTime buildPartial() {
                return new SESettingTime(hour, minute);
            }
        }

        /**
         * A generated protobuf message prints its fields in text format and leaves unset ones out,
         * but this stub prints every field and shows an unset one as null.
         */
        @Override
        public String toString() {
            return "SESettingTime{hour=" + hour + ", minute=" + minute + "}";
        }
    }
}
