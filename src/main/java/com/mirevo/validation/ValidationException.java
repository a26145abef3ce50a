package com.mirevo.validation;

/** Stops a validation run: the context failed. */
public class ValidationException extends Exception {
    private ValidationError error;

    public ValidationException() {
    }

    public ValidationException(ValidationError error) {
        super(error == null ? null : error.getErrorMessgage());
        this.error = error;
    }
}
