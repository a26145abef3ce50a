package com.mirevo.validation;

/** What a validation event is about: the context, the validator and what it found. */
public class ValidationEventArgs {
    public ValidationContext context;
    public Validator validator;
    public ValidationError error;
    public ValidationException exception;

    public ValidationEventArgs(ValidationContext context) {
        this.context = context;
    }
}
