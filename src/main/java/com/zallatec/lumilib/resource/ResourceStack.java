/*
 * Validated value object pairing a resource category and id with a non-negative amount; equality
 * and hashing use all three, while sameResource compares only category and id.
 */
package com.zallatec.lumilib.resource;

import java.util.Objects;

/** Immutable amount description for a generic semantic resource. */
public final class ResourceStack {
    private final String category;
    private final String id;
    private final long amount;

    public ResourceStack(String category, String id, long amount) {
        // Blank or whitespace-only names are rejected, but the stored value keeps its original
        // spacing.
        if (category == null || category.trim().isEmpty()) {
            throw new IllegalArgumentException("Resource category is required");
        }
        if (id == null || id.trim().isEmpty()) {
            throw new IllegalArgumentException("Resource id is required");
        }
        // Zero is allowed, so an empty stack can be represented.
        if (amount < 0) {
            throw new IllegalArgumentException("Resource amount cannot be negative");
        }
        this.category = category;
        this.id = id;
        this.amount = amount;
    }

    public String category() {
        return category;
    }

    public String id() {
        return id;
    }

    public long amount() {
        return amount;
    }

    /**
     * Goes through the constructor, so a negative value throws IllegalArgumentException.
     */
    public ResourceStack withAmount(long value) {
        return new ResourceStack(category, id, value);
    }

    /**
     * Ignores amount, so items:stone(5) and items:stone(9) count as the same resource.
     */
    public boolean sameResource(ResourceStack other) {
        return other != null && category.equals(other.category) && id.equals(other.id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceStack && sameResource((ResourceStack) o) && amount == ((ResourceStack) o).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(category, id, amount);
    }

    @Override
    public String toString() {
        return category + ":" + id + "(" + amount + ")";
    }
}
