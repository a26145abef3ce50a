/*
 * A validator's finding. The service stores the checked context on it after check returns it, and
 * ValidationException takes its message from here.
 */
package com.mirevo.validation;

/** A finding of a validator about a context. */
public class ValidationError {
    /**
     * Set by the service after check, replacing any context the validator stored.
     */
    private ValidationContext context;
    private String message;

    public ValidationError() {
    }

    public ValidationContext getContext() {
        return context;
    }

    public void setContext(ValidationContext context) {
        this.context = context;
    }

    public String getErrorMessgage() {
        return message;
    }
}
