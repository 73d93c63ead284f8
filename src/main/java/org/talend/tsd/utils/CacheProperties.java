/*
 * Bindable cache settings: a maximum entry count plus a nested expiration made of a duration and a
 * TimeUnit. Value-based equals and hashCode cover both levels, so a bound instance can be compared
 * with one built by hand, as the auto-configuration test does.
 */
package org.talend.tsd.utils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Size (in entries) and expiration of a cache; 100 entries kept for 1 hour unless set.
 */
public class CacheProperties {

    /**
     * Defaults to 100 entries when no size is bound.
     */
    private long size = 100;

    /**
     * Starts as a DurationProperty of 1 hour, so a partial binding such as only the duration keeps
     * the unit in hours.
     */
    private DurationProperty expiration = new DurationProperty();

    public long getSize() {
        return size;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    public DurationProperty getExpiration() {
        return expiration;
    }

    public void setExpiration(final DurationProperty expiration) {
        this.expiration = expiration;
    }

    @Override
    public String toString() {
        return "CacheProperties{" + "size=" + size + ", expiration=" + expiration + '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CacheProperties that = (CacheProperties) o;
        // The expiration comparison delegates to DurationProperty.equals, which compares the
        // duration and the unit.
        return size == that.size && Objects.equals(expiration, that.expiration);
    }

    @Override
    public int hashCode() {
        return Objects.hash(size, expiration);
    }

    /**
     * An amount and a TimeUnit, defaulting to 1 hour. 5 MINUTES and 300 SECONDS are not equal
     * here, because equals compares both fields as they stand.
     */
    public static class DurationProperty {

        private long duration = 1;

        private TimeUnit unit = TimeUnit.HOURS;

        public long getDuration() {
            return duration;
        }

        public void setDuration(final long duration) {
            this.duration = duration;
        }

        public TimeUnit getUnit() {
            return unit;
        }

        public void setUnit(final TimeUnit unit) {
            this.unit = unit;
        }

        @Override
        public String toString() {
            return "DurationProperty{" + "duration=" + duration + ", unit=" + unit + '}';
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            final DurationProperty that = (DurationProperty) o;
            // TimeUnit is an enum, so == is correct here.
            return duration == that.duration && unit == that.unit;
        }

        @Override
        public int hashCode() {
            return Objects.hash(duration, unit);
        }
    }
}
